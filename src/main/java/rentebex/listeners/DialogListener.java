/*
 * Button callbacks of an SDK dialog; onSure receives the dialog so its edit text can be read.
 */
package rentebex.listeners;

import rentebex.activitys.AlertDialog;

public interface DialogListener {
	void onSure(AlertDialog dialog);

	void onCancel();
}
