/*
 * Builds the request with code 55 that sends a third-party platform user id, the app and SDK
 * versions, and the current AppInfo's uin and access token; the base class does the final
 * serialization.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AuthRequest是发送平台账号信息的请求对象
 * */
public class AuthRequest extends BaseRequest {

	// 上下文
	private Context context;
	// 第三方平台的用户标识
	private String platformUin;

	private static final short REQUEST_TYPE = 55;

	/**
	 * AuthRequest构造方法
	 *
	 * @param context  上下文
	 * @param platformUin 第三方平台的用户标识
	 */
	public AuthRequest( Context context, String platformUin) {
		this.context = context;
		this.platformUin = platformUin;
		// ResponseFrame.readErrorFrame copies requestCode into an error frame's extra field.
		this.requestCode = REQUEST_TYPE;
	}

	/**
	 * 创建请求体
	 *
	 * @return 空的JSON对象
	 * */
	@Override
	protected JSONObject createBaseParams() {
		JSONObject root = new JSONObject();
		return root;
	}

	/**
	 * 填充请求参数并序列化
	 *
	 * @param root 请求参数
	 * @return 序列化后的请求
	 */
	@Override
	protected String serialize(JSONObject root) {
		try {
			root.put("appid", SdkConfig.getAppId());
			root.put("platfrom_uin", platformUin);
			root.put("app_version", AppInfoUtils.getVersionName(context));
			root.put("sdk_version", SdkConfig.SDK_VERSION);
			root.put("isLoginAuth", 0);
			// If getAppInfo() returns null, this throws NullPointerException and the generic catch
			// swallows it, so the request goes out with the keys put so far but without uid and
			// access_token.
			root.put("uid", SdkConfig.getInstance().getAppInfo().getUin());
			root.put("access_token", SdkConfig.getInstance().getAppInfo().getAccessToken());
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.serialize(root);
	}
}
