/*
 * Callback a Worker uses to report ThreadPoolManager EVENT_ codes.
 */
package unnamed;

public interface WorkerListener {

    void onWorkerEvent(Worker worker, int event);
}
