/*
 * Thread that runs TaskCallback jobs assigned by ThreadPoolManager. Its loop waits while it has no
 * task; otherwise it runs execute and onResult, stamps lastRunTime and reports
 * EVENT_TASK_FINISHED. The pool's handler then runs on this thread and either assigns the next job
 * or clears the task. assign and terminate change task and state under this worker's monitor and
 * notify it. The loop reports EVENT_THREAD_EXIT once state becomes DONE.
 */
package unnamed;

public class Worker extends Thread {

    private TaskCallback task;

    private Object[] params;

    private long lastRunTime;

    private int state;

    private WorkerListener listener;

    protected Worker(WorkerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        while (state != ThreadPoolManager.STATE_DONE) {
            if (task == null) {
                synchronized (this) {
                    try {
                        // Checked again under the lock, so an assign or terminate made since the
                        // check above is not missed.
                        if (task == null && state != ThreadPoolManager.STATE_DONE) {
                            state = ThreadPoolManager.STATE_READY;
                            wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The job runs outside any lock. lastRunTime is set only after onResult returns,
                // and the pool measures idle expiry from it.
                Object result = task.execute(params);
                task.onResult(result, this);//结果回调
                lastRunTime = System.currentTimeMillis();
                listener.onWorkerEvent(this, ThreadPoolManager.EVENT_TASK_FINISHED);
            }
        }
        listener.onWorkerEvent(this, ThreadPoolManager.EVENT_THREAD_EXIT);
    }

    /**
     * These report methods only forward to the current task, if there is one, with the thread's
     * name.
     */
    public void reportStart() {
        if (task != null) {
            task.onStart(getName());
        }
    }

    public void reportPause() {
        if (task != null) {
            task.onPause(getName());
        }
    }

    public void reportStop() {
        if (task != null) {
            task.onStop(getName());
        }
    }

    public void terminate() {
        synchronized (this) {
            state = ThreadPoolManager.STATE_DONE;
            this.notify();
        }
    }

    protected int getWorkerState() {
        return state;
    }

    protected void setState(int state) {
        this.state = state;
    }

    protected long getLastRunTime() {
        return lastRunTime;
    }

    public TaskCallback getTask() {
        return task;
    }

    protected void assign(TaskCallback callback, Object... params) {
        synchronized (this) {
            task = callback;
            this.params = params;
            // A null callback clears the task without notifying or changing state; the running
            // loop then reaches the wait block and sets READY itself.
            if (callback != null) {
                state = ThreadPoolManager.STATE_BUSY;
                this.notify();
            }
        }
    }
}
