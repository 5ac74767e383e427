/*
 * Reports whether the payment for a given pay code succeeded.
 */
package rentebex.listeners;

public interface PayListener {
	void onPostPay(boolean success, int payCode);
}
