/*
 * Handles the reply to an operation-record upload and prunes the local record store when the
 * server confirms it.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponse extends BaseResponse{
	private Context context;

	private static final String RECORD_RESPONSE_TAG = "RecordResponse";

	public ReportResponse(ResponseFrame frame, final Context context){
		super(frame);
		this.context = context;

	}

	@Override
	void parseBody(String body){
		try{
			if(header.result == ResultCode.SUCCESS){
				JSONObject json = new JSONObject(body);
				OpRecordHelper recordDB = OpRecordHelper.getInstance(context);
				// Only an explicit "0" deletes records. A missing key defaults to "1", so records
				// up to ReportEvents.lastRecordId are left in place.
				if( JsonUtils.optString(json, "isSuccess", "1").equals("0") ){
					recordDB.deleteRecordsUpTo( ReportEvents.lastRecordId );
				}

			}
		} catch(JSONException e){
			e.printStackTrace();
		}
	}
}
