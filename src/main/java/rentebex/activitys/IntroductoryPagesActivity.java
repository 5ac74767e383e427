/*
 * Starts an activity chosen by class name from the context Utils holds, and logs a warning instead
 * of failing when no class has that name.
 */
package rentebex.activitys;

import android.content.*;

import rentebex.utils.*;

public class IntroductoryPagesActivity {
	public static void runActivity(String className) {
		Context context = Utils.getContext();
		try {
			context.startActivity(new Intent(context, Class.forName(className)));
		} catch (ClassNotFoundException e) {
			ZLog.warning("游戏页面" + className + "不存在");
		}
	}
}
