/*
 * An ad that stays on screen until onClose removes it.
 */
package rentebex.modules;

public abstract class BannerAd extends BaseAd {
	public abstract void onClose();
}
