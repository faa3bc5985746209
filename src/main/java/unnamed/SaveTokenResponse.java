package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the returned token as the user token
 *
 */
public class SaveTokenResponse extends BaseResponse{

	private String token;
	
	
	public SaveTokenResponse(ResponseFrame frame){
		super(frame);
		
	}

	/**
	 * On success the token is also written into the shared SdkConfig as the user token.
	 */
	@Override
	void parseBody(String body){
		try{
			if(header.result == ResultCode.SUCCESS){
				JSONObject json = new JSONObject(body);
				token = JsonUtils.optString(json, "token", "");
				// A missing "token" key stores an empty string, replacing any earlier user token.
				SdkConfig.getInstance().setUserToken(token);
			}
		} catch(JSONException e){
			e.printStackTrace();
		}
	}

	public String getToken(){
		return token;
	}

}
