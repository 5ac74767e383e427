/*
 * Reports whether the local hour is from 8 through 21. Outside that range, for example at 22 or at
 * 7, it shows the night-time health tip and returns false.
 */
package rentebex.utils;

import java.util.Calendar;

import rentebex.core.KengSDK;

/** 中国公历工具类 */
public class ChineseCalendarUtils {
	public static boolean isCurrentInTimeScope() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 8 && hour < 22) {
			return true;
		}
		KengSDK.getInstance().showHealthTipsTimeSlot();
		return false;
	}
}
