/*
 * Abstract holder of a one-way finished flag: markFinished sets it, and nothing here resets it.
 */
package unnamed;

/**
 * Completable记录是否已结束
 * */


public abstract class Completable {
    private boolean isFinished;

    public void markFinished()
    {
        isFinished = true;
    }

    public boolean isFinished()
    {
        return isFinished;
    }
}
