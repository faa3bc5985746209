/*
 * One store held only through a weak reference, so once it is unused it can be collected, and
 * getInstance then makes a fresh one with a new InitTask backend and no listeners. A put of a
 * non-null value after loading fires and removes every pending listener.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * SharedStore是静态存储
 * */
public class SharedStore extends BaseStore {
	private static WeakReference instance;

	public static boolean enabled = false;

	private ArrayList listeners = new ArrayList();

	private SharedStore(StoreBackend backend) {
		super(backend);
	}

	public static SharedStore getInstance() {
		SharedStore instance = null;
		if (SharedStore.instance != null) {
			instance = (SharedStore) SharedStore.instance.get();
		}
		if (instance == null) {
			instance = new SharedStore(new InitTask());
			SharedStore.instance = new WeakReference(instance);
		}
		return instance;
	}

	@Override
	public void put(String propertyName, Object value) {
		if ((value != null) && (loaded) && (listeners.size() > 0)) {
			// Walking backwards lets each listener be removed by index without skipping the rest,
			// so each one fires at most once.
			for (int i = listeners.size() - 1; i >= 0; --i) {
				((StoreListener) listeners.get(i)).onStore();
				listeners.remove(i);
			}
		}
		super.put(propertyName, value);
	}

	public void addListener(StoreListener listener) {
		listeners.add(listener);
	}

	public boolean removeListener(StoreListener listener) {
		return listeners.remove(listener);
	}
}
