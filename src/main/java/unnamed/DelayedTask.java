package unnamed;

/**
 * A delayed task to run on a handler.
 */
class DelayedTask implements Runnable {
	/**
	 * Runnable posted to the queue's main-thread handler. Each run posts the task as work, and
	 * reschedule, called after each result, decides whether to run again.
	 */
	final TaskQueue owner;
	// The postTag of the task.
	String tag;

	// The delay to run the task.
	int delay;

	// Max runs for the task.
	private int maxRuns;

	// The current number of runs.
	private int runCount;

	// Whether the task was cancelled.
	private boolean cancelled;

	// Whether the task was paused.
	boolean paused;

	// The args for the task.
	private Object[] args;

	/**
	 * @param args
	 *            Parameters to pass to the task.
	 */
	public DelayedTask(TaskQueue owner, Object... args) {
		this.owner = owner;
		this.args = args;
	}

	/**
	 * @param postTag
	 *            The postTag of the task.
	 * @param args
	 *            Parameters to pass to the task.
	 */
	public DelayedTask(TaskQueue owner, String postTag, Object... args) {
		this.owner = owner;

		tag = postTag;
		this.args = args;
	}

	public void setTag(String postTag) {
		this.tag = postTag;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setMaxRuns(int maxRuns) {
		this.maxRuns = maxRuns;
	}

	/** Cancels the delayed task. */
	public void cancel() {
		// Only sets the flag; the runnable stays on the handler until it runs, and then it returns
		// early.
		cancelled = true;
	}

	// Runnable methods.

	@Override
	public void run() {

		// Check if the task was cancelled.
		if (cancelled) {
			return;
		}

		// Run the task.
		owner.postTaskInternal(tag, this, args);
	}

	/**
	 * Reschedules the task on the handler.
	 */
	public void reschedule() {

		// A paused task stops counting here. resume calls this again, which counts the finished
		// run late.
		if (paused || cancelled) {
			return;
		}

		// Keep track of how many sends we do. If > than max runs then we're
		// done.
		++runCount;
		// Counted after each result. For example, maxRuns 3 reposts after runs 1 and 2 and removes
		// the task after run 3.
		if (runCount < maxRuns && !cancelled) {
			// Post the task again in delay milliseconds.
			owner.handler.postDelayed(this, delay);
		} else {
			// Remove the task from the delayed list.
			owner.removeDelayedTask(this);
		}
	}

	public void pause() {
		// pause does not take the runnable off the handler, so a post already queued still runs
		// once.
		if (!paused) {
			paused = true;
		}
	}

	public void resume() {

		if (paused) {
			paused = false;

			// Effectively reschedules the task.
			reschedule();
		}
	}
}
