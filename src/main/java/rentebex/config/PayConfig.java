/*
 * Reads the payment-form asset and reports which forms exist and which init and pay class each one
 * names; an absent init or pay key gives null.
 */
package rentebex.config;

import org.json.JSONObject;

import java.util.*;

import rentebex.utils.Utils;

/** 支付配置：{"支付形式": {"init": 初始化类, "pay": 支付类}} */
public class PayConfig {
	private JSONObject json;

	public PayConfig(String assetName) {
		json = Utils.getAssetJson(assetName);
	}

	public String[] getInitPayformName() {
		return json == null ? null : Utils.keys(json).toArray(new String[0]);
	}

	public String getInitClassName(String name) {
		return json.optJSONObject(name).optString("init", null);
	}

	public String[] getSDKPlatformNames() {
		List<String> names = new ArrayList<String>();
		// When the asset could not be read, the loop runs over the still-empty result list, so an
		// empty array comes back.
		for (String name : json == null ? names : Utils.keys(json)) {
			if (getPayClassName(name) != null) {
				names.add(name);
			}
		}
		return names.toArray(new String[0]);
	}

	public String getPayClassName(String name) {
		return json.optJSONObject(name).optString("pay", null);
	}
}
