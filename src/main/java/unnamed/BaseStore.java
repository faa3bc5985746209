/*
 * Key-value store whose loading runs through the task queue. The constructor calls the backend's
 * onStart on the calling thread and then posts the default task. doInBackground forwards to the
 * backend on the worker side, and onTaskResult marks the store loaded before passing the result
 * back. Values are kept only in an in-memory map.
 */
package unnamed;

import java.util.HashMap;

/**
 * BaseStore是键值存储，创建时在任务队列上运行它的加载过程(StoreBackend)，完成后loaded为true。
 * */
public class BaseStore extends TaskQueue {
	// 加载是否完成
	protected boolean loaded = false;

	private StoreBackend backend;

	private HashMap<String, Object> values = new HashMap<String, Object>();

	protected BaseStore(StoreBackend backend) {
		this.backend = backend;
		// onStart must run before the task is posted, so the backend is ready before
		// doInBackground can start.
		backend.onStart();
		postTaskDefault();
	}

	@Override
	public Object doInBackground(Object... args) {
		return backend.doInBackground(args);
	}

	@Override
	public void onTaskResult(String postTag, Object result) {
		// Set before onFinished, so the backend already sees the store as loaded. The error
		// argument is always null here.
		loaded = true;
		backend.onFinished(null, result);
	}

	public boolean contains(String propertyName) {
		return values.containsKey(propertyName);
	}

	public void put(String propertyName, Object value) {
		values.put(propertyName, value);
	}

	/**
	 * The boolean is boxed and stored as a Boolean under the same map.
	 */
	public void putValue(String propertyName, boolean value) {
		put(propertyName, value);
	}
}
