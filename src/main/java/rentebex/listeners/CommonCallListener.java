/*
 * Callback for an operation that succeeds, or fails with a code and a message.
 */
package rentebex.listeners;

public interface CommonCallListener {
	void onSuccess();

	void onError(int error_code, String error_msg);
}
