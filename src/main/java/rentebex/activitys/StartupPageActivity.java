/*
 * Startup screen that shows its layout, makes sure runtime permissions are granted on Android 6.0
 * (API 23) and later, waits three seconds, then asks PublicizesHandler for a splash ad with an
 * IntroductoryPageListener attached. That listener calls startIntroductoryPages whatever the ad
 * outcome, which closes this screen and opens AuthenticationActivity. The permission helper is
 * created only on the API 23+ path and receives this activity's permission and activity results;
 * its callback leads into the same initApp path as the already-granted case.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import rentebex.baseframe.kengsdk.R;
import rentebex.handler.PermissionHelper;
import rentebex.handler.PublicizesHandler;
import rentebex.utils.KSDK;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/**
 * 游戏启动页
 *
 */
public class StartupPageActivity extends KengBaseActivity {

    // 权限申请帮助类
    PermissionHelper myPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rentebex_start_vertical);

        // 初始化工具类
        Utils.init(this);

        // Runs before the permission flow, so Utils is set up before initApp or any permission
        // callback can run.
        hideBottomUIMenu();

        // Below API 23 permissions are granted at install time, so initApp runs at once and no
        // helper is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initApp();
        } else {
            ZLog.log("请求获取权限！");
            myPermission = new PermissionHelper(StartupPageActivity.this);
            myPermission.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                @Override
                public void onAfterApplyAllPermission() {
                    ZLog.log("权限已应用！");
                    initApp();
                }
            });
            // If every requested permission is already granted initApp is called directly;
            // otherwise applyPermissions starts the request and initApp is left to the listener's
            // onAfterApplyAllPermission.
            if (myPermission.isAllRequestedPermissionGranted()) {
                ZLog.log("已获得基本权限！");
                initApp();
            } else {
                ZLog.log("正在申请基本权限！");
                myPermission.applyPermissions();
            }
        }

        // 重置用户是否点击用户公告页
        SharedObject.updateKey("k_click_Notice", "unclick");
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one, such as the main thread.
     */
    public void initApp() {
        ZLog.log("initApp");

        // 对权限进行检查读取，debug模式使用
        checkPermiss();

        // 设置启动页时间
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ZLog.log("启动页关闭");
                showStartAd();
            }
        }, 3000);
    }


    // 对权限进行检查读取
    private void checkPermiss() {
        // The manifest is only read when KSDK.isDebug is set; otherwise this method does nothing.
        if (KSDK.isDebug) {
            PackageManager pm = getPackageManager();
            PackageInfo info;
            try {
                // 读取配置权限
                info = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] packagePermissions = info.requestedPermissions;
                Log.i("name", info.packageName);

                // requestedPermissions is null when the manifest requests no permissions, and that
                // case is logged as unreadable.
                if (packagePermissions != null) {
                    for (int j = 0; j < packagePermissions.length; j++) {
                    }

                } else {
                    ZLog.log("权限配置[无法读取]");
                }


            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // 用于权限的检查
    private Boolean check(String p) {

        // Returns true only when the permission is currently granted to this app.
        if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }


    // 展示开屏广告，成功或失败都进入引导页
    public void showStartAd() {
        // Each call wraps this activity in a new listener, so the ad result comes back to
        // startIntroductoryPages here.
        PublicizesHandler.getInstance().showSplashAd(new IntroductoryPageListener(this));
    }

    /**
     * 开始进入引导页
     * The transition override is applied to whatever Utils.getContext() returns. That must be an
     * Activity, or the cast throws ClassCastException.
     */
    public void startIntroductoryPages() {
        // finish only marks the activity as finishing, so it can still start the next activity
        // afterwards.
        finish();
        Intent mIntent = new Intent(this, AuthenticationActivity.class);
        startActivity(mIntent);
        ((Activity) Utils.getContext()).overridePendingTransition(
                R.anim.zoom_enter, R.anim.zoom_exit);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper exists only if onCreate took the API 23+ path.
        myPermission.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers go to the helper, which decides when to call its listener.
        myPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
