/*
 * Reads a recharge id and an order status from a successful reply's JSON body; on any other
 * result, or a parse error, getRechargeId returns null and getOrderStatus returns 0.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RechargeOrderResponse是查询订单相应结果的反馈类
 * */
public class RechargeOrderResponse extends BaseResponse {
	// 充值ID
	private String rechargeId;
	// 订单状态
	private int orderStatus;

	/**
	 * RechargeOrderResponse的构造方法
	 *
	 * @param frame 反馈包
	 * */
	public RechargeOrderResponse(ResponseFrame frame) {
		super(frame);
	}

	/**
	 * 解析反馈的json主体数据
	 *
	 * @param content json类型数据
	 * */
	@Override
	void parseBody(String content) {
		try {
			// 是否成功
			if (header.result == ResultCode.SUCCESS) {
				JSONObject json = new JSONObject(content);
				// The id comes from the urecharge_id key and the status from order_status, with
				// fallbacks of the empty string and 0.
				rechargeId = JsonUtils.optString(json, "urecharge_id", "");
				orderStatus = JsonUtils.optInt(json, "order_status", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 充值ID
	 *
	 * @return 充值ID
	 * */
	public String getRechargeId() {
		return rechargeId;
	}

	/**
	 * 订单状态
	 *
	 * @return 反馈订单状态
	 * */
	public int getOrderStatus() {
		return orderStatus;
	}
}
