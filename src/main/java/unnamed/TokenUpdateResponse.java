package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenUpdateResponse extends BaseResponse{

	private String token;
	
	public TokenUpdateResponse(ResponseFrame frame){
		super(frame);
		
	}

	/**
	 * The received token is stored through setPhoneNumber on the shared config, not as a user
	 * token.
	 */
	@Override
	void parseBody(String body){
		try{
			if(header.result == ResultCode.SUCCESS){
				JSONObject json = new JSONObject(body);
				
				// Absent key gives an empty string, which still overwrites the stored value.
				token = JsonUtils.optString(json, "token", "");
				SdkConfig.getInstance().setPhoneNumber(token);
			}
		} catch(JSONException e){
			e.printStackTrace();
		}
	}

	public String getToken(){
		return token;
	}

}
