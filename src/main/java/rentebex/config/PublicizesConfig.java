/*
 * Holds the ad config read from an asset and maps an ad type and a tag to a class name.
 */
package rentebex.config;

import org.json.JSONObject;

import rentebex.utils.Utils;

/** 广告配置：{"ad": {标示: 类}, "video": {...}, "banner": {...}} */
public class PublicizesConfig {
	public JSONObject json;

	public PublicizesConfig(String assetName) {
		json = Utils.getAssetJson(assetName);
	}

	private String getClassName(String type, String tag) {
		// Null comes back when the asset was unreadable, the type is missing or the tag is
		// missing, e.g. getVideoClassName("x") with no "x" under "video".
		JSONObject tags = json == null ? null : json.optJSONObject(type);
		return tags == null ? null : tags.optString(tag, null);
	}

	public String getAdClassName(String tag) {
		return getClassName("ad", tag);
	}

	public String getVideoClassName(String tag) {
		return getClassName("video", tag);
	}

	public String getBannerClassName(String tag) {
		return getClassName("banner", tag);
	}
}
