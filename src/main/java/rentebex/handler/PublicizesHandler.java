/*
 * Singleton that reads the ad config and, when created, creates and loads every ad class the
 * config lists. It also tracks the banner on screen and shows the splash ad.
 */
package rentebex.handler;

import rentebex.config.PublicizesConfig;
import rentebex.factorys.PublicizesFactory;
import rentebex.listeners.CommonCallListener;
import rentebex.modules.*;
import rentebex.utils.Utils;

public class PublicizesHandler {
	private static PublicizesHandler mInstance;

	public static PublicizesHandler getInstance() {
		if (mInstance == null) {
			mInstance = new PublicizesHandler();
		}
		return mInstance;
	}

	/**
	 * Field initializers run before the constructor body, so the config is read before the loop
	 * below uses it.
	 */
	public PublicizesConfig config = new PublicizesConfig("kengadsdk.config");
	public BannerAd currentBannerAd; // 展示中的横幅

	private PublicizesHandler() {
		if (config.json != null) {
			for (String type : Utils.keys(config.json)) {
				// Each class name goes to the factory, which skips a class already created under
				// another tag.
				for (String tag : Utils.keys(config.json.optJSONObject(type))) {
					PublicizesFactory.initZAd(config.json.optJSONObject(type).optString(tag));
				}
			}
		}
	}

	/** 开屏广告："ad"中的"splash" */
	public void showSplashAd(CommonCallListener listener) {
		String className = config.getAdClassName("splash");
		ZAd ad = className == null ? null : PublicizesFactory.getZAdFromClass(className);
		if (ad != null && ad.isLoaded()) {
			ad.onShow();
			listener.onSuccess();
		} else {
			// Both failures use code 1, and the message tells a missing config apart from an ad
			// that has not loaded.
			listener.onError(1, className == null ? "没有开屏广告配置" : "开屏广告没有加载成功");
		}
	}
}
