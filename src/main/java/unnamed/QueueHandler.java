package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler that routes task messages to the task queue.
 */
class QueueHandler extends Handler {

	final TaskQueue owner;

	public QueueHandler(TaskQueue owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Hands each message to the base handler first, then to the routing below.
		super.handleMessage(msg);

		if (msg.what == TaskQueue.TYPE_NORMAL) {
			// Pass the arguments to the queue.
			owner.onTaskRun((Object[]) msg.obj);
		} else if (msg.what == TaskQueue.TYPE_POST) {
			WaitingTask post = (WaitingTask) msg.obj;

			// Check if the user still needs the result.
			if (post.isActive()) {
				// Return the result to the caller.
				owner.onTaskResult(post.getTag(), post.getResult());
			}

			// Re-schedule the delayed task.
			if (post.delayedTask != null) {
				post.delayedTask.reschedule();
			}
			// Start the next task.
			owner.runNextWaiting();
		}
	}

}
