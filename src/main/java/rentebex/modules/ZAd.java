/*
 * Ad contract: onLoad prepares the ad, isLoaded reports whether it is ready, and onShow displays
 * it.
 */
package rentebex.modules;

public interface ZAd {
	boolean isLoaded();

	void onLoad();

	void onShow();
}
