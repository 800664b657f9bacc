package com.didichuxing.upgrade.ui;

import android.content.Context;

import com.didichuxing.upgrade.model.UpdateInfo;

/** Holds the one upgrade dialog on screen; all calls come on the main thread. */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();

    private UpgradeDialog dialog;

    public static DialogManager getInstance() {
        return instance;
    }

    public void showDialog(Context context, UpdateInfo info, UpgradeDialog.DialogCallback callback) {
        dismissDialog();
        dialog = new UpgradeDialog(context, info, callback);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** The check runs without a loading indicator, so there is none to hide. */
    public void hideLoading() {
    }

    public void updateProgress(int percentage) {
        if (dialog != null && dialog.isShowing()) {
            dialog.updateProgress(percentage);
        }
    }

    /** A forced update keeps its dialog and turns it into the install prompt. */
    public void showInstallDialog(boolean force, String path) {
        if (force && dialog != null && dialog.isShowing()) {
            dialog.showInstall(path);
        }
    }
}
