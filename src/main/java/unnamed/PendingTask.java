/*
 * Holds a task that ThreadPoolManager queued because no worker could take it: the callback, its
 * arguments, and a name that execute sets after construction.
 */
package unnamed;

public class PendingTask {
    public Object[] params;
    public String name;
    public TaskCallback task;
    final ThreadPoolManager manager;

    public PendingTask(ThreadPoolManager manager, TaskCallback callback, Object[] params) {
        this.manager = manager;
        this.task = callback;
        this.params = params;
    }
}
