package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same shape as the recharge and person center responses; only the config setter differs.
 */
public class StrategyPageResponse extends BaseResponse{

	private String token;
	
	public StrategyPageResponse(ResponseFrame frame){
		super(frame);
		
	}

	/**
	 * The received token is stored as the strategy page URL on the shared config.
	 */
	@Override
	void parseBody(String body){
		try{
			if(header.result == ResultCode.SUCCESS){
				JSONObject json = new JSONObject(body);
				
				// Absent key gives an empty string, which still overwrites the stored value.
				token = JsonUtils.optString(json, "token", "");
				SdkConfig.getInstance().setStrategyUrl(token);
			}
		} catch(JSONException e){
			// A malformed body is only logged; the earlier strategy URL stays.
			e.printStackTrace();
		}
	}

	public String getToken(){
		return token;
	}

}
