/*
 * Logs to logcat and also keeps every message in memory, so the debug panel and the tests can read
 * them.
 */
package rentebex.utils;

import android.util.Log;

import java.util.*;

public class ZLog {
	public static List<String> logs = new ArrayList<String>();

	public static void log(String msg) {
		Log.i("ZLog", msg);
		logs.add(msg);
	}

	public static void warning(String msg) {
		Log.w("ZLog", msg);
		logs.add(msg);
	}
}
