/*
 * Builds the spinner-style loading dialog that SDKWebView shows while a page loads.
 */
package com.didichuxing.ldapsdk.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.didichuxing.ldapsdk.R;

public class LoadingDialogFactory {

    public static ProgressDialog createLoadingDialog(Context context) {
        ProgressDialog loadingDialog = new ProgressDialog(context);
        loadingDialog.setTitle("");
        loadingDialog.setMessage(context.getString(R.string.loading));
        // Back presses and outside taps cannot close it; only SDKWebView's dismiss calls do.
        loadingDialog.setCancelable(false);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMax(100);
        loadingDialog.setIndeterminate(false);
        return loadingDialog;
    }
}
