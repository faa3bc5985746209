/*
 * Decodes a login response. On success it keeps the session id and replaces SdkConfig's shared
 * AppInfo with one built from the full body. When the server reports an invalid public key, it
 * keeps the replacement key instead.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse{

	//session id 会话id
	String sessionId;

	public LoginResponse(ResponseFrame frame){
		super(frame);
	}

	@Override
	void parseBody(String body){
		try{
			if(header.result == ResultCode.SUCCESS){
				JSONObject json = new JSONObject(body);
				
				sessionId = JsonUtils.optString(json, "sessionid", "");
				AppInfo info = new AppInfo(body);
				SdkConfig.getInstance().setAppInfo(info);
			}else if(header.result == ResultCode.INVALIDATE_PUBLIC_KEY){
				JSONObject json = new JSONObject(body);
				
				publicKey= JsonUtils.optString(json, "publickey", "");
			}
		} catch(JSONException e){
			e.printStackTrace();
		}
	}

	public String getSessionId(){
		return sessionId;
	}
	//重新获取的公钥
	String publicKey;
	public String getPublicKey(){
		return publicKey;
	}

}
