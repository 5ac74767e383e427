/*
 * Asks for permission to write to external storage for one activity and reports back through the
 * listener. A denial sends the user to the app's settings page, and returning from that page also
 * reports back, whatever was chosen there. The activity must forward its permission and activity
 * results here, and a listener must be set before those results arrive.
 */
package rentebex.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/** 权限申请：同意，或拒绝后从设置页返回，都回调监听 */
public class PermissionHelper {
	private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private Activity mActivity;
	private OnApplyPermissionListener mListener;

	public interface OnApplyPermissionListener {
		void onAfterApplyAllPermission();
	}

	public PermissionHelper(Activity activity) {
		mActivity = activity;
	}

	public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
		mListener = listener;
	}

	public boolean isAllRequestedPermissionGranted() {
		return ActivityCompat.checkSelfPermission(mActivity, PERMISSION) == PackageManager.PERMISSION_GRANTED;
	}

	public void applyPermissions() {
		// Request code 1 is used here, but onRequestPermissionsResult does not check it.
		ActivityCompat.requestPermissions(mActivity, new String[] {PERMISSION}, 1);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, as when the request is interrupted, counts as granted and startup
		// continues.
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			mActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", mActivity.getPackageName(), null)), 2);
		} else {
			mListener.onAfterApplyAllPermission();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 marks the return from the settings page; the result code is ignored.
		if (requestCode == 2) {
			mListener.onAfterApplyAllPermission();
		}
	}
}
