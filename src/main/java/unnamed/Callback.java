/*
 * One no-argument hook, onDone, for reporting that some work has ended.
 */
package unnamed;

public interface Callback {
	/**
	 * 回调方法
	 * */
	public void onDone();
}
