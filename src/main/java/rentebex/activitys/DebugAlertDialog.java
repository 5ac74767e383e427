/*
 * Builds a debug panel whose buttons are all wired in builder to one click listener that
 * dispatches on the view id to payment, ad, authentication, float-view and diagnostic actions of
 * KengSDK and its handlers. Ad buttons ask for a tag in an edit dialog, map it to an ad class
 * through the publicize config, and pass it to showZAd, which reports each failure in a dialog.
 * Float-view toggling works on static views held by KengSDK, while the current page is tracked per
 * dialog.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.json.JSONObject;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.core.KengSDKEvents;
import rentebex.factorys.PublicizesFactory;
import rentebex.handler.DebugHandler;
import rentebex.handler.DialogHandler;
import rentebex.handler.PublicizesHandler;
import rentebex.listeners.CommonCloseListener;
import rentebex.listeners.DialogListener;
import rentebex.listeners.EditTextListener;
import rentebex.listeners.ExchangeListener;
import rentebex.listeners.PostListener;
import rentebex.modules.BannerAd;
import rentebex.modules.BaseAd;
import rentebex.modules.ZAd;
import rentebex.nativesdk.NativeADSDK;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class DebugAlertDialog extends AlertDialog
{
	public DebugAlertDialog(Context context) {
		super(context);
	}

	private static Boolean isTestPay = false;

	/**
	 * Kept per dialog instance while the float views are static, so a new dialog starts at 1
	 * whichever view is currently visible.
	 */
	private int changeTag = 1; // 记录当前展示的浮标界面（1为第一个界面；2为第二个界面）

	/**
	 * Lets the superclass build the layout first, because every lookup below searches currentView;
	 * then attaches the same listener to each button and returns this for chaining.
	 */
	@Override
	public AlertDialog builder(int resId) {
		super.builder(resId);

		currentView.findViewById(R.id.comment_log).setOnClickListener(listener);
		currentView.findViewById(R.id.get_appid).setOnClickListener(listener);
		currentView.findViewById(R.id.show_auth).setOnClickListener(listener);
		currentView.findViewById(R.id.show_healthytime1).setOnClickListener(listener);
		currentView.findViewById(R.id.show_healthytime2).setOnClickListener(listener);
		currentView.findViewById(R.id.pay_btn).setOnClickListener(listener);
		currentView.findViewById(R.id.pay_btntest).setOnClickListener(listener);
		currentView.findViewById(R.id.change_float).setOnClickListener(listener);
		currentView.findViewById(R.id.initad).setOnClickListener(listener);
		currentView.findViewById(R.id.showinter).setOnClickListener(listener);
		currentView.findViewById(R.id.shoevideo).setOnClickListener(listener);
		currentView.findViewById(R.id.shoebanner).setOnClickListener(listener);
		currentView.findViewById(R.id.closebanner).setOnClickListener(listener);
		currentView.findViewById(R.id.shownative).setOnClickListener(listener);
		currentView.findViewById(R.id.closenative).setOnClickListener(listener);
		currentView.findViewById(R.id.shenhe).setOnClickListener(listener);
		currentView.findViewById(R.id.servertime).setOnClickListener(listener);
		currentView.findViewById(R.id.showexchangecode).setOnClickListener(listener);
		currentView.findViewById(R.id.cheakAdPos).setOnClickListener(listener);
		currentView.findViewById(R.id.cheakLiuHai).setOnClickListener(listener);
		currentView.findViewById(R.id.cheakPhoneDebug).setOnClickListener(listener);
		currentView.findViewById(R.id.paycodes).setOnClickListener(listener);
		currentView.findViewById(R.id.sdklist).setOnClickListener(listener);
		currentView.findViewById(R.id.adParam).setOnClickListener(listener);
		currentView.findViewById(R.id.sdkVersion).setOnClickListener(listener);
		currentView.findViewById(R.id.pay_moni).setOnClickListener(listener);
		currentView.findViewById(R.id.dialogclose).setOnClickListener(listener);
		currentView.findViewById(R.id.dialogclosebtu).setOnClickListener(listener);

		return this;
	}

	/**
	 * Writes the height into the scroll view's layout params and sets them back so the new size
	 * takes effect; the value is in pixels or a LayoutParams constant such as MATCH_PARENT.
	 */
	public AlertDialog setScrollViewHeight(int height) {
		ScrollView scrollView = currentView.findViewById(R.id.scrollView);
		ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
		layoutParams.height = height;
		scrollView.setLayoutParams(layoutParams);
		return this;
	}

	/**
	 * Returns the requested height from the layout params, not the measured one, so it can be
	 * MATCH_PARENT (-1) or WRAP_CONTENT (-2).
	 */
	public int getScrollViewHeight() {
		ScrollView scrollView = currentView.findViewById(R.id.scrollView);
		ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
		return layoutParams.height;
	}

	// 展示指定类名的广告，失败时弹框说明原因
	private ZAd showZAd(String adClassName, String adPlatform, String adTagName) {
		if (adClassName == null) {
			DialogHandler.getInstance().showDialog("弹出" + adTagName + "失败", "原因：" + adPlatform + "没有" + adTagName + "映射配置信息。");
		} else {
			// The factory result is cast to BaseAd for isLoaded and onLoad; an object of another
			// type would throw ClassCastException here.
			BaseAd ad = (BaseAd) PublicizesFactory.getZAdFromClass(adClassName);
			if (ad != null && ad.isLoaded()) {

				// Only one banner may be current: it is recorded in PublicizesHandler before
				// onShow, and a second one is refused while that slot is set.
				if (ad instanceof BannerAd) {
					if (PublicizesHandler.getInstance().currentBannerAd != null) {
						DialogHandler.getInstance().showDialog("弹出横幅失败", "原因：已有横幅在展示状态中，需要关闭横幅后才能展示第二次。");
					} else {
						PublicizesHandler.getInstance().currentBannerAd = (BannerAd) ad;
						ad.onShow();
					}
				} else {
					ad.onShow();
				}
			} else if (ad == null) {
				DialogHandler.getInstance().showDialog("弹出" + adTagName + "失败", "原因：" + adPlatform + "没有初始化成功" + adTagName + "实例(" + adClassName + ")。");
			} else {
				// The ad exists but is not loaded, so a new load starts before the failure is
				// reported.
				ad.onLoad();
				DialogHandler.getInstance().showDialog("弹出" + adTagName + "失败", "原因：" + adPlatform + "没有成功加载" + adTagName + "广告，已重新进行加载操作。");
			}
		}
		// Always returns null; every caller here ignores the result.
		return null;
	}

	/**
	 * One listener serves all panel buttons and picks the action by comparing the view id through
	 * an if/else chain.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int resId = v.getId();
			// Simulated payment skips the purchase flow and reports success straight to the
			// registered pay listener. For example, entering 3 calls onPostPay(true, 3), while
			// non-numeric or empty input throws NumberFormatException and shows a toast instead.
			if (resId == R.id.pay_moni) {
				DialogHandler.getInstance().showEditDialog("模拟支付", "输入计费点", "到账", "取消", new DialogListener() {

					@Override
					public void onSure(AlertDialog pDialog) {
						try {
							KengSDKEvents._getPayListener().onPostPay(true, Integer.valueOf(pDialog.getEditMsg()));
						} catch (NumberFormatException e) {
							Utils.showLongToast("计费点需为数字");
						}
					}

					@Override
					public void onCancel() {

					}
				});
			} else if (resId == R.id.pay_btntest) {
				// Opens the SDK text input with a default text; both callbacks only log, so the
				// result can be read in the log list.
				KengSDK.getInstance().showInput("默认文案", 0, new CommonCloseListener() {

					@Override
					public void onClose() {
						ZLog.log("关闭回调");
					}
				}, new EditTextListener() {

					@Override
					public void getText(String text) {
						ZLog.log("输出文案：" + text);
					}
				});
			} else if (resId == R.id.change_float) {
				// The test changeTag <= 1 covers the initial value. The first tap hides
				// floatview1, shows floatview2 and stores 2; the next tap swaps them back.
				if (changeTag <= 1) // 如果当前展示第一个界面，则跳转到第二个界面
				{
					changeTag = 2;
					KengSDK.floatview1.setVisibility(View.GONE);
					KengSDK.floatview2.setVisibility(View.VISIBLE);
				} else // 如果当前展示第二个界面，则跳转到第一个界面
				{
					changeTag = 1;
					KengSDK.floatview1.setVisibility(View.VISIBLE);
					KengSDK.floatview2.setVisibility(View.GONE);
				}
			} else if (resId == R.id.sdkVersion) {
				DialogHandler.getInstance().showDialog("KengSDK版本", KengSDK.getVersion());
			} else if (resId == R.id.comment_log) {
				// Lists the messages collected in ZLog.logs.
				DialogHandler.getInstance().showLogList("AiLog", ZLog.logs);
			} else if (resId == R.id.get_appid) {
				// Nothing is shown when the KENG_APPID meta-data is missing.
				if (Utils.getMetaDataKey("KENG_APPID") != null)
					DialogHandler.getInstance().showDialog("游戏appid", Utils.getMetaDataKey("KENG_APPID"));
			} else if (resId == R.id.show_auth) {
				// Utils.getContext() must be an Activity for this cast. The panel closes
				// afterwards, as it does for the next two buttons.
				KengSDK.getInstance().showAuthenticationView((Activity) Utils.getContext());
				DebugAlertDialog.this.dismiss();
			} else if (resId == R.id.show_healthytime1) {
				KengSDK.getInstance().showHealthTipsTimeSlot();
				DebugAlertDialog.this.dismiss();
			} else if (resId == R.id.show_healthytime2) {
				// This button opens the login view.
				KengSDK.getInstance().showLoginView();
				DebugAlertDialog.this.dismiss();
			} else if (resId == R.id.adParam) {
				DebugHandler.showAdParamList();
			} else if (resId == R.id.sdklist) {
				DebugHandler.showSdkList();
			} else if (resId == R.id.paycodes) {
				DebugHandler.showPayCodeList();
			} else if (resId == R.id.cheakPhoneDebug) {
				DialogHandler.getInstance().showDialog("是否为测试机器", (KengSDK.getInstance().isPhoneDebug() ? "属于测试机器" : "非测试机器")
						+ "\n（当为测试机器时，会有一个测试悬浮球，用于测试SDK相关功能使用；添加android.rentebex.debug.test文件到SD卡可使设备成为测试设备。）");
			} else if (resId == R.id.cheakLiuHai) {
				DialogHandler.getInstance().showDialog("是否为刘海屏",
						KengSDK.getInstance().isNotch() ? "属于刘海屏" : "不属于刘海屏\n（注意：Android9.0以上可精准获取，以下版本需要根据平台实际情况处理。）");
			} else if (resId == R.id.cheakAdPos) {
				DebugHandler.showAdPointList();
			} else if (resId == R.id.dialogclose) {
				DebugAlertDialog.this.dismiss();
			} else if (resId == R.id.dialogclosebtu) // 点击密码控件隐藏悬浮球，如果有弹开悬浮球界面就直接隐藏并关闭调试界面
			{
				if (KengSDK.floatview1.getVisibility() == View.VISIBLE) // 上方浮标1呈现中
				{
					KengSDK.floatview1.setVisibility(View.GONE);
					DebugAlertDialog.this.dismiss();
				}
				if (KengSDK.floatview2.getVisibility() == View.VISIBLE) // 上方浮标2呈现中
				{
					KengSDK.floatview2.setVisibility(View.GONE);
					DebugAlertDialog.this.dismiss();
				}
			} else if (resId == R.id.pay_btn) {
				// The entry is parsed once for the warning log and again for pay, so bad input
				// throws before the log line and pay is never called. For example, "12" logs
				// int=12 and then calls pay(12).
				DialogHandler.getInstance().showEditDialog("真实支付", "输入计费点", "支付", "取消", new DialogListener() {

					@Override
					public void onSure(AlertDialog pDialog) {
						try {
							ZLog.warning("支付ID：" + pDialog.getEditMsg() + " int=" + Integer.valueOf(pDialog.getEditMsg()));
							KengSDK.getInstance().pay(Integer.valueOf(pDialog.getEditMsg()));
						} catch (NumberFormatException e) {
							Utils.showLongToast("计费点需为数字");
						}
					}

					@Override
					public void onCancel() {

					}
				});
			} else if (resId == R.id.initad) {

				// Shows only the current channel name.
				DialogHandler.getInstance().showDialog("当前渠道", Utils.getChannel());
			} else if (resId == R.id.showinter) {
				DialogHandler.getInstance().showEditDialog("展示插屏", "输入广告标示", "展示", "取消", new DialogListener() {

					@Override
					public void onSure(AlertDialog pDialog) {
						// The entered tag selects the ad class from the publicize config, which is
						// null when unmapped. The tag is also passed as adPlatform, so failure
						// dialogs name it.
						String adClass = PublicizesHandler.getInstance().config.getAdClassName(pDialog.getEditMsg());
						showZAd(adClass, pDialog.getEditMsg(), "插屏");
					}

					@Override
					public void onCancel() {
					}
				});
			} else if (resId == R.id.shoevideo) {
				DialogHandler.getInstance().showEditDialog("展示视频", "输入广告标示", "展示", "取消", new DialogListener() {
					@Override
					public void onSure(AlertDialog pDialog) {
						// Same flow as the interstitial, using the video mapping.
						String adClass = PublicizesHandler.getInstance().config.getVideoClassName(pDialog.getEditMsg());
						showZAd(adClass, pDialog.getEditMsg(), "视频");
					}

					@Override
					public void onCancel() {
					}
				});
			} else if (resId == R.id.shoebanner) {
				DialogHandler.getInstance().showEditDialog("展示横幅", "输入广告标示", "展示", "取消", new DialogListener() {

					@Override
					public void onSure(AlertDialog pDialog) {
						// Banner mapping; showZAd refuses the banner while another one is current.
						String adClass = PublicizesHandler.getInstance().config.getBannerClassName(pDialog.getEditMsg());
						showZAd(adClass, pDialog.getEditMsg(), "横幅");
					}

					@Override
					public void onCancel() {
					}
				});
			} else if (resId == R.id.closebanner) {
				KengSDK.getInstance().closeBanner();
			} else if (resId == R.id.shownative) {
				// Native big-banner show and close call NativeADSDK directly, without showZAd and
				// its checks.
				NativeADSDK.showBigBannerAd();
			} else if (resId == R.id.closenative) {
				NativeADSDK.closeBigBannerAd();
			} else if (resId == R.id.shenhe) {
				DialogHandler.getInstance().showDialog("审核状态", KengSDK.getInstance().isInReview() ? "审核中" : "非审核");
			} else if (resId == R.id.servertime) {
				// Asynchronous: the dialog appears when the server answers and shows either the
				// raw JSON or the error text.
				Utils.getServerTime(new PostListener() {

					@Override
					public void onSuccess(JSONObject json) {
						DialogHandler.getInstance().showDialog("服务器时间", json.toString());
					}

					@Override
					public void onError(String eMsg) {
						DialogHandler.getInstance().showDialog("服务器时间", "发生错误：" + eMsg);
					}
				});
			} else if (resId == R.id.showexchangecode) {
				// Each exchange outcome is reported only as a toast with the returned data, the
				// error type and message, or the cancel.
				KengSDK.getInstance().showExchangeCode(new ExchangeListener() {

					@Override
					public void onSuccess(JSONObject data) {
						Utils.showLongToast("兑换成功：" + data.toString());
					}

					@Override
					public void onError(int type, String eMsg) {
						Utils.showLongToast("兑换错误：" + type + "," + eMsg);
					}

					@Override
					public void onCancel() {
						Utils.showLongToast("兑换取消");
					}
				});
			}
		}
	};

	/**
	 * Logs the flag on every call before returning it; the flag is static, so all panel instances
	 * share it.
	 */
	public static Boolean getIsTestPay() {
		ZLog.log("测试面板输出当前是否为测试支付（测试支付会修改支付金额为0.01）：" + isTestPay);
		return isTestPay;
	}
}
