/*
 * Result of a background server request: the parsed JSON, or an error message.
 */
package rentebex.listeners;

import org.json.JSONObject;

public interface PostListener {
	void onSuccess(JSONObject json);

	void onError(String eMsg);
}
