/*
 * Caches ad instances by class name, creating and loading each class only once.
 */
package rentebex.factorys;

import java.util.*;

import rentebex.modules.ZAd;
import rentebex.utils.ZLog;

/** 广告工厂，每个广告类只创建并加载一次 */
public class PublicizesFactory {
	private static Map<String, ZAd> ads = new HashMap<String, ZAd>();

	public static void initZAd(String className) {
		try {
			if (!ads.containsKey(className)) {
				ZAd ad = (ZAd) Class.forName(className).newInstance();
				// The instance is stored before onLoad, so an exception from onLoad is logged but
				// the instance stays cached and is not created again.
				ads.put(className, ad);
				ad.onLoad();
			}
		} catch (Exception e) {
			ZLog.warning("广告类" + className + "创建失败：" + e);
		}
	}

	public static ZAd getZAdFromClass(String className) {
		return ads.get(className);
	}
}
