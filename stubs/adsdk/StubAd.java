package adsdk;

import android.app.Activity;
import android.view.*;
import android.widget.*;

import rentebex.modules.BaseAd;
import rentebex.utils.Utils;

/**
 * Stand-in for the ad network's interstitial, video and splash ads (not rebuilt): onShow puts a
 * plain placeholder over the current activity, which a tap removes; after a show it needs onLoad.
 */
public class StubAd extends BaseAd {
	static TextView placeholder(String text, int color, int height, int gravity) {
		TextView view = new TextView(Utils.getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(color);
		((Activity) Utils.getContext()).addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, gravity));
		return view;
	}

	@Override
	public void onLoad() {
		loaded = true;
	}

	@Override
	public void onShow() {
		loaded = false;
		placeholder("广告（点击关闭）", 0xFF6A1B9A, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER).setOnClickListener(v -> ((ViewGroup) v.getParent()).removeView(v));
	}
}
