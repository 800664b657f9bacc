/*
 * Keeps at most one DiDiDialog for a context and builds it from plain strings. The showDialog and
 * showInfoDialog overloads fill in defaults and funnel into two worker methods. Each worker
 * dismisses any dialog still held, constructs a new one with the icon type and listener, sets its
 * texts and shows it. removeDialog and isShown act on that single held dialog, so showing a new
 * one closes the previous one.
 */
package com.didi.map.sug.widget;

import android.content.Context;

public class MyDialog {
    /**
     * Holds the dialog built most recently. It is null before the first show, after removeDialog,
     * or when the DiDiDialog constructor threw.
     */
    private DiDiDialog mDialog = null;
    private Context mContext;

    public MyDialog(Context context) {
        this.mContext = context;
    }

    /** 显示一个提示信息 */
    public DiDiDialog showInfoDialog(String title, String confirm, DialogListener listener) {
        // Forwards a null icon type to the DiDiDialog constructor.
        return showInfoDialog(title, confirm, null, listener);
    }

    /** 显示一个提示信息 */
    private DiDiDialog showInfoDialog(String title, String confirm, DiDiDialog.IconType type, DialogListener listener) {
        return showInfoDialog(title, null, confirm, type, listener);
    }

    public DiDiDialog showInfoDialog(String title, String messge, String confirm, DiDiDialog.IconType type, DialogListener listener) {
        try {
            // The previous dialog is closed rather than reused, so two prompts from this helper
            // never stack.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            mDialog = new DiDiDialog(mContext, type, listener);
            mDialog.setSubmitText(confirm);
            // The title argument goes to setMsg and the message argument goes to setDesp.
            mDialog.setMsg(title);
            mDialog.setDesp(messge);
            // Info dialogs are shown non-cancelable and never get a cancel text.
            mDialog.showDialog(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if the constructor threw, or a partly set up dialog if a later setter
        // threw.
        return mDialog;
    }

    public DiDiDialog showDialog(String title, boolean needCancel, DialogListener listener) {
        return showDialog(title, null, null, null, needCancel, true, null, listener);
    }

    public DiDiDialog showDialog(String title, DialogListener listener) {
        // Example of the defaults: showDialog("t", l) becomes showDialog(t, null, null, l), then
        // the private overload with type null, then needCancel true. It reaches the worker as (t,
        // null, null, null, true, true, null, l).
        return showDialog(title, null, null, listener);
    }

    public DiDiDialog showDialog(String title, String messge, DialogListener listener) {
        return showDialog(title, messge, null, null, true, true, null, listener);
    }

    public DiDiDialog showDialog(String title, String confirm, String cancel, DialogListener listener) {
        return showDialog(title, confirm, cancel, null, listener);
    }

    private DiDiDialog showDialog(String title, String confirm, String cancel, DiDiDialog.IconType type, DialogListener listener) {
        return showDialog(title, confirm, cancel, true, type, listener);
    }

    public DiDiDialog showDialog(String title, String confirm, String cancel, boolean needCancel, DialogListener listener) {
        return showDialog(title, confirm, cancel, needCancel, null, listener);
    }

    public DiDiDialog showDialog(String title, String confirm, String cancel, boolean needCancel, DiDiDialog.IconType type,
                                 DialogListener listener) {
        return showDialog(title, null, confirm, cancel, needCancel, true, type, listener);
    }

    public DiDiDialog showDialog(String title, String msg, String confirm, String cancel, boolean needCancel, DialogListener listener) {
        return showDialog(title, msg, confirm, cancel, needCancel, true, null, listener);
    }

    public DiDiDialog showDialog(String title, String confirm, String cancel, boolean needCancel, boolean isOutCancel,
            DialogListener listener) {
        return showDialog(title, null, confirm, cancel, needCancel, isOutCancel, null, listener);
    }

    private DiDiDialog showDialog(String title, String msg, String confirm, String cancel, boolean needCancel, boolean isOutCancel,
            DiDiDialog.IconType type, DialogListener listener) {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            mDialog = new DiDiDialog(mContext, type, listener);
            mDialog.setSubmitText(confirm);
            mDialog.setCancelText(cancel);
            mDialog.setMsg(title);
            mDialog.setDesp(msg);
            mDialog.showDialog(needCancel);
            // Only ever called to turn outside-touch cancel off, and only after the dialog is
            // shown; with isOutCancel true the dialog keeps whatever showDialog(needCancel) left.
            if (!isOutCancel) {
                mDialog.setCanceledOnTouchOutside(isOutCancel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDialog;
    }

    public void removeDialog() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared again outside the try, so the reference is dropped even when dismiss threw.
        mDialog = null;
    }

    /**
     * Returns false when no dialog is held. Otherwise it reports the live showing state, which
     * turns false after a user cancel even though mDialog is still set.
     */
    public boolean isShown() {
        if (mDialog == null) {
            return false;
        }
        return mDialog.isShowing();
    }
}
