package paysdk;

import rentebex.core.KengSDKEvents;
import rentebex.modules.BasePay;

/**
 * Stand-in for the outside pay SDK's payment (billing is not rebuilt): it answers unpaid, and
 * always so when StubPayInit has not run. Only a test's own call sets paid.
 */
public class StubPay extends BasePay {
	public static boolean paid = false;

	@Override
	public void pay(int payCode) {
		KengSDKEvents._getPayListener().onPostPay(StubPayInit.inited && paid, payCode);
	}
}
