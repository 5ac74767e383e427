/*
 * Keeps the pay implementations created from class names in config order; the first one created is
 * the default, and init empties the list.
 */
package rentebex.factorys;

import java.util.*;

import rentebex.handler.PayHandler;
import rentebex.modules.BasePay;
import rentebex.utils.ZLog;

/** 支付工厂，第一个为默认支付 */
public class PayFactory {
	private static List<BasePay> pays = new ArrayList<BasePay>();

	public static void init() {
		pays.clear();
	}

	public static void initPay(String[] names) {
		for (String name : names) {
			String className = PayHandler.getInstance().config.getPayClassName(name);
			try {
				// A class that fails to load is skipped, so the next class that loads becomes the
				// default.
				pays.add((BasePay) Class.forName(className).newInstance());
			} catch (Exception e) {
				ZLog.warning("支付类" + className + "创建失败：" + e);
			}
		}
	}

	public static BasePay getDefaultPay() {
		return pays.isEmpty() ? null : pays.get(0);
	}
}
