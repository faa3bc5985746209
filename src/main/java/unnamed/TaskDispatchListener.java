/*
 * Told, outside the pool lock, whenever a finished worker takes a queued task.
 */
package unnamed;

public interface TaskDispatchListener {

    void onTaskDispatched(Worker worker);
}
