package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GiftPageResponse是返回token的反馈类
 * */
public class GiftPageResponse extends BaseResponse {
	// 刷新token
	private String token;

	/**
	 * GiftPageResponse的构造方法
	 *
	 * @param frame 反馈包
	 * */
	public GiftPageResponse(ResponseFrame frame) {
		super(frame);
	}

	/**
	 * 解析反馈的json主体数据
	 *
	 * @param content Json字符串
	 * */
	@Override
	void parseBody(String content) {
		try {
            // 请求成功
			if (header.result == ResultCode.SUCCESS) {
				// Only a successful reply overwrites the saved gift URL. A JSON error leaves both
				// it and token unchanged.
				JSONObject json = new JSONObject(content);
                // 刷新Token
				token = JsonUtils.optString(json, "token", "");
				// 保存到配置
				SdkConfig.getInstance().setGiftUrl(token);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Token信息
	 *
	 * @return Token信息
	 * */
	public String getToken() {
		return token;
	}
}
