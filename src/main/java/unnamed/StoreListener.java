/*
 * Single-method callback fired when a store is first written to after loading finishes.
 */
package unnamed;

/**
 * 存储加载完成后第一次存值时回调
 */
public interface StoreListener {
	public void onStore();
}
