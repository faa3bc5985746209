/*
 * Receives the outcome of NetworkOrderQueryTask: a status other than closed or pending with its
 * order number, or onFinished otherwise.
 */
package unnamed;

public interface OrderStatusCallback {
	void onStatus(String orderNo, int status);
	void onFinished();
}
