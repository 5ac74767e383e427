/*
 * Base activity that registers each newly created page as the context Utils gives to the rest of
 * the SDK; it can also hide the navigation bar in sticky immersive full-screen mode.
 */
package rentebex.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import rentebex.utils.Utils;

public class KengBaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.init(this);
	}

	// 隐藏底部导航栏（沉浸式）
	protected void hideBottomUIMenu() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
}
