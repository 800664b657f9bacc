/*
 * Holds up to two loading dialogs for one context. One is the text loading dialog from this
 * package. The other is a progress dialog from the utils package, which shares the simple name
 * LoadingDialog and is therefore written out in full. Each show call replaces any earlier dialog
 * of the same kind, and both kinds share cancelListener. The showing flag is set on show and
 * cleared on cancel or dismissAll.
 */
package com.didichuxing.rainbow.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.utils.FileDownloader;

import didi.com.dicommon.util.StringUtil2;

public class LoadingDialogManager {

    private LoadingDialog loadingDialog;
    private com.didichuxing.rainbow.utils.LoadingDialog progressDialog;

    private Context context;
    private boolean showing = false;

    /**
     * Runs when the user cancels either dialog, for example with back while it is cancelable, and
     * also stops any FileDownloader download. A plain dismiss does not call it.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            showing = false;
            FileDownloader.getInstance().cancelDownload();
        }
    };

    public LoadingDialogManager(Context context) {
        this.context = context;
    }

    // 显示有文字的loading
    public void showLoading(boolean isCancelable) {
        try {
            // The default text comes from the driver_sdk_loading string resource.
            showLoadingWithMessage(isCancelable, StringUtil2.getString(context, R.string.driver_sdk_loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 带进度的 Loading
    public void showProgress(boolean cancelable) {
        try {
            if (null != progressDialog) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            progressDialog = new com.didichuxing.rainbow.utils.LoadingDialog(context);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.showWithCancelable(cancelable);
            showing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing until showProgress has created a progress dialog.
     */
    public void setProgress(int progress) {
        if (null != progressDialog) {
            progressDialog.setProgress(progress);
        }
    }

    // 显示带文字的 loading
    public void showLoadingWithMessage(boolean cancelable, String message) {
        try {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            loadingDialog = new LoadingDialog(context);
            loadingDialog.setOnCancelListener(cancelListener);
            loadingDialog.showWithMessage(cancelable, message);
            showing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismissing here does not fire cancelListener, so a running download is not cancelled.
     */
    public void dismissAll() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
                context = null;
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                context = null;
            }
        } catch (Exception e) {
        }
        // Cleared again outside the try, so the state resets even if a dismiss throws.
        loadingDialog = null;
        progressDialog = null;
        showing = false;
    }
}
