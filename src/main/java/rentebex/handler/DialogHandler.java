/*
 * Builds message and input dialogs from one layout with a title, a message, an edit field and
 * confirm and cancel buttons; a null argument hides that part. show returns the dialog so callers
 * can adjust it or read its edit text, and the listener is called before the dialog is dismissed.
 */
package rentebex.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Collection;

import rentebex.activitys.AlertDialog;
import rentebex.baseframe.kengsdk.R;
import rentebex.listeners.DialogListener;
import rentebex.utils.Utils;

public class DialogHandler {
	private static DialogHandler mInstance;

	public static DialogHandler getInstance() {
		if (mInstance == null) {
			mInstance = new DialogHandler();
		}
		return mInstance;
	}

	public AlertDialog showDialog(String title, String msg) {
		// A message box with only a confirm button and no listener.
		return show(title, msg, null, "确定", null, null);
	}

	public AlertDialog showEditDialog(String title, String hint, String sureText, String cancelText, DialogListener listener) {
		return show(title, null, hint, sureText, cancelText, listener);
	}

	public void showLogList(String title, Collection<String> lines) {
		showDialog(title, TextUtils.join("\n", lines));
	}

	/** 没有的部分（信息、输入框、取消按钮）传null即隐藏 */
	public AlertDialog show(String title, String msg, String hint, String sureText, String cancelText, final DialogListener listener) {
		// The dialog is attached to the current page held by Utils.
		final AlertDialog dialog = new AlertDialog(Utils.getContext()).builder(R.layout.rentebex_dialog);
		setText(dialog, R.id.dialog_title, title);
		setText(dialog, R.id.dialog_msg, msg);
		// The edit field is shown, empty and with the hint, only when a hint is given.
		setText(dialog, R.id.dialog_edit, hint == null ? null : "").setHint(hint);
		// onSure runs before dismiss, so the listener can still read the edit field through
		// getEditMsg.
		setText(dialog, R.id.dialog_sure, sureText).setOnClickListener(v -> {
			if (listener != null) {
				listener.onSure(dialog);
			}
			dialog.dismiss();
		});
		// The cancel button is hidden when cancelText is null, so dialogs without one never reach
		// this handler.
		setText(dialog, R.id.dialog_cancel, cancelText).setOnClickListener(v -> {
			listener.onCancel();
			dialog.dismiss();
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Null text also hides the view; returning the view lets callers chain a hint or a click
	 * handler.
	 */
	private TextView setText(AlertDialog dialog, int id, String text) {
		TextView view = dialog.findViewById(id);
		view.setText(text);
		view.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return view;
	}
}
