/*
 * Shows a single placeholder native ad, a label 400 pixels high centred over the current page, and
 * removes it on close.
 */
package rentebex.nativesdk;

import android.app.Activity;
import android.view.*;
import android.widget.*;

import rentebex.utils.Utils;

/** 原生大图广告：当前页面上的占位视图 */
public class NativeADSDK {
	private static TextView bigBanner;

	public static void showBigBannerAd() {
		// Showing again while one is up does nothing. Closing clears the field, so a later show
		// adds a fresh view.
		if (bigBanner == null) {
			bigBanner = new TextView(Utils.getContext());
			bigBanner.setText("原生广告");
			bigBanner.setGravity(Gravity.CENTER);
			bigBanner.setBackgroundColor(0xFFFFB300);
			((Activity) Utils.getContext()).addContentView(bigBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 400, Gravity.CENTER));
		}
	}

	public static void closeBigBannerAd() {
		if (bigBanner != null) {
			((ViewGroup) bigBanner.getParent()).removeView(bigBanner);
			bigBanner = null;
		}
	}
}
