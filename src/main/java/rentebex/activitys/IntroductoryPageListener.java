/*
 * Bridges the splash-ad result back to the startup activity: success and error are only logged
 * with their code and message, and both lead to the activity's next page.
 */
package rentebex.activitys;

import rentebex.listeners.CommonCallListener;
import rentebex.utils.ZLog;

// 进入游戏页监听
class IntroductoryPageListener implements CommonCallListener {
    final StartupPageActivity startupActivity;

    IntroductoryPageListener(StartupPageActivity activity) {
        startupActivity = activity;
    }

    @Override
    public void onSuccess() {
        ZLog.log("广告调起展示成功");
        startupActivity.startIntroductoryPages();
    }

    @Override
    public void onError(int error_code, String error_msg) {
        ZLog.log("广告调起展示失败，错误代码：" + error_code + "，错误信息：" + error_msg);
        startupActivity.startIntroductoryPages();
    }
}
