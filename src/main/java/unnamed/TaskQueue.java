package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A task queue.
 */
public abstract class TaskQueue implements TaskDispatchListener {
	/**
	 * Message type for arguments sent through sendToHandler; QueueHandler passes them to
	 * onTaskRun.
	 */
	static final int TYPE_NORMAL = 1;
	/**
	 * Message type for a finished task result; QueueHandler delivers it, reschedules any delayed
	 * task and starts the next waiting one.
	 */
	static final int TYPE_POST = 2;

	/**
	 * Used as the lock for waitingTasks. The constructor replaces it with a per-instance string,
	 * so queues do not share one monitor.
	 */
	private String waitingTag = "";
	/**
	 * Used as the lock for delayedTasks. Distinct from the postTag parameters that several methods
	 * take, so those methods name it this.postTag.
	 */
	private String postTag = "";
	/**
	 * Used as the lock for runningTasks. WaitingTask.onResult locks on it too, so it is
	 * package-visible.
	 */
	String runningTag = "";

	private int maxRunning;

	Handler handler;
	private boolean waitEnabled = true;

	// Keep track of the running tasks.
	ConcurrentLinkedQueue runningTasks;

	// Keep track of the waiting tasks.
	private LinkedList waitingTasks;

	// Keep track of the delayed posts.
	private ConcurrentLinkedQueue delayedTasks;

	/**
	 * Creates a new task queue.
	 */
	public TaskQueue() {
		// No effective limit, so tasks always try to run at once and only wait when the pool
		// returns no worker.
		this(Integer.MAX_VALUE);
	}

	/**
	 * @param maxRunning
	 *            Maximum tasks to run concurrently.
	 */
	public TaskQueue(int maxRunning) {
		this.maxRunning = maxRunning;
		// Each lock string gets a different suffix, so the three monitors are three separate
		// objects even though they share a hash prefix.
		waitingTag = String.valueOf(hashCode()) + "WAITING";
		postTag = String.valueOf(hashCode()) + "_POST";
		runningTag = String.valueOf(hashCode()) + "_RUNNING";
		// All messages and delayed runnables go to the main looper, so onTaskRun, onTaskResult and
		// DelayedTask.run run on the UI thread.
		handler = new QueueHandler(this, Looper.getMainLooper());
		runningTasks = new ConcurrentLinkedQueue();
		waitingTasks = new LinkedList();
		delayedTasks = new ConcurrentLinkedQueue();
		// Registers for onTaskDispatched. Nothing shown removes the listener, so the pool manager
		// keeps a reference to this queue.
		ThreadPoolManager.getInstance().addTaskListener(this);
	}

	/**
	 * Sets the max number of tasks that can run concurrently. The value is
	 * only applied while no tasks are running.
	 * 
	 * @param max
	 *            Maximum tasks to run concurrently.
	 */
	public synchronized void setMaxRunning(int max) {
		// Zero or negative values are ignored, and so is any change while a task is running. For
		// example, setMaxRuns(3) with one worker active has no effect.
		if (max > 0) {
			if (runningTasks.size() == 0) {
				this.maxRunning = max;
			}
		}
	}

	/**
	 * Queue will throw away additional tasks while the maximum number of
	 * concurrent tasks are running. Default true.
	 * 
	 * @param enabled
	 *            True if additional tasks should wait, false if they should be
	 *            discarded.
	 */
	public void setWaitEnabled(boolean enabled) {
		waitEnabled = enabled;
		// Also switches dispatching on the shared ThreadPoolManager, so the change reaches every
		// queue that uses it, not only this one.
		ThreadPoolManager.getInstance().setDispatchEnabled(enabled);
	}

	/**
	 * Checks if the queue has a task with the same postTag.
	 * 
	 * @param postTag
	 *            The postTag of the target task.
	 * 
	 * @return True if a task with the postTag exists in the queue.
	 */
	public boolean hasTask(String postTag) {
		// Checks this queue's running workers and the pool's pending entries first, then delayed
		// tasks, then the waiting list.
		if (findRunningTask(postTag) != null
				|| ThreadPoolManager.getInstance().findPendingTask(postTag) != null) {
			return true;
		} else if (findDelayedTask(postTag) != null) {
			return true;
		} else if (isWaiting(postTag)) {
			return true;
		}

		return false;
	}

	/**
	 * Checks if the queue is actively waiting to run a task.
	 * 
	 * @param postTag
	 *            The postTag of the waiting task.
	 * 
	 * @return True if a waiting task with the requested postTag exists.
	 */
	public boolean isWaiting(String postTag) {
		// Holds the waiting lock, so the scan does not race with adds and removes made under the
		// same lock.
		synchronized (waitingTag) {
			// A null tag never matches, so it returns false.
			if (postTag != null) {
				for (Iterator it = waitingTasks.iterator(); it.hasNext();) {

					WaitingTask test = (WaitingTask) it.next();
					if (test.getTag() != null && test.getTag().equals(postTag)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Adds a task to the task queue.
	 * 
	 * @param postTag
	 *            The optional postTag of the task. Useful for finding or
	 *            interacting with the task while it is queued.
	 * @param repeat
	 *            Whether to post the task even if a task with the same postTag
	 *            is already running or pending.
	 * @param data
	 *            Parameters to pass to the task.
	 * 
	 * @return The postTag of the task.
	 */
	public String postNamedTask(String postTag, boolean repeat,
			Object... data) {
		// Passing no DelayedTask makes this a one-shot post. A null tag is replaced with the hash
		// of the new WaitingTask.
		return postTaskInternalFlagged(postTag, repeat, null, data);
	}

	/**
	 * Adds a task to the task queue with the given postTag.
	 * 
	 * @param postTag The postTag for the task.
	 * @param data Parameters to pass to the task.
	 * @return The postTag of the task.
	 */
	public String postTask(String postTag, Object... data) {
		return postNamedTask(postTag, true, data);
	}

	/**
	 * Adds a task to the task queue with default settings.
	 * 
	 * @return The postTag of the task.
	 */
	public String postTaskDefault() {
		return postNamedTask(null, true);
	}

	private WaitingTask findWaitingTask(String postTag) {
		// Reentrant when called from resumeWaitingTask, which already holds this lock.
		synchronized (waitingTag) {
			// Find the task to re-post.
			for (Iterator it = waitingTasks.iterator(); it.hasNext();) {
				WaitingTask temp = (WaitingTask) it.next();
				// A WaitingTask with a null tag throws here; tags are filled in by
				// postTaskInternalFlagged before entries are added.
				if (temp.tag.equals(postTag)) {
					return temp;
				}
			}
			return null;
		}
	}

	/**
	 * Takes a waiting task out of the waiting list and posts it again.
	 * 
	 * @param postTag
	 *            The postTag of the task to run.
	 * @return Always false.
	 */
	public boolean resumeWaitingTask(String postTag) {
		// The lookup, removal and re-post happen under one lock, so runNextWaiting cannot take the
		// same entry twice.
		synchronized (waitingTag) {
			// Find the task to re-post.
			WaitingTask toPost = findWaitingTask(postTag);

			// Get it out of the waiting list.
			waitingTasks.remove(toPost);

			// Re-post the task.
			if (toPost != null) {
				// A plain task is posted again, which can put it back on the waiting list if the
				// queue is still full. A task that came from a DelayedTask goes back to the
				// handler with its stored delay.
				if (toPost.delayedTask == null) {
					postTaskInternalFlagged(toPost.tag, toPost.repeat,
							toPost.delayedTask, toPost.args);
				} else {
					scheduleDelayed(toPost.delayedTask);
				}
			}
			return false;
		}
	}

	private void addDelayedTask(DelayedTask task) {
		// delayedTasks is already concurrent, but the shared lock keeps adds atomic with the
		// iterations in cancel, pause and resume.
		synchronized (postTag) {
			delayedTasks.add(task);
		}
	}

	/** Removes a delayed task from the delayed list. */
	void removeDelayedTask(DelayedTask task) {
		synchronized (postTag) {
			delayedTasks.remove(task);
		}
	}

	/** Cancels all delayed tasks on the handler. */
	private void cancelDelayedTasks() {
		synchronized (postTag) {
			// Only marks each task; runnables already posted stay on the handler and return early
			// when they run.
			for (Iterator it = delayedTasks.iterator(); it.hasNext();) {
				((DelayedTask) it.next()).cancel();
			}
			delayedTasks.clear();
		}
	}

	/**
	 * Finds and returns a delayed task with the postTag.
	 * 
	 * @param postTag
	 *            The postTag of the delayed task.
	 * @return The task if it exists. Otherwise null.
	 */
	private DelayedTask findDelayedTask(String postTag) {
		synchronized (this.postTag) {
			for (Iterator it = delayedTasks.iterator(); it.hasNext();) {
				DelayedTask temp = (DelayedTask) it.next();
				// A stored DelayedTask with a null tag, as postDelayedDefault and postDelayedOnce
				// create, never matches.
				if (temp.tag != null && temp.tag.equals(postTag)) {
					return temp;
				}
			}
		}
		return null;
	}

	/** Pauses all delayed tasks on the handler. */
	private void pauseDelayedTasks() {
		synchronized (postTag) {
			for (Iterator it = delayedTasks.iterator(); it.hasNext();) {
				((DelayedTask) it.next()).pause();
			}
		}
	}

	/** Resumes all delayed tasks on the handler. */
	private void resumeDelayedTasks() {
		synchronized (postTag) {
			for (Iterator it = delayedTasks.iterator(); it.hasNext();) {
				((DelayedTask) it.next()).resume();
			}
		}
	}

	/**
	 * Posts a task to the queue after the delay expires. The task will only run
	 * a single time with the data passed.
	 * 
	 * @param delay
	 *            The delay in ms before running the task.
	 * @param postTag
	 *            The postTag for the task.
	 * @param data
	 *            Parameters to pass to the task.
	 */
	public void postDelayed(int delay, String postTag, Object... data) {
		// This constructor keeps the tag as given, so a null postTag stays null; the postRepeating
		// and postDelayedNamed paths generate one instead.
		DelayedTask dt = new DelayedTask(this, postTag, data);
		// The delay is also stored on the task, so it is reused if the task is resumed from the
		// waiting list.
		dt.setDelay(delay);
		// maxRuns stays 0, so reschedule runs it once and then removes it from the delayed list.
		handler.postDelayed(dt, delay);
		addDelayedTask(dt);
	}

	/**
	 * Posts a task to the queue after the delay expires with default settings.
	 * 
	 * @param delay
	 *            The delay in ms before running the task.
	 */
	public void postDelayedDefault(int delay, Object... data) {
		postDelayed(delay, null, data);
	}

	/**
	 * Posts a task to the queue after the delay expires. The task will only run
	 * a single time.
	 * 
	 * @param delay
	 *            The delay in ms before running the task.
	 */
	public void postDelayedOnce(int delay) {
		// Calls with an empty argument array. The tag is null, which breaks later lookups by tag.
		postDelayed(delay, null);
	}

	/**
	 * Posts a task to the queue right away. The given value is used as the
	 * maximum number of runs, repeated without delay.
	 * 
	 * @param maxRuns
	 *            The maximum number of runs.
	 * @param postTag
	 *            The postTag for the task.
	 * @param data
	 *            Parameters to pass to the task.
	 */
	public String postDelayedNamed(int maxRuns, String postTag, Object... data) {
		// The task is posted with delay 0, and each repeat also uses delay 0.
		DelayedTask delayedTask = new DelayedTask(this, data);
		if (TextUtils.isEmpty(postTag)) {
			// An empty or null tag becomes the task's hash, so the caller gets back a tag it can
			// use with cancelTask.
			postTag = String.valueOf(delayedTask.hashCode());
		}
		delayedTask.setTag(postTag);
		delayedTask.setMaxRuns(maxRuns);

		// Added to the delayed list after posting. On the main thread this is fine, because the
		// runnable cannot run before the current message finishes.
		handler.postDelayed(delayedTask, 0);
		addDelayedTask(delayedTask);

		return postTag;
	}

	/**
	 * Same as {@link #postDelayedNamed(int, String, Object...)} with a
	 * generated postTag.
	 * 
	 * @param maxRuns
	 *            The maximum number of runs.
	 */
	public String postDelayedUnnamed(int maxRuns, Object... data) {
		return postDelayedNamed(maxRuns, null, data);
	}

	/**
	 * Same as {@link #postDelayedNamed(int, String, Object...)} with a
	 * generated postTag and no data.
	 * 
	 * @param maxRuns
	 *            The maximum number of runs.
	 */
	public String postDelayedUnnamedOnce(int maxRuns) {
		return postDelayedNamed(maxRuns, null);
	}

	/**
	 * Posts a repeating task to the queue.
	 * 
	 * @param delay
	 *            The delay in ms before repeating the task.
	 * @param maxRuns
	 *            Maximum times to run the task.
	 * @param postTag
	 *            The postTag for the task.
	 * @param data
	 *            Parameters to pass to the task.
	 */
	public String postRepeating(int delay, int maxRuns, String postTag,
			Object... data) {
		DelayedTask task = new DelayedTask(this, data);
		// TextUtils.isEmpty treats both null and "" as missing.
		if (TextUtils.isEmpty(postTag)) {
			postTag = String.valueOf(task.hashCode());
		}

		task.setTag(postTag);
		task.setDelay(delay);
		task.setMaxRuns(maxRuns);
		// Registered before scheduling, so the task can be found by tag as soon as it is on the
		// handler.
		addDelayedTask(task);

		// The first run starts after one delay. For example, delay 1000 and maxRuns 3 give runs at
		// about 1000, 2000 and 3000 ms, each counted after the previous result.
		return scheduleDelayed(task);
	}

	/**
	 * Posts a repeating task to the queue with default settings.
	 * 
	 * @param delay
	 *            The delay in ms before repeating the task.
	 * @param maxRuns
	 *            Maximum times to run the task.
	 */
	public String postRepeatingDefault(int delay, int maxRuns, Object... data) {
		return postRepeating(delay, maxRuns, null, data);
	}

	/**
	 * Posts a repeating task without data to the queue with default settings.
	 * 
	 * @param delay
	 *            The delay in ms before repeating the task.
	 * @param maxRuns
	 *            Maximum times to run the task.
	 */
	public String postRepeatingOnce(int delay, int maxRuns) {
		return postRepeating(delay, maxRuns, null);
	}

	/**
	 * Run the task once immediately.
	 * 
	 * @param postTag
	 *            The postTag of the task.
	 * @param data
	 *            Parameters to pass to the task.
	 */
	public String postNow(String postTag, Object... data) {
		// A maxRuns of 0 still runs once, because reschedule counts the run and stops when 1 is
		// not less than 0.
		return postRepeating(0, 0, postTag, data);
	}

	/** Run the task once immediately with default settings. */
	public String postNowDefault() {
		return postRepeating(0, 0, null);
	}

	/** Called before a task is posted to the queue. **/
	public void onBeforePost() {
	}

	/**
	 * Sends the arguments to the handler, which passes them to
	 * {@link #onTaskRun(Object...)} on the main thread.
	 * 
	 * @param arg
	 *            The arguments to pass to {@link #onTaskRun(Object...)}.
	 */
	public final void sendToHandler(Object... arg) {
		// obtainMessage reuses a pooled Message already targeted at this handler.
		Message msg = handler.obtainMessage();
		msg.what = TYPE_NORMAL;
		msg.obj = arg;
		msg.sendToTarget();
	}

	// Task control methods.

	/**
	 * Cancels the running tasks and the delayed tasks.
	 * 
	 * @param tags
	 *            PostTags of tasks to cancel.
	 */
	public void cancelTasks(String... tags) {
		// Holds the running lock across the whole loop, so results arriving meanwhile cannot
		// remove workers halfway through.
		synchronized (runningTag) {
			for (String tag : tags) {

				Worker background = findRunningTask(tag);
				if (background != null) {
					// Called with a postTag that has no match, the method does nothing. Stopped
					// workers are dropped from the list, so later tag lookups miss them.
					background.reportStop();
					runningTasks.remove(background);
				}

				DelayedTask dt = findDelayedTask(tag);
				if (dt != null) {

					dt.cancel();
					removeDelayedTask(dt);
				}
			}
		}
	}

	/**
	 * Cancel all running and delayed tasks.
	 */
	public void cancelAll() {
		// Workers are stopped and cleared under the running lock, but delayed tasks are cancelled
		// afterwards under their own lock.
		synchronized (runningTag) {

			// Stop the running tasks.
			for (Iterator it = runningTasks.iterator(); it.hasNext();) {
				((Worker) it.next()).reportStop();
			}
			runningTasks.clear();
		}

		// Cancel delayed tasks.
		cancelDelayedTasks();
	}

	/**
	 * Removes and cancels all currently running tasks and the delayed tasks.
	 * Sets the active status of the running tasks to the given value.
	 * 
	 * @param cancelActive
	 *            The value to set done for the active tasks in the queue.
	 */
	public void cancelAllWithResult(boolean cancelActive) {
		synchronized (runningTag) {

			// Stop the running tasks.
			for (Iterator it = runningTasks.iterator(); it.hasNext();) {
				Worker background = (Worker) it.next();
				background.reportStop();
				TaskCallback listener = background.getTask();
				// Only WaitingTask callbacks have an active flag. Setting it to false stops
				// onTaskResult for a result that is already in flight.
				if (listener instanceof WaitingTask) {
					((WaitingTask) listener).setActive(cancelActive);
				}
			}
			runningTasks.clear();
		}

		// Cancel delayed tasks.
		cancelDelayedTasks();
	}

	/**
	 * Cancels the running and delayed tasks.
	 * 
	 * @param postTag
	 *            The postTag of the task.
	 */
	public void cancelTask(boolean active, String postTag) {
		synchronized (runningTag) {

			// Cancel any running tasks.
			Worker background = findRunningTask(postTag);
			if (background != null) {
				background.reportStop();
				runningTasks.remove(background);

				// Set whether the result is still reported.
				TaskCallback listener = background.getTask();
				if (listener instanceof WaitingTask) {
					((WaitingTask) listener).setActive(active);
				}
			}
		}

		// Cancel any delayed tasks.
		DelayedTask dt = findDelayedTask(postTag);
		if (dt != null) {
			dt.cancel();
		}
		// Called even when no task was found; ConcurrentLinkedQueue.remove(null) throws
		// NullPointerException.
		removeDelayedTask(dt);
	}

	/**
	 * Removes a task from the waiting list without stopping any tasks that have
	 * been started. To stop a running task see {@link #cancelTasks(String...)}.
	 * 
	 * @param postTag
	 *            The postTag of the task.
	 */
	public void removeWaitingTask(String postTag) {
		synchronized (waitingTag) {
			for (Iterator it = waitingTasks.iterator(); it.hasNext();) {
				WaitingTask test = (WaitingTask) it.next();
				// The loop breaks right after removing, so the list is not changed while the
				// iterator keeps going.
				if (test.tag.equals(postTag)) {

					// Remove the pending task from the pool manager.
					ThreadPoolManager.getInstance().removePendingTask(
							test.getTag());

					waitingTasks.remove(test);
					break;
				}
			}
		}
	}

	/**
	 * Removes all tasks from the waiting list without stopping any tasks that
	 * have been started. To stop all running tasks
	 * see {@link #cancelAll()}.
	 */
	public void clearWaitingTasks() {
		synchronized (waitingTag) {
			// Pending entries are removed from the pool before the local list is cleared, so the
			// pool does not start work for them later.
			for (Iterator it = waitingTasks.iterator(); it.hasNext();) {
				WaitingTask test = (WaitingTask) it.next();
				ThreadPoolManager.getInstance()
						.removePendingTask(test.getTag());
			}

			waitingTasks.clear();
		}
	}

	/**
	 * Pauses the running tasks and the delayed tasks.
	 * 
	 * @param postTag
	 *            PostTags of tasks to pause.
	 */
	public void pauseTasks(String... postTag) {
		// Not done under the running lock, unlike pauseAll. The running-worker call used here is
		// reportStart.
		for (String tag : postTag) {

			Worker background = findRunningTask(tag);
			if (background != null) {
				// Pausing a running worker calls its reportStart; resumeTasks calls reportPause.
				// The running side is pass-through only, and the names are kept as they are.
				background.reportStart();
			}

			// Pause any delayed tasks on the handler.
			DelayedTask task = findDelayedTask(tag);
			if (task != null) {
				task.pause();
			}
		}
	}

	/**
	 * Pause all running and delayed tasks.
	 */
	public void pauseAll() {
		synchronized (runningTag) {
			// Pause the running tasks.
			for (Iterator it = runningTasks.iterator(); it.hasNext();) {
				((Worker) it.next()).reportStart();
			}
		}

		// Pause any delayed tasks on the handler.
		pauseDelayedTasks();
	}

	/**
	 * Resume the running and delayed tasks with the same postTag.
	 * 
	 * @param postTag
	 *            The postTags of the tasks.
	 */
	public void resumeTasks(String... postTag) {
		for (String tag : postTag) {

			Worker background = findRunningTask(tag);
			if (background != null) {
				background.reportPause();
			}

			// Resume the paused delayed tasks.
			DelayedTask task = findDelayedTask(tag);
			// Only paused tasks are resumed, because resume reschedules and would otherwise add a
			// second post.
			if (task != null && task.paused) {
				task.resume();
			}
		}
	}

	/**
	 * Resume all running and delayed tasks.
	 */
	public void resumeAll() {
		synchronized (runningTag) {

			// Resume the running tasks.
			for (Iterator it = runningTasks.iterator(); it.hasNext();) {
				((Worker) it.next()).reportPause();
			}
		}

		// Resume the delayed tasks.
		resumeDelayedTasks();
	}

	// Task listener methods, empty by default.

	/**
	 * Override to do the work of the task.
	 * 
	 * @param args
	 *            The parameters to pass to the task.
	 * @return The result of the background work.
	 */
	public abstract Object doInBackground(Object... args);

	/** Called from {@link WaitingTask#onStart(String)}. */
	public void onTaskPreExecute(String postTag) {
	}

	/** Called from {@link WaitingTask#onPause(String)}. */
	public void onTaskProgress(String postTag) {
	}

	/** Called from {@link WaitingTask#onStop(String)}. */
	public void onTaskPostExecute(String postTag) {
	}

	/**
	 * Called when a task could not be dispatched right away.
	 */
	public void onTaskStarted(String postTag, Object... args) {
	}

	/**
	 * Called after a waiting task has been posted again.
	 */
	public void onTaskFinished(String postTag, Object... args) {
	}

	/**
	 * Called after a result was handled while waiting is disabled.
	 */
	public void onQueueEmpty() {
	}

	/** Called from the handler with the arguments of sendToHandler. */
	public void onTaskRun(Object... args) {
	}

	/**
	 * Called when the result of the task is posted back to the handler. Only
	 * called if the task posted is still active.
	 * 
	 * @param postTag
	 *            The postTag of the task provided by the user.
	 * @param result
	 *            The result from the worker thread.
	 */
	public void onTaskResult(String postTag, Object result) {
	}

	// Queue status methods.

	public boolean containsWaiting(String postTag) {
		return isWaiting(postTag);
	}

	// Background methods.

	@Override
	public void onTaskDispatched(Worker task) {
		// Uses the waiting lock, so a dispatch cannot cross runNextWaiting or removeWaitingTask.
		synchronized (waitingTag) {
			// Move the task to the running list only if it is still waiting.
			TaskCallback callback = task.getTask();
			// Dispatches of tasks that are no longer waiting, such as ones removed or cleared, are
			// ignored and never reach runningTasks.
			if (callback != null && waitingTasks.indexOf(callback) != -1) {
				runningTasks.add(task);
				waitingTasks.remove(callback);
			}
		}
	}

	public String getThreadName() {
		return Thread.currentThread().getName();
	}

	// Helper methods.

	String postTaskInternal(String postTag, DelayedTask task,
			Object... args) {
		return postTaskInternalFlagged(postTag, true, task, args);
	}

	private String postTaskInternalFlagged(String postTag, boolean repeat,
			DelayedTask task, Object... args) {

		// Subclass hook. It runs for every post, including re-posts from the waiting list and
		// delayed-task runs.
		onBeforePost();

		// Create the waiting entry for the task.
		WaitingTask waitingTask = new WaitingTask(this);
		if (postTag == null) {
			// A generated tag is unique per WaitingTask, so repeat=false never finds a duplicate
			// for an untagged post.
			postTag = String.valueOf(waitingTask.hashCode());
		}
		waitingTask.delayedTask = task;
		waitingTask.repeat = repeat;
		waitingTask.tag = postTag;
		waitingTask.args = args;

		// Run the task if able, otherwise add to wait queue.
		try {

			// Add the task to wait if the queue is full.
			if (runningTasks.size() >= maxRunning) {
				if (waitEnabled) {
					synchronized (waitingTag) {
						waitingTasks.add(waitingTask);
					}
				}
				onTaskStarted(postTag, args);
			} else {
				if (repeat) {
					// A null worker means the pool could not start it now. The task then waits in
					// the list and is moved to running by onTaskDispatched.
					Worker background = ThreadPoolManager.getInstance()
							.execute(postTag, waitingTask, args);
					if (background != null) {
						background.setName(postTag);
						runningTasks.add(background);
					} else {
						// This adds without checking waitEnabled, unlike the full-queue branch
						// above.
						synchronized (waitingTag) {
							waitingTasks.add(waitingTask);
						}
						onTaskStarted(postTag, args);
					}

				} else {
					// With repeat=false, a tag that is already running or pending in the pool is
					// dropped without any callback.
					if (findRunningTask(postTag) == null
							&& ThreadPoolManager.getInstance().findPendingTask(
									postTag) == null) {
						Worker background = ThreadPoolManager.getInstance()
								.execute(postTag, waitingTask, args);
						if (background != null) {
							background.setName(postTag);
							runningTasks.add(background);
						} else {
							synchronized (waitingTag) {
								waitingTasks.add(waitingTask);
							}
							onTaskStarted(postTag, args);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return postTag;
	}

	private Worker findRunningTask(String postTag) {
		// Locks the list object itself, not runningTag. It is a different monitor from the one
		// held when the list is changed.
		synchronized (runningTasks) {
			for (Iterator it = runningTasks.iterator(); it.hasNext();) {
				Worker test = (Worker) it.next();

				// Workers are renamed to their hash when they finish, so a finished worker no
				// longer matches its tag.
				if (test.getName() != null && test.getName().equals(postTag)) {

					return test;
				}
			}
		}
		return null;
	}

	/**
	 * Helper to set up a delayed message on the handler and return a postTag
	 * for the message.
	 */
	private String scheduleDelayed(DelayedTask runnable) {
		// Uses the delay stored on the task. A task from postDelayedNamed has delay 0 and runs on
		// the next loop pass.
		handler.postDelayed(runnable, runnable.delay);
		return runnable.tag;
	}

	final void runNextWaiting() {
		synchronized (waitingTag) {

			// Take the next task from the wait queue and run it.
			if (waitingTasks.size() > 0 && waitEnabled) {
				WaitingTask waitingTask = (WaitingTask) waitingTasks.remove(0);
				if (waitingTask.delayedTask == null) {
					postTaskInternalFlagged(waitingTask.tag,
							waitingTask.repeat, waitingTask.delayedTask,
							waitingTask.args);
				} else {
					scheduleDelayed(waitingTask.delayedTask);
				}
				// Runs after the re-post, even if that re-post put the task straight back on the
				// waiting list.
				onTaskFinished(waitingTask.tag, waitingTask.args);
			}
			// With waiting disabled, every result delivery calls onQueueEmpty, whatever the list
			// holds.
			if (!waitEnabled) {
				onQueueEmpty();
			}
		}
	}

}
