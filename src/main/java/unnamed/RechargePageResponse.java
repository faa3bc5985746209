package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the returned token as the recharge page URL
 *
 */
public class RechargePageResponse extends BaseResponse{

	private String token;
	
	
	public RechargePageResponse(ResponseFrame frame){
		super(frame);
		
	}

	/**
	 * On success the token is also written into the shared SdkConfig as the recharge page URL.
	 */
	@Override
	void parseBody(String body){
		try{
			if(header.result == ResultCode.SUCCESS){
				// Only a success header is parsed; a JSONException leaves token null and the
				// stored URL as it was.
				JSONObject json = new JSONObject(body);
				token = JsonUtils.optString(json, "token", "");
				// A missing "token" key stores an empty string, replacing any earlier recharge page URL.
				SdkConfig.getInstance().setRechargeUrl(token);
			}
		} catch(JSONException e){
			e.printStackTrace();
		}
	}

	public String getToken(){
		// Null until a successful response has been parsed.
		return token;
	}

}
