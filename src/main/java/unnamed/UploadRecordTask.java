/*
 * Uploads logs off the main thread. doInBackground sets PayServerClient.uploading and calls
 * uploadLogs, logging any exception and returning null. onPostExecute clears the flag on the main
 * thread and then, if the network is available, calls uploadPending. The result itself is not
 * used.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.eltavo.pay.sdk.utils.NetworkUtils;

public class UploadRecordTask extends AsyncTask<Void, Void, Object>{
    
    private Context context = null;
    private String logTag = "UploadRecordTask";
    
    public UploadRecordTask(Context context) {
        this.context = context;
    }
    
    @Override
    protected Object doInBackground(Void... params) {
        try {
            PayServerClient.uploading = true;
            return PayServerClient.uploadLogs(context);
        } catch (Exception e) {
            Log.i(logTag, " UploadRecordTask exception !!");
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Cleared even after a failure, since exceptions in doInBackground end in a null result
        // rather than escaping.
        PayServerClient.uploading = false;
        if(NetworkUtils.isNetworkAvailable(context)) {   //有网络才传
            PayServerClient.uploadPending(context);
        }
    }

}
