package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OrderQueryResponse是查询订单相应结果的反馈类
 * */
public class OrderQueryResponse extends BaseResponse {
	// 订单ID
	private String orderId;
	// 订单状态
	private int orderStatus;

	/**
	 * 获取订单ID
	 *
	 * @return 反馈订单ID
	 * */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * 获取订单状态
	 *
	 * @return 反馈订单状态
	 * */
	public int getOrderStatus() {
		return orderStatus;
	}

	/**
	 * OrderQueryResponse的构造方法
	 *
	 * @param frame 反馈包
	 * */
	public OrderQueryResponse(ResponseFrame frame) {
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
            // 请求成功
			if (header.result == ResultCode.SUCCESS) {
				// 3 remains if the body fails to parse, and a parsed body without orderStatus
				// gives -1. A non-success result leaves 0.
				orderStatus = 3;
                // 请求成功对应的Json格式反馈数据
				JSONObject json = new JSONObject(content);
				orderId = JsonUtils.optString(json, "orderId", "");
				orderStatus = JsonUtils.optInt(json, "orderStatus", -1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
