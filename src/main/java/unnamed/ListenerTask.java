/*
 * Adapts AsyncTask to a TaskListener: onStart runs before the task, onBackground on the worker
 * thread and onFinish after it, each skipped while no listener is set.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Arrays;

/**
 * ListenerTask用于异步任务
 * */
public class ListenerTask extends AsyncTask {
	private TaskListener listener;

	public ListenerTask(TaskListener listener) {
		super();
		setListener(listener);
	}

	protected Object runInBackground(Void... params) {
		if (listener != null) {
			listener.onBackground();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onFinish();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onStart();
		}
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	protected Object doInBackground(Object... params) {
		// Copies the raw Object[] into Void[]; any non-null argument passed to execute throws
		// ArrayStoreException.
		return runInBackground(Arrays.copyOf(params, params.length, Void[].class));
	}
}
