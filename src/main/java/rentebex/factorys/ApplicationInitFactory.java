/*
 * Creates an instance of a named class through its no-argument constructor and discards it,
 * logging any failure.
 */
package rentebex.factorys;

import rentebex.utils.ZLog;

public class ApplicationInitFactory {
	public static void initApplicationInitClass(String className) {
		try {
			Class.forName(className).newInstance();
		} catch (Exception e) {
			ZLog.warning("初始化类" + className + "创建失败：" + e);
		}
	}
}
