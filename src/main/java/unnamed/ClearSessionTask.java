/*
 * Calls PayServerClient.clearSession on an AsyncTask worker thread and reports nothing back to the
 * UI thread.
 */
package unnamed;

import android.os.AsyncTask;

public class ClearSessionTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		return runInBackground(params);
	}

	protected Void runInBackground(Void... params) {
		PayServerClient.clearSession();
		return null;
	}
}
