/*
 * Builds the upgrade offer from an UpdateInfo and hands each button tap, show and dismiss to the
 * DialogCallback, so the caller decides what confirm and ignore do. After the caller starts a
 * download, updateProgress swaps the buttons for the progress bar. showInstall then brings the
 * confirm button back, wired to install the file at the given path. Both methods use the views
 * found in onCreate, so they work only once the dialog has been shown.
 */
package com.didichuxing.upgrade.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.model.UpdateInfo;
import com.didichuxing.upgrade.util.FileUtils2;

/**
 * The upgrade offer: title, version and notes from the server, an update button and, unless the
 * update is forced, an ignore button. A forced update keeps the dialog open for the download's
 * progress and then offers the install.
 */
public class UpgradeDialog extends Dialog {

    public interface DialogCallback {
        void onConfirm(UpdateInfo info);

        void onIgnore();

        void onDismiss();

        void onShow();
    }

    private final UpdateInfo info;
    private final DialogCallback callback;
    private ProgressBar progressBar;
    private Button confirmButton;
    private Button ignoreButton;

    public UpgradeDialog(Context context, UpdateInfo info, DialogCallback callback) {
        super(context);
        this.info = info;
        this.callback = callback;
        // A forced update cannot be cancelled with back, and a touch outside never cancels either
        // kind.
        setCancelable(!info.forceUpdate);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below must be looked up after setContentView; progressBar and the buttons stay
        // null until onCreate runs.
        setContentView(R.layout.upgrade_dialog);
        ((TextView) findViewById(R.id.upgrade_title)).setText(info.appName);
        ((TextView) findViewById(R.id.upgrade_version)).setText(info.versionName);
        ((TextView) findViewById(R.id.upgrade_content)).setText(info.fileName);
        progressBar = findViewById(R.id.upgrade_progress);
        confirmButton = findViewById(R.id.upgrade_confirm);
        ignoreButton = findViewById(R.id.upgrade_ignore);
        // A label from the server replaces the layout's default only when it is non-empty, so a
        // null or "" text keeps the default.
        if (!TextUtils.isEmpty(info.updateText)) {
            confirmButton.setText(info.updateText);
        }
        if (!TextUtils.isEmpty(info.ignoreText)) {
            ignoreButton.setText(info.ignoreText);
        }
        // With ignore hidden, confirm is the only way forward from a forced update.
        ignoreButton.setVisibility(info.forceUpdate ? View.GONE : View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(info);
            }
        });
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onIgnore();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                callback.onShow();
            }
        });
        // Any dismissal, including one through DialogManager.dismissDialog, reaches
        // callback.onDismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss();
            }
        });
    }

    /** Shows the download's progress in place of the buttons. */
    void updateProgress(int percentage) {
        // Each call hides both buttons again, so updates can repeat safely; ProgressBar clamps the
        // value to its own range.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(percentage);
        confirmButton.setVisibility(View.GONE);
        ignoreButton.setVisibility(View.GONE);
    }

    /** Turns the update button into one that installs the downloaded package. */
    void showInstall(final String path) {
        progressBar.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.click_to_install);
        // Replacing the listener means confirm no longer calls onConfirm; each later tap starts
        // the install again for the same path.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils2.installApk(getContext(), path);
            }
        });
    }
}
