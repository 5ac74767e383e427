/*
 * A payment implementation whose pay method starts paying for one pay code.
 */
package rentebex.modules;

/** 支付结果经KengSDKEvents._getPayListener()回报 */
public abstract class BasePay {
	public abstract void pay(int payCode);
}
