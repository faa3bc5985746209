package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CodeMessageResponse是返回code和message的反馈类
 * */
public class CodeMessageResponse extends BaseResponse {
	// 返回的code
	private String code;
	// 返回的message
	private String message;

	/**
	 * CodeMessageResponse的构造方法
	 *
	 * @param frame 反馈包
	 * */
	public CodeMessageResponse(ResponseFrame frame) {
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
			JSONObject json = new JSONObject(content);
			// Parsed whatever the result code. A missing key or an unparsable body leaves code and
			// message null.
			code = JsonUtils.optString(json, "code", null);
			message = JsonUtils.optString(json, "message", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取code
	 *
	 * @return code
	 * */
	public String getCode() {
		return code;
	}

	/**
	 * 获取message
	 *
	 * @return message
	 * */
	public String getMessage() {
		return message;
	}
}
