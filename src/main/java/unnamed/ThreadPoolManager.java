/*
 * Runs TaskCallback jobs on a reusable set of Worker threads held by a lazily created singleton.
 * execute hands a job to an idle worker or a new one. Once the worker count has reached maxTasks
 * with none idle, it queues a PendingTask and returns null. Each worker reports back through
 * WorkerEventRelay into handleWorkerEvent on its own thread. That method trims idle surplus
 * workers, gives the next queued job to the worker that just finished, then tells the
 * TaskDispatchListeners. The three lists are shared state guarded by the pool's monitor.
 */
package unnamed;

import android.util.Log;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;

public class ThreadPoolManager {


    /**
     * Worker states: READY is waiting for work, BUSY has a job assigned, and DONE makes the
     * worker's loop end.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_BUSY = 1;
    public static final int STATE_DONE = 2;
    /**
     * Events a worker reports: one after each finished job, and one as its thread ends.
     */
    public static final int EVENT_TASK_FINISHED = 10;
    public static final int EVENT_THREAD_EXIT = 11;

    private static ThreadPoolManager instance = null;

    // The pool itself, so the synchronized methods and the blocks below guard the lists together.
    private final Object lockKey = this;

    private WorkerEventRelay workerListener;

    /**
     * Workers up to this count are never trimmed as idle; only the surplus above it expires.
     * Default 3.
     */
    private int coreSize = 3;

    /**
     * Worker count at which execute stops creating threads and starts queueing.
     */
    private int maxTasks = 99999;

    /**
     * Idle time in milliseconds after which a surplus READY worker counts as expired.
     */
    private int idleTimeout = 3000;

    /**
     * When false, finished workers go idle and queued tasks stay in pendingTasks.
     */
    private boolean dispatchEnabled = true;

    /**
     * Raw lists: workers holds Worker, pendingTasks holds PendingTask in FIFO order, and
     * taskListeners holds TaskDispatchListener without duplicates.
     */
    private LinkedList workers;

    private LinkedList pendingTasks;

    private LinkedList taskListeners;

    private ThreadPoolManager() {
        workerListener = new WorkerEventRelay(this);
        workers = new LinkedList();
        pendingTasks = new LinkedList();
        taskListeners = new LinkedList();
    }

    /**
     * Synchronized on the class, so two first callers cannot each create an instance.
     */
    synchronized public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    synchronized public void initPoolWithTimeout(int coreSize, int timeout) {
        // Passing Integer.MAX_VALUE as maxTasks means execute never queues under this setup.
        initPool(coreSize, Integer.MAX_VALUE, timeout);
    }

    synchronized public void initPool(int coreSize, int maxTasks, int timeout) {
        // Takes effect only while no worker exists. Example: initPool(5, 2, 0) sets maxTasks to 2,
        // sets coreSize to 5 and then clamps it to 2, keeps the 3000 ms timeout, and starts two
        // workers that wait as READY.
        if (workers.size() == 0) {
            this.maxTasks = maxTasks;
            if (coreSize > 0) {//线程池核心数
                this.coreSize = coreSize;
            }
            if (this.coreSize > this.maxTasks) {
                this.coreSize = this.maxTasks;
            }
            if (timeout > 0) {
                this.idleTimeout = timeout;//线程超时中的超时时长
            }
            for (int i = 0; i < this.coreSize; i++) {
                Worker worker = new Worker(workerListener);
                workers.add(worker);
                worker.start();
            }
        }
    }

    public void addTaskListener(TaskDispatchListener listener) {
        synchronized (lockKey) {
            // Null listeners are ignored, and a listener already present by equals is not added
            // twice.
            if (listener != null && taskListeners.indexOf(listener) == -1) {
                taskListeners.add(listener);
            }
        }
    }

    public void setMaxTasks(int max) {
        // A value below 1 resets the cap to the 99999 default instead of being rejected.
        if (max < 1) {
            max = 99999;
        }
        maxTasks = max;
    }

    public void setDispatchEnabled(boolean enabled) {
        this.dispatchEnabled = enabled;
    }

    public PendingTask findPendingTask(String name) {
        // Returns the first queued task with that name; a null name or no match gives null.
        if (name != null) {
            for (Object pendingTask : pendingTasks) {
                PendingTask task = (PendingTask) pendingTask;
                if (task.name.equals(name)) {
                    return task;
                }
            }
        }
        return null;
    }

    public void removePendingTask(String name) {
        synchronized (lockKey) {
            // Only the first task with that name is removed. The break also leaves the for-each
            // before its iterator sees the changed list, which would otherwise raise
            // ConcurrentModificationException.
            for (Object pendingTask : pendingTasks) {
                PendingTask task = (PendingTask) pendingTask;
                if (task.name.equals(name)) {
                    pendingTasks.remove(task);
                    break;
                }
            }
        }
    }

    public void clearPendingTasks() {
        synchronized (lockKey) {
            pendingTasks.clear();
        }
    }

    synchronized public Worker execute(String taskName, TaskCallback callback, Object... params) {
        if (callback == null) {
            throw new IllegalArgumentException("任务不能为null");
        }
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A new thread is allowed while below maxTasks; at or above it, the job still runs if some
        // worker is idle. With maxTasks 3 and three busy workers, neither condition holds, so the
        // job is queued.
        if (workers.size() < maxTasks || findIdleWorker() != null) {
            // An idle worker is reused first, so threads are only created when every existing
            // worker is busy.
            Worker worker = findIdleWorker();//查找空闲的线程
            if (worker == null) {
                worker = new Worker(workerListener);
                workers.add(worker);
                // A null name becomes the worker's hash code in decimal.
                if (taskName == null) {
                    taskName = String.valueOf(worker.hashCode());
                }
                worker.setName(taskName);
                // The job is assigned before start, so the new thread finds it on its first loop
                // and runs it without waiting.
                worker.assign(callback, params);
                worker.start();
            } else {
                if (taskName == null) {
                    taskName = String.valueOf(worker.hashCode());
                }
                worker.setName(taskName);
                worker.assign(callback, params);
            }
            return worker;
        } else {//大于设定的最大值后，则创建PendingTask对象保存进pendingTasks队列
            // A queued job runs only when some worker finishes one. The caller gets null and can
            // find the job later by its name.
            PendingTask pendingTask = new PendingTask(this, callback, params);
            if (taskName == null) {
                taskName = String.valueOf(pendingTask.hashCode());
            }
            pendingTask.name = taskName;
            pendingTasks.add(pendingTask);//等待执行
            return null;
        }
    }

    synchronized public void stopAll() {
        synchronized (lockKey) {
            // Each worker is marked DONE. One running a job finishes it, gets no queued job
            // because the queue is cleared, then exits and reports EVENT_THREAD_EXIT, which
            // removes it.
            for (Object worker : workers) {
                ((Worker) worker).terminate();
            }
            pendingTasks.clear();
            taskListeners.clear();
        }
    }

    public void stopThreads(Worker... threads) {
        for (Worker thread : threads) {
            // Only calls onStop on each worker's current task with the worker's name; the threads
            // keep running.
            thread.reportStop();
        }
    }

    private Worker findIdleWorker() {
        for (Object worker : workers) {//判断线程池中是否存在空闲的线程
            Worker w = (Worker) worker;
            // Idle means no task and state READY. A worker just given a null task stays BUSY until
            // its loop reaches the wait block.
            if ((w.getTask() == null) && (w.getWorkerState() == STATE_READY)) {
                return w;
            }
        }
        return null;
    }

    void handleWorkerEvent(Worker worker, int event) {
        Object[] listeners = null;
        synchronized (lockKey) {
            if (event == EVENT_THREAD_EXIT) {
                // An exiting worker leaves the list first, so the trim and later lookups no longer
                // see it.
                workers.remove(worker);
            }
            if ((workers.size() > coreSize)) {//超过最大核心数，线程自动超时
                //自动创建的可缓存线程，超时就销毁
                for (int i = workers.size() - 1; i > 0; i--) {
                    Worker w = (Worker) workers.get(i);
                    if ((w.getWorkerState() == STATE_READY) && isExpired(w)) {
                        // terminate wakes the thread, which then reports EVENT_THREAD_EXIT; that
                        // removal finds it already gone.
                        w.terminate();
                        try {
                            workers.remove(w);
                        } catch (ConcurrentModificationException e) {
                            Log.e(getClass().getName(), e.getMessage());
                        }
                    }
                    // Trimming stops once the count is down to coreSize.
                    if (workers.size() <= coreSize) {
                        break;
                    }
                }
            }
            // Pending tasks go out in FIFO order to the worker that just finished; an exiting
            // worker takes none.
            if ((pendingTasks.size() > 0) && (dispatchEnabled) && event == EVENT_TASK_FINISHED) {
                PendingTask pendingTask = (PendingTask) pendingTasks.remove(0);
                worker.setName(pendingTask.name);
                worker.assign(pendingTask.task, pendingTask.params);
                listeners = taskListeners.toArray();
            } else {
                // Clearing the task lets a finished worker fall into its wait and become READY. On
                // EVENT_THREAD_EXIT it only clears the ended worker's fields.
                worker.assign(null, new Object[0]);
            }
        }
        // The listeners are told after the lock is released, because a queue holds its own lock
        // while it waits for this one in execute.
        if (listeners != null) {
            for (Object taskListener : listeners) {
                TaskDispatchListener listener = (TaskDispatchListener) taskListener;
                listener.onTaskDispatched(worker);
            }
        }
    }

    private boolean isExpired(Worker worker) {
        // Example: with idleTimeout 3000, a last run 5000 ms ago gives true. A worker that never
        // finished a job has lastRunTime 0 and counts as expired.
        if (System.currentTimeMillis() - worker.getLastRunTime() > idleTimeout) {
            return true;
        }
        return false;
    }
}
