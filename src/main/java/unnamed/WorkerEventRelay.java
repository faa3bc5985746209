/*
 * Forwards each worker event to ThreadPoolManager.handleWorkerEvent on the reporting worker's
 * thread, so that handler can stay package-private.
 */
package unnamed;

class WorkerEventRelay implements WorkerListener {

    final ThreadPoolManager manager;

    WorkerEventRelay(ThreadPoolManager manager) {
        this.manager = manager;
    }

    @Override
    public void onWorkerEvent(Worker worker, int event) {
        manager.handleWorkerEvent(worker, event);
    }
}
