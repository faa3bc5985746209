/*
 * Holds a user's studio-scoped consume, recharge and present totals and identifier, read from the
 * body only when the header result is SUCCESS.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *工作室游戏余额
 *
 */
public class OfficeBalanceResponse extends BaseResponse{

	// 工作室消费总额
	private float officeConsume;
	// 工作室充值总额
	private float officeRecharge;
	// 工作室赠送总额
	private float officePresent;
	// 用户编号
	private int uin;

	public OfficeBalanceResponse(ResponseFrame frame){
		super(frame);
	}

	@Override
	void parseBody(String body){
		try{
			if(header.result == ResultCode.SUCCESS){
				JSONObject json = new JSONObject(body);
				// Missing keys give 0. A wrongly typed value throws, the catch logs it, and that
				// field and every field after it stay 0.
				officeConsume = JsonUtils.optFloat(json, "office_consume", 0);
				officeRecharge = JsonUtils.optFloat(json, "office_recharge", 0);
				officePresent = JsonUtils.optFloat(json, "office_present", 0);
				uin = JsonUtils.optInt(json, "uin", 0);
			}
		} catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	
	public float getOfficeConsume(){
		return officeConsume;
	}


	public float getOfficeRecharge(){
		return officeRecharge;
	}


	public float getOfficePresent(){
		return officePresent;
	}


	public int getUin(){
		return uin;
	}
}
