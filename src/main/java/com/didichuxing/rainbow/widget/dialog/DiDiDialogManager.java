/*
 * Keeps at most one DiDiDialog per manager: each show call dismisses the previous dialog, builds a
 * new one, applies the texts and shows it. The setters must run before showCancelable, because
 * message and description are read when the dialog starts.
 */
package com.didichuxing.rainbow.widget.dialog;

import android.content.Context;

public class DiDiDialogManager {

	private DiDiDialog dialog = null;
	private Context context;

	public DiDiDialogManager(Context context) {
		this.context = context;
	}

    public DiDiDialog showDialog(String message, String confirmText, String cancelText, boolean cancelable, DialogCallback callback) {
        // A null icon type becomes NONE in the DiDiDialog constructor.
        return showDialogWithIcon(message, confirmText, cancelText, cancelable, null, callback);
    }

	public DiDiDialog showDialogWithIcon(String message, String confirmText, String cancelText, boolean cancelable, DiDiDialog.IconType icon, DialogCallback callback) {
		// No description is passed, so the description line stays hidden.
		return createDialog(message, null, confirmText, cancelText, cancelable, true, icon, callback);
	}

	private DiDiDialog createDialog(String message, String description, String confirmText, String cancelText, boolean cancelable, boolean canceledOnTouchOutside, DiDiDialog.IconType icon, DialogCallback callback) {
		try {
			if (null != dialog) {
				dialog.dismiss();
				dialog = null;
			}

			dialog = new DiDiDialog(context, icon, callback);
			dialog.setConfirmText(confirmText);
			dialog.setCancelText(cancelText);
			dialog.setMessage(message);
			dialog.setDescription(description);
			dialog.showCancelable(cancelable);
			// Only a false value changes touch-outside handling; otherwise the dialog's default
			// stands.
			if (!canceledOnTouchOutside) {
				dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			}
		} catch (Exception e) {
			// On an exception it is printed and the current field value is returned, which may be
			// null.
			e.printStackTrace();
		}
		return dialog;
	}

	public void dismissDialog() {
		try {
			if (null != dialog) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reference is cleared even if dismiss throws.
		dialog = null;
	}

	public boolean isDialogShowing() {
		return null != dialog && dialog.isShowing();
	}
}
