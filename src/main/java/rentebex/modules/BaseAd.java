/*
 * Shared base for ads: subclasses set loaded, and isLoaded reports it.
 */
package rentebex.modules;

/** 插屏、视频、开屏广告，onLoad加载成功后isLoaded */
public abstract class BaseAd implements ZAd {
	protected boolean loaded;

	@Override
	public boolean isLoaded() {
		return loaded;
	}
}
