/*
 * Holds the payment-result listener. A successful payment adds the pay code's price to the monthly
 * total and stamps the current month, and each result is logged and shown as a toast.
 */
package rentebex.core;

import rentebex.handler.PayHandler;
import rentebex.listeners.PayListener;
import rentebex.utils.*;

public class KengSDKEvents {
	/** 支付结果：成功时计入本月累计充值金额 */
	private static PayListener payListener = (success, payCode) -> {
		if (success) {
			// For example, a stored total of 190 and a price of 68 become 258; an unknown pay code
			// adds 0.
			int buyMoney = SharedObject.getInt("keng_authentication_buymoney") + PayHandler.getInstance().payCodes.getPrice(payCode);
			SharedObject.updateKey("keng_authentication_buymoney", String.valueOf(buyMoney));
			SharedObject.updateKey("keng_monthdata", KengSDK.getInstance().getMonthData());
		}
		String msg = (success ? "支付成功，计费点：" : "支付失败，计费点：") + payCode;
		ZLog.log(msg);
		Utils.showLongToast(msg);
	};

	public static PayListener _getPayListener() {
		return payListener;
	}
}
