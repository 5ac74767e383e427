package rentebex.utils;

import android.content.SharedPreferences;

public class SharedObject {
	private static SharedPreferences prefs() {
		return Utils.getContext().getSharedPreferences("rentebex", 0);
	}

	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static int getInt(String key) {
		return getString(key) == null ? 0 : Integer.parseInt(getString(key));
	}

	public static void updateKey(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
