package rentebex.factorys;

import rentebex.utils.ZLog;

public class ApplicationInitFactory {
	public static void initApplictionInitClass(String className) {
		try {
			Class.forName(className).newInstance();
		} catch (Exception e) {
			ZLog.warring("初始化类" + className + "创建失败：" + e);
		}
	}
}
