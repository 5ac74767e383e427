/*
 * Builds text listings of the ad config, the payment platforms and the price table for the debug
 * panel, each shown in one dialog with one line per entry.
 */
package rentebex.handler;

import org.json.JSONObject;

import java.util.*;

import rentebex.config.PayConfig;
import rentebex.utils.Utils;

public class DebugHandler {
	private static JSONObject ads() {
		return PublicizesHandler.getInstance().config.json;
	}

	private static List<String> adLines(boolean withClass) {
		List<String> lines = new ArrayList<String>();
		for (String type : Utils.keys(ads())) {
			// With withClass, each type shows its full tag-to-class object; otherwise only the
			// list of its tags is shown.
			lines.add(type + "：" + (withClass ? ads().optJSONObject(type) : Utils.keys(ads().optJSONObject(type))));
		}
		return lines;
	}

	public static void showAdParamList() {
		DialogHandler.getInstance().showLogList("广告参数", adLines(true));
	}

	public static void showAdPointList() {
		DialogHandler.getInstance().showLogList("广告点位", adLines(false));
	}

	public static void showSdkList() {
		List<String> lines = adLines(true);
		PayConfig pay = PayHandler.getInstance().config;
		for (String name : pay.getSDKPlatformNames()) {
			// Inserting at index 0 puts the payment lines before the ad lines, in the reverse of
			// their config order.
			lines.add(0, "支付 " + name + "：" + pay.getPayClassName(name));
		}
		DialogHandler.getInstance().showLogList("SDK列表", lines);
	}

	public static void showPayCodeList() {
		List<String> lines = new ArrayList<String>();
		JSONObject codes = PayHandler.getInstance().payCodes.json;
		for (String code : Utils.keys(codes)) {
			lines.add("计费点 " + code + "：" + codes.optInt(code) + "元");
		}
		DialogHandler.getInstance().showLogList("计费点列表", lines);
	}
}
