/*
 * Holds at most one KeyReportProgressDialog and tracks whether loading is shown. Each show call
 * dismisses any earlier dialog, builds a new one with the cancel listener and sets the flag.
 * removeLoadingDialog and a user cancel both clear the flag.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.content.DialogInterface;

public class KeyReportLoadingDialog {
    private KeyReportProgressDialog waitDialog;
    private Context mContext;
    private boolean mIsLoading = false;
    /**
     * Clears the flag on a user cancel, so isLoading turns false without a call to
     * removeLoadingDialog.
     */
    private DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mIsLoading = false;
        }
    };

    public KeyReportLoadingDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 打开loadingDialog
     * @param isCancelable true: 可取消  false: 不可取消
     */
    public void showLoadingDialog(boolean isCancelable) {
        try {
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
            waitDialog = new KeyReportProgressDialog(mContext);
            waitDialog.setOnCancelListener(mCancelListener);
            waitDialog.showDialog(isCancelable);
            waitDialog.setCancelable(isCancelable);
            mIsLoading = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Affects only the current dialog; a later show call builds a new dialog without this
     * listener.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (null != waitDialog) {
            waitDialog.setOnKeyListener(listener);
        }
    }

    public void showLoadingDialog(boolean isCancelable, String title) {
        showLoadingDialog(isCancelable);
        waitDialog.showDialog(isCancelable, title);
    }

    public void removeLoadingDialog() {
        try {
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        } catch (Exception e) {
        }

        // Runs even if dismiss threw, so the state is reset in every case.
        waitDialog = null;
        mIsLoading = false;

    }

    /**
     * 当前时刻loading 状态
     * @return true: 当前处于loading状态  false: 当前无loading状态
     */
    public boolean isLoading() {
        return mIsLoading;
    }
}
