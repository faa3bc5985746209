/*
 * Builds the config request. The outer JSON carries key material from SdkConfig and the package
 * name. App, device, locale, channel and, for a checked account, platform login fields go into an
 * inner object, which is 3DES-encrypted, Base64-encoded and put under data.
 */
package unnamed;

import android.util.Base64;

import com.eltavo.pay.sdk.ZYGameManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ConfigRequest是发送应用及设备信息的请求对象
 * */
public class ConfigRequest extends BaseRequest {
	private String packageName;

	private static final short REQUEST_TYPE = 51;

	/**
	 * ConfigRequest构造方法
	 *
	 * @param packageName 包名
	 * */
	public ConfigRequest(String packageName) {
		this.requestCode = REQUEST_TYPE;
		this.packageName = packageName;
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
	 * */
	@Override
	protected String serialize(JSONObject root) {
		try {
			root.put("publickey", SdkConfig.getInstance().getPublicKey());
			root.put("sign", SdkConfig.getInstance().getEncryptedKey());
			root.put("interference", SdkConfig.getInstance().getEncryptedIv());
			root.put("packageName", packageName);
			root.put("isLoginAuth", 0);

			// Starts the inner object from the base class's parameters, not from the empty root
			// this class's override returns.
			JSONObject data = super.createBaseParams();
			// 游戏appKey
			data.put("app_key", SdkConfig.getAppKey());
			// 用户imsi
			data.put("imsi", SdkEnvironment.getInstance().getDeviceSerial());
			// 用户所在国家
			data.put("country", SdkEnvironment.getInstance().getCountry());
			// 用户使用的语言
			data.put("language", SdkEnvironment.getInstance().getLanguage());
			// 渠道
			data.put("channel", SdkConfig.getInstance().getChannel());
			// Platform id and token are added only once login is initialized and the stored
			// account passes checkAccount.
			if (ZYGameManager.isLoginInit()
					&& AccountManager.getInstance(
							ZYGameManager.getApplicationContext())
							.checkAccount()) {
				// 第三方平台的openId
				data.put("platform_uin", AccountManager.getInstance(
						ZYGameManager.getApplicationContext()).getOpenId());
				// 第三方平台的token
				data.put("platform_token", AccountManager.getInstance(
						ZYGameManager.getApplicationContext()).getToken());
			}
			// The inner JSON is encoded in the platform default charset before encryption, so
			// TripleDesCipher's key and IV must already be set.
			byte[] dataByteArray = data.toString().getBytes();
			// 3DES加密后进行base64编码
			String dataEncode = new String(Base64.encode(
					TripleDesCipher.encrypt(dataByteArray), Base64.NO_WRAP));
			// 设置Json节点
			root.put("data", dataEncode);
		} catch (JSONException je) {
			// On any failure the request is still serialized with whatever keys were put, possibly
			// without data.
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.serialize(root);
	}

	/**
	 * 获取加密类型
	 *
	 * @return 无加密
	 * */
	@Override
	protected byte getEncodingType() {
		// Reports no frame-level encoding; only the data field is encrypted, inside serialize.
		return 0;
	}
}
