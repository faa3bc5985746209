package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginRequest是用户登录的请求类
 * */
public class LoginRequest extends BaseRequest {
	// 用户名
	private String username;
	// 密码
	private String password;
	// 登录类型
	private int loginType;
	// 请求类型
	private static final short REQUEST_TYPE = 3;

	/**
	 * LoginRequest构造方法
	 *
	 * @param username 用户名
	 * @param password 密码
	 * @param loginType 登录类型
	 * */
	public LoginRequest(String username, String password, int loginType) {
		this.username = username;
		this.password = password;
		this.loginType = loginType;
		this.requestCode = REQUEST_TYPE;
	}

	/**
	 * 填充请求参数并序列化
	 *
	 * @param root 请求参数
	 * @return 序列化后的请求
	 * */
	@Override
	protected String serialize(JSONObject root) {
		// No createBaseParams override here, so the credentials are added to whatever root the
		// base class built.
		try {
			root.put("uname", username);
			root.put("upwd", password);
			root.put("login_type", loginType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.serialize(root);
	}
}
