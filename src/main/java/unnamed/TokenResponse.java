/*
 * Extracts the token string from a successful response body. The token stays null for any other
 * result and is empty when the key is absent.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse extends BaseResponse{

	private String token;

	public TokenResponse(ResponseFrame frame){
		super(frame);
	}

	@Override
	void parseBody(String body){
		try{
			if(header.result == ResultCode.SUCCESS){
				JSONObject json = new JSONObject(body);
				
				token = JsonUtils.optString(json, "token", "");
			}
		} catch(JSONException e){
			e.printStackTrace();
		}
	}

	public String getToken(){
		return token;
	}

}
