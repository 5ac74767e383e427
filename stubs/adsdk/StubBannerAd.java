package adsdk;

import android.view.*;

import rentebex.modules.BannerAd;

/** Stand-in for the ad network's banner (not rebuilt): a plain placeholder at the bottom on onShow. */
public class StubBannerAd extends BannerAd {
	private View view;

	@Override
	public void onLoad() {
		loaded = true;
	}

	@Override
	public void onShow() {
		loaded = false;
		view = StubAd.placeholder("横幅广告", 0xFF00838F, 150, Gravity.BOTTOM);
	}

	@Override
	public void onClose() {
		((ViewGroup) view.getParent()).removeView(view);
	}
}
