/*
 * Stores every value as a string in the private preferences file rentebex, reached through the
 * current context.
 */
package rentebex.utils;

import android.content.*;

public class SharedObject {
	private static SharedPreferences prefs() {
		return Utils.getContext().getSharedPreferences("rentebex", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static int getInt(String key) {
		// An absent key reads as 0, and a non-numeric value throws NumberFormatException.
		return getString(key) == null ? 0 : Integer.parseInt(getString(key));
	}

	public static void updateKey(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
