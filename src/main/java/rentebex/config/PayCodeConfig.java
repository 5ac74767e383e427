/*
 * Reads the price table from the asset kengpaycode.config; getPrice gives 0 for a pay code with no
 * entry.
 */
package rentebex.config;

import org.json.JSONObject;

import rentebex.utils.Utils;

/** 计费点配置：{"计费点": 价格（元）} */
public class PayCodeConfig {
	public JSONObject json;

	public PayCodeConfig() {
		json = Utils.getAssetJson("kengpaycode.config");
	}

	public int getPrice(int payCode) {
		return json.optInt(String.valueOf(payCode), 0);
	}
}
