/*
 * Contract a Worker drives: execute runs on the worker thread, then onResult receives its return
 * value.
 */
package unnamed;

public interface TaskCallback {

    void onResult(Object result, Worker worker);

    void onStart(String taskName);

    void onPause(String taskName);

    void onStop(String taskName);

    Object execute(Object... params);

}
