/*
 * Gives empty onResult, onStart, onPause and onStop bodies, so a subclass only has to implement
 * execute, which stays abstract.
 */
package unnamed;

public abstract class SimpleTaskCallback implements TaskCallback {

    @Override
    public void onResult(Object result, Worker worker) {
    }

    @Override
    public void onStart(String taskName) {
    }

    @Override
    public void onPause(String taskName) {
    }

    @Override
    public void onStop(String taskName) {
    }

    @Override
    public abstract Object execute(Object... params);
}
