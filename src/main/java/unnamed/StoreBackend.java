package unnamed;

/**
 * 存储的加载过程：onStart在主线程，doInBackground在工作线程，onFinished回到主线程。
 */
public interface StoreBackend {
	public void onStart();

	/**
	 * Runs on the worker thread, so it must not touch views.
	 */
	public Object doInBackground(Object... params);

	public void onUpdate(String string);

	/**
	 * @param error 出错信息，成功时为null
	 * @param obj doInBackground的结果
	 */
	public void onFinished(String error, Object obj);
}
