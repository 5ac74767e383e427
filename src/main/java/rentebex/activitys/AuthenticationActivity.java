/*
 * Decides at launch whether the player goes through real-name authentication or straight to the
 * activity named in the KENG_ACTIVITY meta-data. An online switch can bypass everything. Otherwise
 * the cached play-time and spend counters reset when the day or month number advances, and tourist
 * state is cleared after more than 15 days since the recorded day. The check itself runs only when
 * the manifest enables it or the channel is test, and results are left in public static fields.
 */
package rentebex.activitys;

import android.os.Bundle;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.utils.ChineseCalendarUtils;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class AuthenticationActivity extends KengBaseActivity
{
	/**
	 * Checked before checkHealthTipsDuration, so the duration check is skipped while this is true.
	 */
	public static boolean isShowHealthTipsing = false;
	/**
	 * Raw KENG_ANTIINDULGENCE meta-data value; only "open" turns the check on.
	 */
	public static String isShowAuthentication = null;
	public static boolean isShowAuthenticationMode = false;
	public static ChineseCalendarUtils chineseCalendarUtils; // 使用中国公历工具类
	public static String isCloseAuthenticationStr; // 是否取消实名认证（读取在线参数，当前可强制关闭实名）,true:关闭实名认证，false：开启实名认证
	public static Boolean isCloseAuthenticationBool;// 是否取消实名认证（读取在线参数，当前可强制关闭实名）,true:关闭实名认证，false：开启实名认证

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rentebex_authentication);

		// Statics outlive the activity, so they are cleared before each read. The default "false"
		// keeps authentication on when the online value is absent, and parseBoolean yields false
		// for anything but "true" in any letter case.
		isCloseAuthenticationStr = null;
		isCloseAuthenticationBool = false;
		isCloseAuthenticationStr = KengSDK.getInstance().getOnlineData("ANTIINDULGENCE_IS_CLOSE", "false");
		isCloseAuthenticationBool = Boolean.parseBoolean(isCloseAuthenticationStr);

		if (!isCloseAuthenticationBool)
		{
			ZLog.log("进入实名认证页面");
			chineseCalendarUtils = new ChineseCalendarUtils();
			String daydata = SharedObject.getString("keng_daydata"); // 获取缓存日期
			String monthdata = SharedObject.getString("keng_monthdata"); // 获取缓存月份
			String daydatanow = KengSDK.getInstance().getDayData(); // 当前日期
			String monthdatanow = KengSDK.getInstance().getMonthData(); // 当前月份
			String currentDate = KengSDK.getInstance().getDate();
			// A counter resets only when the current number is larger than the cached one. For
			// example, cached day 5 and today 6 zeroes the play time and stores 6; a null cache
			// skips the reset.
			if (daydata != null && Integer.parseInt(daydatanow) > Integer.parseInt(daydata)) // 缓存的日期小于当前日期
			{
				SharedObject.updateKey("keng_authentication_time", "0"); // 重置防沉迷倒计时时间
				SharedObject.updateKey("keng_daydata", daydatanow); // 更新日期
			}

			// The spend total follows the same rule by month, so cached month 3 and current month
			// 4 set it back to 0.
			if (monthdata != null && Integer.parseInt(monthdatanow) > Integer.parseInt(monthdata)) // 缓存的月份小于当前月份
			{
				SharedObject.updateKey("keng_authentication_buymoney", "0"); // 重置充值金额
				SharedObject.updateKey("keng_monthdata", monthdatanow); // 更新月份
			}
			
			// 以下是为了检测用户上一次登录的日期是否超过两周，如果是，则自动关闭游客模式
			String lastDayRecord = KengSDK.getInstance().fileRead(Utils.getMetaDataKey("KENG_APPID") + "kengday.txt");
			if (lastDayRecord.length() > 11) { lastDayRecord = lastDayRecord.substring(0,10); } // 只保留日期部分，避免记录中带有时分秒导致判断报错
			
			// More than 15 days since the recorded day clears tourist mode and its timer and sets
			// isShowAuthenticationMode. The record file is then emptied so the next launch does
			// not repeat the reset.
			if (lastDayRecord != null && KengSDK.getInstance().dateDiff(lastDayRecord, currentDate) > 15) { // 超过15天
				SharedObject.updateKey("keng_touristmode", "default"); // 重置游客模式
				SharedObject.updateKey("keng_touristmode_time", "0"); // 重置游客模式时间
				isShowAuthenticationMode = true;
				KengSDK.getInstance().fileWrite("",Utils.getMetaDataKey("KENG_APPID") + "kengday.txt");
			}

			String touristmode = SharedObject.getString("keng_touristmode"); // 获取游客模式
			if (touristmode == null) // 若是第一次，要把缓存所有信息置零
			{
				SharedObject.updateKey("keng_touristmode", "default"); // 游客模式默认为未使用（default）
			}

			String userdata = SharedObject.getString("keng_userdata"); // 获取用户信息
			if (userdata == null) // 若是第一次，要把缓存所有信息置零
			{
				SharedObject.updateKey("keng_userdata", "false"); // 用户信息默认false
			}

			String buymoneystr = SharedObject.getString("keng_authentication_buymoney"); // 获取最大充值金额
			if (buymoneystr == null) // 若是第一次，要把缓存所有信息置零
			{
				SharedObject.updateKey("keng_authentication_buymoney", "0"); // 初始值金额设为0
			}

			isShowAuthentication = Utils.getMetaDataKey("KENG_ANTIINDULGENCE"); // 读取防沉迷参数

			// Either condition is enough, so the test channel forces the check even when
			// KENG_ANTIINDULGENCE is not "open".
			if ((isShowAuthentication != null && isShowAuthentication.equals("open")) || //如果是open才开启防沉迷
					(Utils.getChannel() != null && Utils.getChannel().equals("test"))) // 如果是测试渠道
			{
				String isShowedAuthentication = SharedObject.getString("keng_authentication"); // 是否已经弹出防沉迷
				String touristmodetime = SharedObject.getString("keng_touristmode_time"); // 获取游客模式倒计时时间
				if (touristmodetime == null) // 若是第一次，要把缓存所有信息置零
				{
					SharedObject.updateKey("keng_touristmode_time", "0"); // 游客模式倒计时时间默认为0
				}
				// A null keng_authentication marks a first launch, which shows the authentication
				// view instead of starting the game. Later launches start the game and, for
				// players under 18, check the healthy-play time scope.
				if (isShowedAuthentication == null) // 若是第一次进入程序，则直接弹出防沉迷框
				{
					KengSDK.getInstance().showAuthenticationView(this);
				} else
				// 此时是第二次进入程序（第一次进入程序已弹出防沉迷）
				{
					IntroductoryPagesActivity.runActivity(Utils.getMetaDataKey("KENG_ACTIVITY"));
					if (KengSDK.getInstance().getAuthenticationAge() < 18) // 判断是否是未成年人
					{
						ChineseCalendarUtils.isCurrentInTimeScope(); // 判断当前是否是健康游戏时间
						if (!isShowHealthTipsing) // 若是健康游戏提示没有弹出过
						{
							KengSDK.getInstance().checkHealthTipsDuration();
						}
					}
				}
			} else
			// 未开启防沉迷且非测试渠道，直接跳过实名认证
			{
				IntroductoryPagesActivity.runActivity(Utils.getMetaDataKey("KENG_ACTIVITY"));
			}
		} else
		// 关闭了实名认证，直接跳过
		{
			IntroductoryPagesActivity.runActivity(Utils.getMetaDataKey("KENG_ACTIVITY"));
		}
	}
}
