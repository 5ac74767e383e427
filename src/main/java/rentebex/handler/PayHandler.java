/*
 * Keeps one payment handler that loads the payment configuration, runs each configured init class,
 * and passes every payment request through tourist-mode and age-limit checks before handing it to
 * PayFactory's default pay channel. initApplication must run before getInstance returns anything
 * but null, and init must be called separately to set up the SDK platforms.
 */
package rentebex.handler;

import android.app.Activity;

import rentebex.activitys.AuthenticationActivity;
import rentebex.config.PayCodeConfig;
import rentebex.config.PayConfig;
import rentebex.core.KengSDK;
import rentebex.factorys.ApplicationInitFactory;
import rentebex.factorys.PayFactory;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class PayHandler {
	/**支付实例*/
	private static PayHandler mPayHandler;
	/**游客模式使用标记*/
	public static boolean istouristmode = false;

	public static PayHandler getInstance() {
		return mPayHandler;
	}

	/**
	 * PayFactory.init runs on every call, but the handler, with its config load and init classes,
	 * is built only on the first.
	 */
	public static void initApplication() {
		PayFactory.init();// PaySDK框架初始化
		if (mPayHandler == null) {
			mPayHandler = new PayHandler();
		}
	}

	// 支付配置读取与配置
	public PayConfig config;
	public PayCodeConfig payCodes;

	public PayHandler() {
		// 支付配置读取
		config = new PayConfig("kengpaysdkv2.config");
		payCodes = new PayCodeConfig();
		onInitAllPay();
	}

	// 初始化所有支付的支付设置
	private void onInitAllPay() {
		// A null name list means the mapping was not read; names without an init class are
		// skipped.
		String[] payFormNames = config.getInitPayformName();
		if (payFormNames == null) {
			ZLog.warning("读取支付映射配置表失败，配置表为空");
			return;
		}
		for (String pName : payFormNames) {
			String pClass = config.getInitClassName(pName);
			if (pClass != null) {
				ApplicationInitFactory.initApplicationInitClass(pClass);
			}
		}

	}

	/**初始化支付*/
	public void init() {
		PayFactory.initPay(config.getSDKPlatformNames());
	}

	/**发起支付*/
	public void pay(int payCode) {
		if(PayFactory.getDefaultPay() != null){
			/** 游客模式标记 */
			String touristMode = SharedObject.getString("keng_touristmode");
			// A tourist mode of "start" blocks the payment and opens the authentication view
			// instead.
			if(touristMode != null && touristMode.equals("start")){
				istouristmode = true;
				KengSDK.getInstance().showAuthenticationView((Activity)Utils.getContext());
			}else{
				// 未关闭游戏防沉迷时检查年龄与消费限额，已关闭则直接进入支付
				if(!AuthenticationActivity.isCloseAuthenticationBool){
					// Age limits apply only when authentication display is "open" or the channel
					// is "test"; otherwise payment goes straight through.
					if((AuthenticationActivity.isShowAuthentication != null && AuthenticationActivity.isShowAuthentication.equals("open"))
							|| (Utils.getChannel() != null && Utils.getChannel().equals("test"))){
						int userAge = KengSDK.getInstance().getAuthenticationAge();// 未成年人年龄
						// 用户单机支付总金额
						int buyPrice = Integer.parseInt(SharedObject.getString("keng_authentication_buymoney"));
						ZLog.log("输出当前未成年人年龄：" + userAge);
						ZLog.log("输出当前支付总金额：" + buyPrice);
						if (userAge < 8) {
							Utils.showLongToast("未满8周岁用户无法进行道具购买");
						}else if (userAge >= 8 && userAge < 16) {
							if(buyPrice > 200){
								Utils.showLongToast("未满16周岁用户本月累计购买道具金额不得超过200元");
							}else{
								PayFactory.getDefaultPay().pay(payCode);
							}
						}else if (userAge >= 16 && userAge < 18) {
							if(buyPrice > 400){
								Utils.showLongToast("未满18周岁用户本月累计购买道具金额不得超过400元");
							}else{
								PayFactory.getDefaultPay().pay(payCode);
							}
						}else{
							PayFactory.getDefaultPay().pay(payCode);
						}
					}else{
						PayFactory.getDefaultPay().pay(payCode);
					}
				}else{
					PayFactory.getDefaultPay().pay(payCode);
				}
			}
		}else{
			DialogHandler.getInstance().showDialog("温馨提醒", "该游戏的支付通道已关闭或不可用。");
		}
	}

}
