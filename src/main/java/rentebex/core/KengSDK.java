/*
 * Main entry point of the SDK: a lazily created singleton that caches online parameters, sets up
 * payment and the test float buttons, and runs the anti-addiction flow. The real-name dialog
 * either stores a birthday or starts tourist mode in SharedObject. playGame then opens the game
 * activity and, for users under 18, checks the night-time window and starts a per-minute play
 * counter that ends in a health tip. Dates and ages are handled as yyyyMMdd strings, and many
 * methods read the context Utils holds, so it must already be the current page.
 */
package rentebex.core;

import android.app.Activity;
import android.net.Uri;
import android.os.*;
import android.text.format.DateUtils;
import android.view.*;
import android.widget.*;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import rentebex.activitys.*;
import rentebex.baseframe.kengsdk.R;
import rentebex.handler.*;
import rentebex.listeners.*;
import rentebex.utils.*;

public class KengSDK {
	private static KengSDK mInstance;
	// 测试浮标（测试机器才有）
	public static View floatview1;
	public static View floatview2;

	/**
	 * The first call also runs the constructor, which starts the background fetch of online
	 * parameters.
	 */
	public static KengSDK getInstance() {
		if (mInstance == null) {
			mInstance = new KengSDK();
		}
		return mInstance;
	}

	public static String getVersion() {
		return "2.0.0";
	}

	/** 在线参数缓存下来，下次启动生效 */
	private KengSDK() {
		// Each returned key is written to SharedObject as a string. getOnlineData reads those
		// stored values, so a reply that arrives late only affects reads made after it is stored.
		Utils.get("online", new PostListener() {
			@Override
			public void onSuccess(JSONObject json) {
				for (String key : Utils.keys(json)) {
					SharedObject.updateKey(key, json.optString(key));
				}
				ZLog.log("在线参数：" + json);
			}

			@Override
			public void onError(String eMsg) {
				ZLog.warning("在线参数获取失败：" + eMsg);
			}
		});
	}

	/**
	 * Utils.init runs first because the payment setup and the float views below use the current
	 * page as their context.
	 */
	public void init(final Activity activity) {
		Utils.init(activity);
		PayHandler.initApplication();
		PayHandler.getInstance().init();
		if (isPhoneDebug()) {
			// The test buttons appear only when the marker file checked by isPhoneDebug exists,
			// and the second button starts hidden.
			floatview1 = addFloatView(activity, Gravity.TOP | Gravity.LEFT);
			floatview2 = addFloatView(activity, Gravity.BOTTOM | Gravity.RIGHT);
			floatview2.setVisibility(View.GONE);
		}
	}

	private View addFloatView(final Activity activity, int gravity) {
		Button button = new Button(activity);
		button.setText("SDK测试");
		// Each click opens a new debug panel.
		button.setOnClickListener(v -> new DebugAlertDialog(activity).builder(R.layout.rentebex_debug).show());
		activity.addContentView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
		return button;
	}

	public String getOnlineData(String key, String defaultValue) {
		// A key never received reads as null and falls back to defaultValue.
		return SharedObject.getString(key) == null ? defaultValue : SharedObject.getString(key);
	}

	public boolean isInReview() {
		// Only the exact string "true" counts as in review.
		return getOnlineData("KENG_IN_REVIEW", "false").equals("true");
	}

	/**
	 * Formats the current time in the default time zone, so the day and month keys follow local
	 * dates.
	 */
	private String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public String getDayData() {
		return now("yyyyMMdd");
	}

	public String getMonthData() {
		return now("yyyyMM");
	}

	public String getDate() {
		return now("yyyy-MM-dd");
	}

	/** 两个yyyy-MM-dd日期相差的天数，读不出时为0 */
	public long dateDiff(String from, String to) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Rounding to whole days absorbs the hour of drift across a daylight-saving change.
			// For example, the 1st to the 31st of the same month gives 30, and a reversed pair
			// gives a negative number.
			return Math.round((format.parse(to).getTime() - format.parse(from).getTime()) / (double) DateUtils.DAY_IN_MILLIS);
		} catch (Exception e) {
			return 0;
		}
	}

	private File sdFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	public String fileRead(String name) {
		try {
			// Any read failure, including a missing file, gives an empty string.
			return new String(Files.readAllBytes(sdFile(name).toPath()), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public void fileWrite(String text, String name) {
		try {
			Files.write(sdFile(name).toPath(), text.getBytes("UTF-8"));
		} catch (Exception e) {
			ZLog.warning("写入文件" + name + "失败：" + e);
		}
	}

	public boolean isPhoneDebug() {
		// Only whether the file exists matters, not what it contains.
		return sdFile("android.rentebex.debug.test").exists();
	}

	/** Android9.0以上按刘海区域判断 */
	public boolean isNotch() {
		// Below Android 9 the display-cutout API is unavailable, so the method reports no notch.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return false;
		}
		// The current context must be an activity; the insets are null before the window is
		// attached.
		WindowInsets insets = ((Activity) Utils.getContext()).getWindow().getDecorView().getRootWindowInsets();
		return insets != null && insets.getDisplayCutout() != null;
	}

	/** 实名的周岁，游客为0 */
	public int getAuthenticationAge() {
		try {
			// Subtracting yyyyMMdd numbers and dividing by 10000 gives full years. A birthday
			// exactly 18 years back leaves 180000, so the age is 18; one day later in the same
			// month leaves 179999, so the age is 17. An absent or non-numeric birthday counts as
			// 0.
			return (Integer.parseInt(getDayData()) - Integer.parseInt(SharedObject.getString("keng_userdata"))) / 10000;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 身份证号的生日，号码不对时为null */
	private String getBirthday(String idCard) {
		// Non-lenient parsing rejects impossible dates such as 20080230, which a lenient format
		// would roll over into March.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			// The number needs 18 characters: digits, with an optional uppercase X as the last
			// one. Characters 7 to 14 are the birth date, which is re-formatted so the stored
			// value is eight digits.
			return idCard.matches("\\d{17}[\\dX]") ? format.format(format.parse(idCard.substring(6, 14))) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public void showAuthenticationView(final Activity activity) {
		// The dialog can't be cancelled, so the user must press one of its two buttons.
		final AlertDialog dialog = new AlertDialog(activity).builder(R.layout.rentebex_authentication_view);
		dialog.setCancelable(false);
		// A blank name or an invalid ID keeps the dialog open and shows a toast. Otherwise the
		// birthday and the authenticated flag are stored, and a running tourist session is closed.
		dialog.findViewById(R.id.auth_sure).setOnClickListener(v -> {
			String name = ((EditText) dialog.findViewById(R.id.auth_name)).getText().toString().trim();
			String birthday = getBirthday(((EditText) dialog.findViewById(R.id.auth_idcard)).getText().toString().trim());
			if (name.length() == 0 || birthday == null) {
				Utils.showLongToast("姓名或身份证号码错误，请重新输入");
				return;
			}
			SharedObject.updateKey("keng_userdata", birthday);
			SharedObject.updateKey("keng_authentication", "true");
			if ("start".equals(SharedObject.getString("keng_touristmode"))) {
				SharedObject.updateKey("keng_touristmode", "end");
			}
			ZLog.log("实名认证成功");
			playGame(activity, dialog);
		});
		// Tourist mode goes from start to end, and once ended it can't be restarted from here.
		dialog.findViewById(R.id.auth_tourist).setOnClickListener(v -> {
			String touristmode = SharedObject.getString("keng_touristmode");
			if ("end".equals(touristmode)) {
				Utils.showLongToast("游客体验时间已用完，请进行实名认证");
				return;
			}
			// Only the first tourist entry records the start date, in the external file named
			// after the app id. Entering again during a running session just continues it.
			if (!"start".equals(touristmode)) {
				SharedObject.updateKey("keng_touristmode", "start");
				fileWrite(getDate(), Utils.getMetaDataKey("KENG_APPID") + "kengday.txt");
				SharedObject.updateKey("keng_authentication", "true");
			}
			ZLog.log("进入游客模式");
			playGame(activity, dialog);
		});
		dialog.show();
	}

	/** 在实名认证页时同再次进入：进游戏，查防沉迷 */
	private void playGame(Activity activity, AlertDialog dialog) {
		// Outside AuthenticationActivity only the dialog closes, for example when this view was
		// reopened over the game after a tip.
		dialog.dismiss();
		if (activity instanceof AuthenticationActivity) {
			IntroductoryPagesActivity.runActivity(Utils.getMetaDataKey("KENG_ACTIVITY"));
			// Adults skip both checks. The night-time check shows its tip and sets
			// isShowHealthTipsing, which stops the per-minute counter from starting.
			if (getAuthenticationAge() < 18) {
				ChineseCalendarUtils.isCurrentInTimeScope();
				if (!AuthenticationActivity.isShowHealthTipsing) {
					checkHealthTipsDuration();
				}
			}
		}
	}

	/** 每分钟计时：游客60分钟，实名每天90分钟，周六、周日180分钟 */
	public void checkHealthTipsDuration() {
		// Tourists and authenticated users count on separate keys, so each total persists across
		// starts.
		boolean tourist = "start".equals(SharedObject.getString("keng_touristmode"));
		String timeKey = tourist ? "keng_touristmode_time" : "keng_authentication_time";
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// The limits in minutes are 60 for tourists, 180 on Saturday or Sunday, and 90 on other
		// days. When the limit is reached, a tourist session is ended, the tip is shown, and the
		// method returns without scheduling again, which stops the counter.
		if (SharedObject.getInt(timeKey) >= (tourist ? 60 : day == Calendar.SATURDAY || day == Calendar.SUNDAY ? 180 : 90)) {
			if (tourist) {
				SharedObject.updateKey("keng_touristmode", "end");
			}
			showLoginView();
			return;
		}
		// Every minute on the main thread the counter goes up by one, today's date is stored as
		// keng_daydata, and the check runs again. Starting from 0 on a weekday, the tip appears
		// when the count reaches 90.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			SharedObject.updateKey(timeKey, String.valueOf(SharedObject.getInt(timeKey) + 1));
			SharedObject.updateKey("keng_daydata", getDayData());
			checkHealthTipsDuration();
		}, DateUtils.MINUTE_IN_MILLIS);
	}

	public void showLoginView() {
		String userdata = SharedObject.getString("keng_userdata");
		// A missing or "false" birthday means the user has no real-name record, so confirming the
		// tip opens the authentication view instead of closing the page.
		showHealthTips("您今日的游戏时间已用完，请注意休息。", userdata == null || userdata.equals("false"));
	}

	public void showHealthTipsTimeSlot() {
		showHealthTips("根据国家防沉迷规定，每日22:00至次日8:00不得为未成年人提供游戏服务。", false);
	}

	private void showHealthTips(String msg, final boolean authentication) {
		// Marks a tip as showing so that playGame does not start another counter.
		AuthenticationActivity.isShowHealthTipsing = true;
		DialogHandler.getInstance().show("健康游戏提示", msg, null, "确定", null, new DialogListener() {
			@Override
			public void onSure(AlertDialog dialog) {
				// Finishing the current page ends play for an authenticated user; the dialog can't
				// be cancelled, so confirming is the only way out.
				if (authentication) {
					showAuthenticationView((Activity) Utils.getContext());
				} else {
					((Activity) Utils.getContext()).finish();
				}
			}

			@Override
			public void onCancel() {
			}
		}).setCancelable(false);
	}

	public void pay(int payCode) {
		PayHandler.getInstance().pay(payCode);
	}

	public void closeBanner() {
		// Clearing the field after onClose lets a new banner be shown.
		if (PublicizesHandler.getInstance().currentBannerAd != null) {
			PublicizesHandler.getInstance().currentBannerAd.onClose();
			PublicizesHandler.getInstance().currentBannerAd = null;
		}
	}

	public void showInput(String text, int type, final CommonCloseListener closeListener, final EditTextListener textListener) {
		// The edit field is filled with text once the dialog exists. On confirm, the typed text
		// reaches textListener before closeListener is called; cancel only calls closeListener.
		AlertDialog dialog = DialogHandler.getInstance().showEditDialog("输入", "", "确定", "取消", new DialogListener() {
			@Override
			public void onSure(AlertDialog dialog) {
				textListener.getText(dialog.getEditMsg());
				closeListener.onClose();
			}

			@Override
			public void onCancel() {
				closeListener.onClose();
			}
		});
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText(text);
	}

	public void showExchangeCode(final ExchangeListener listener) {
		DialogHandler.getInstance().showEditDialog("兑换码", "输入兑换码", "兑换", "取消", new DialogListener() {
			@Override
			public void onSure(AlertDialog dialog) {
				String code = dialog.getEditMsg().trim();
				// The error codes are -2 for a blank code, -1 for a failed request, and otherwise
				// the server's own code and message; code 0 delivers the data object.
				if (code.length() == 0) {
					listener.onError(-2, "兑换码不能为空");
					return;
				}
				// The code is URL-encoded so that spaces and symbols survive the query string.
				Utils.get("exchange?code=" + Uri.encode(code), new PostListener() {
					@Override
					public void onSuccess(JSONObject json) {
						if (json.optInt("code") == 0) {
							listener.onSuccess(json.optJSONObject("data"));
						} else {
							listener.onError(json.optInt("code"), json.optString("msg"));
						}
					}

					@Override
					public void onError(String eMsg) {
						listener.onError(-1, eMsg);
					}
				});
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}
}
