/*
 * Result of a redeem-code request: the server's data, an error code with a message, or a
 * cancellation.
 */
package rentebex.listeners;

import org.json.JSONObject;

public interface ExchangeListener {
	void onSuccess(JSONObject data);

	void onError(int type, String eMsg);

	void onCancel();
}
