/*
 * Holds a user's account summary decoded from a response body: identifier, type, secret, overall
 * and studio present/consume/recharge totals, user status and email status. Parsing happens only
 * when the header result is SUCCESS. The getters return the stored values unchanged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *用户信息
 *
 */
public class AccountInfoResponse extends BaseResponse{
	// 用户编号
	private int uin;
	// 赠送总额
	private float presentTotal;
	//消费总额
	private float consumeTotal;
	//充值总额
	private float rechargeTotal;
	//工作室赠送总额
	private float officePresent;
	//工作室消费总额
	private float officeConsume;
	//工作室充值总额
	private float officeRecharge;
	//用户状态
	private int ustatus;
	//邮箱
	private String email;
	//邮件状态
	private int estatus;
	//用户类型
	private int utype;
	//secret
	private String secret;
	
	public AccountInfoResponse(ResponseFrame frame){
		super(frame);
		
	}

	@Override
	void parseBody(String body){
		try{
			// Any other result leaves every field at its Java default: 0 for the numbers and null
			// for email and secret.
			if(header.result == ResultCode.SUCCESS){
				JSONObject json = new JSONObject(body);
				
				// Keys are read in this order. If one holds a value of the wrong type, JsonUtils
				// throws, the catch below logs it, and every field after it keeps its default. For
				// example, a non-numeric present_total leaves all five totals, ustatus, email and
				// estatus unset. A key that is simply absent gives 0 or an empty string instead.
				uin= JsonUtils.optInt(json, "uin", 0);
				utype = JsonUtils.optInt(json, "utype", 0);
				secret = JsonUtils.optString(json, "secret", "");
				presentTotal = JsonUtils.optFloat(json, "present_total", 0);
				consumeTotal =JsonUtils.optFloat(json, "consume_total", 0);
				rechargeTotal= JsonUtils.optFloat(json, "recharge_total", 0);
				officePresent= JsonUtils.optFloat(json, "office_present", 0);
				officeConsume= JsonUtils.optFloat(json, "office_consume", 0);
				officeRecharge= JsonUtils.optFloat(json, "office_recharge", 0);
				ustatus= JsonUtils.optInt(json, "ustatus", 0);
				email= JsonUtils.optString(json, "email", "");
				estatus= JsonUtils.optInt(json, "estatus", 0);
				
			}
		} catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	public int getUin(){
		return uin;
	}

	public float getPresentTotal(){
		return presentTotal;
	}

	public float getConsumeTotal(){
		return consumeTotal;
	}

	public float getRechargeTotal(){
		return rechargeTotal;
	}

	public float getOfficePresent(){
		return officePresent;
	}

	public float getOfficeConsume(){
		return officeConsume;
	}

	public float getOfficeRecharge(){
		return officeRecharge;
	}

	public int getUstatus(){
		return ustatus;
	}

	public int getEstatus(){
		return estatus;
	}



	public String getEmail(){
		return email;
	}

	public int getUtype(){
		return utype;
	}

	public String getSecret(){
		return secret;
	}
	

}
