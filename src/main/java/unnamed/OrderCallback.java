/*
 * Receives the outcome of OrderQueryTask: paid, failed, or any other status together with its
 * order number.
 */
package unnamed;

public interface OrderCallback {
	void onPaid();
	void onFailed();
	void onOtherStatus(String orderNo, int status);
}
