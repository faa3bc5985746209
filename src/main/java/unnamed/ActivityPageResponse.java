/*
 * Turns a server reply into a token: on a success result the JSON body's token is read, saved
 * through SdkConfig.setActivityUrl and kept for getToken, which otherwise returns null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ActivityPageResponse是返回token的反馈类
 * */
public class ActivityPageResponse extends BaseResponse {
	// 服务器返回的token
	private String token;

	/**
	 * ActivityPageResponse的构造方法
	 *
	 * @param frame 反馈包
	 * */
	public ActivityPageResponse(ResponseFrame frame) {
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
				// The empty string is the fallback passed here, and whatever comes back is saved
				// as is.
				token = JsonUtils.optString(json, "token", "");
				// 保存到配置
				SdkConfig.getInstance().setActivityUrl(token);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取token
	 *
	 * @return 反馈的token
	 * */
	public String getToken() {
		return token;
	}
}
