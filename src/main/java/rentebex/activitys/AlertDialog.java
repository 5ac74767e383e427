/*
 * A dialog with no title bar whose content is a layout inflated by builder; the inflated root is
 * kept so getEditMsg can read the dialog_edit field.
 */
package rentebex.activitys;

import android.app.Dialog;
import android.content.Context;
import android.view.*;
import android.widget.EditText;

import rentebex.baseframe.kengsdk.R;

public class AlertDialog extends Dialog {
	public View currentView;

	public AlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public AlertDialog builder(int resId) {
		// getEditMsg reads currentView, which stays null until this method has run.
		currentView = LayoutInflater.from(getContext()).inflate(resId, null);
		setContentView(currentView);
		return this;
	}

	public String getEditMsg() {
		return ((EditText) currentView.findViewById(R.id.dialog_edit)).getText().toString();
	}
}
