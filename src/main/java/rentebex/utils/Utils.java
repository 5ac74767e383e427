/*
 * Static helpers that work on the current page's context: app meta-data, toasts, JSON assets, and
 * background GET requests to the server named by KENG_SERVER.
 */
package rentebex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.*;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.*;

import rentebex.listeners.PostListener;

public class Utils {
	/**
	 * Each init call replaces this value, so the helpers use whichever context was registered
	 * last.
	 */
	private static Context mContext; // 当前页面

	public static void init(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}

	public static String getMetaDataKey(String key) {
		try {
			Bundle data = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// A missing meta-data bundle or key gives null; any other value comes back in string
			// form.
			return data == null || data.get(key) == null ? null : data.get(key).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getChannel() {
		return getMetaDataKey("KENG_CHANNEL");
	}

	public static void showLongToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	/** assets中的JSON配置，读不出时为null */
	public static JSONObject getAssetJson(String assetName) {
		try {
			return new JSONObject(read(mContext.getAssets().open(assetName)));
		} catch (Exception e) {
			ZLog.warning("读取配置" + assetName + "失败：" + e);
			return null;
		}
	}

	public static List<String> keys(JSONObject json) {
		List<String> keys = new ArrayList<String>();
		// The keys come in the JSONObject's iteration order.
		json.keys().forEachRemaining(keys::add);
		return keys;
	}

	private static String read(InputStream in) {
		// The \A delimiter makes the whole stream a single token; an empty stream throws, and
		// callers catch that.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/** 后台GET服务器接口（KENG_SERVER + path），结果回到主线程 */
	public static void get(String path, PostListener listener) {
		String url = getMetaDataKey("KENG_SERVER") + path;
		// The handler is created before the thread starts, so results land on the main thread,
		// where listeners may touch views.
		Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				// The blocking read runs off the main thread, and any failure, including a bad URL
				// or a body that isn't JSON, goes to onError.
				JSONObject json = new JSONObject(read(new URL(url).openStream()));
				handler.post(() -> listener.onSuccess(json));
			} catch (Exception e) {
				handler.post(() -> listener.onError(e.toString()));
			}
		}).start();
	}

	/**
	 * Requests the server's time path and passes the JSON reply to the listener.
	 */
	public static void getServerTime(PostListener listener) {
		get("time", listener);
	}
}
