package unnamed;

import android.os.Message;

/**
 * Links one posted task to its queue. It holds the tag, arguments, repeat flag and optional
 * DelayedTask, so a waiting task can be posted again exactly as it was.
 */
class WaitingTask extends SimpleTaskCallback {

	final TaskQueue owner;
	/**
	 * Set to false by the cancel methods, so a result that is still delivered is not passed to
	 * onTaskResult.
	 */
	private boolean active = true;
	String tag;
	Object[] args;
	DelayedTask delayedTask;
	boolean repeat;
	private Object result;

	WaitingTask(TaskQueue owner) {
		this.owner = owner;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return the result
	 */
	public Object getResult() {
		return result;
	}

	public String getTag() {
		return tag;
	}

	public Object[] getArgs() {
		return args;
	}

	// Task callback methods.

	@Override
	public Object execute(Object... args) {
		// Runs on the worker thread; doInBackground must not touch UI.
		return owner.doInBackground(args);
	}

	@Override
	public void onStart(String postTag) {
		super.onStart(postTag);

		owner.onTaskPreExecute(postTag);
	}

	@Override
	public void onPause(String postTag) {
		super.onPause(postTag);

		owner.onTaskProgress(postTag);
	}

	@Override
	public void onStop(String postTag) {
		super.onStop(postTag);

		owner.onTaskPostExecute(postTag);
	}

	@Override
	public void onResult(Object result, Worker task) {

		// Save the result for the handler.
		this.result = result;

		// Remove the running task.
		synchronized (owner.runningTag) {
			// Removed under runningTag so the change does not interleave with the cancel loops.
			owner.runningTasks.remove(task);
		}

		// Rename the worker so it no longer matches its postTag.
		task.setName(String.valueOf(task.hashCode()));

		// Post the result to the handler.
		Message msg = owner.handler.obtainMessage();
		msg.what = TaskQueue.TYPE_POST;
		// The message carries this callback, so the handler reads the result, the tag and the
		// active flag on the main thread.
		msg.obj = this;
		msg.sendToTarget();
	}

}
