/*
 * Builds the JSON body of a server request. PayServerClient.send calls createBaseParams first,
 * then serialize on that result, and checks getEncodingType to decide whether to encrypt.
 * Subclasses use the protected constructor and set requestCode themselves.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseRequest是请求的基础类，子类设置请求码并填充自己的参数；没有专门请求类的接口直接用它，
 * 传入请求码和参数。
 * */
public class BaseRequest {
	// 请求码，服务器据此区分接口
	short requestCode;
	// 接口参数
	private JSONObject fields;

	/**
	 * For subclasses, which set requestCode and their own body.
	 */
	protected BaseRequest() {
	}

	/**
	 * @param requestCode 请求码
	 * @param fields 接口参数，可为null
	 * */
	public BaseRequest(short requestCode, JSONObject fields) {
		this.requestCode = requestCode;
		this.fields = fields;
	}

	/**
	 * 创建带公共字段的请求体
	 *
	 * @return 公共字段
	 * */
	protected JSONObject createBaseParams() {
		JSONObject root = new JSONObject();
		try {
			// SdkConfig实例创建时才读出app_id，所以先取实例上的字段
			root.put("channel", SdkConfig.getInstance().getChannel());
			// Every request repeats these common fields before its own parameters.
			root.put("device_id", SdkConfig.getInstance().getDeviceId());
			root.put("appid", SdkConfig.getAppId());
			root.put("sdk_version", SdkConfig.SDK_VERSION);
			root.put("network", SdkEnvironment.getInstance().getNetworkType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root;
	}

	/**
	 * 加入接口参数并序列化
	 *
	 * @param root 请求参数
	 * @return 请求的文本
	 * */
	protected String serialize(JSONObject root) {
		try {
			if (fields != null) {
				// Each parameter is copied into the common body. A parameter named like a common
				// field, such as "channel", replaces that field.
				for (java.util.Iterator<String> it = fields.keys(); it.hasNext();) {
					String key = it.next();
					root.put(key, fields.get(key));
				}
			}
		} catch (JSONException e) {
			// A failure stops the copying, but the partly filled body is still serialized and
			// sent.
			e.printStackTrace();
		}
		return root.toString();
	}

	/**
	 * 获取加密类型
	 *
	 * @return 2，3DES加密
	 * */
	protected byte getEncodingType() {
		// send encrypts the body only when this returns 2.
		return 2;
	}
}
