/*
 * Keeps one shared instance that owns the app's login-related dialogs: a kickoff dialog that
 * offers to log in again, a generic two-button dialog, and loading and progress dialogs built on
 * LoadingDialogManager. The kickoff and two-button dialogs share the kickoffDialog field, so only
 * one of them is tracked at a time, and dismissKickoffDialog closes whichever is stored. Each
 * loading or progress show call runs dismissAllDialogs first, so at most one of those is open. A
 * loading dialog with timeout control posts networkTimeoutTask, which closes everything and shows
 * a network error toast unless dismissAllDialogs removes it first.
 */
package com.didichuxing.rainbow.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynolio.droid.component.ImController;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.widget.dialog.LoadingDialogManager;

import java.text.DateFormat;
import java.util.Date;

/**
 * 登陆/登出相关弹框管理
 */
public class DialogManager {

    /**
     * Holds either the kickoff dialog or the dialog from showOkCancelDialog. showOkCancelDialog
     * refuses to show while it is showing, while showKickoffDialog replaces it.
     */
    private Dialog kickoffDialog = null;
    /**
     * Created when the singleton is first built, so timeout callbacks run on the looper of the
     * thread that first calls getInstance.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    /**
     * Set to null by dismissAllDialogs, so the next show call builds a fresh LoadingDialogManager
     * with the context passed at that time.
     */
    private LoadingDialogManager loadingDialog;
    private LoadingDialogManager progressDialog;
    /**
     * The last context given to a loading or progress call; networkTimeoutTask uses it for its
     * toast.
     */
    private Context context;


    /**
     * Posted by showLoadingDialogWithTimeout when timeoutControl is true and removed by
     * dismissAllDialogs, so it fires only if no dismissal happened before the delay ended.
     */
    private Runnable networkTimeoutTask = new Runnable() {
        @Override
        public void run() {
            dismissAllDialogs();
            ToastHelper.showShortInfo(context, "网络异常，请重试");
        }
    };

    private DialogManager() {}

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this nested class, with no
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final DialogManager INSTANCE = new DialogManager();
    }

    public static DialogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * dismiss kickoff dialog
     */
    public void dismissKickoffDialog() {
        // The field is cleared only when the dialog was showing; an already hidden dialog stays
        // referenced.
        if (kickoffDialog != null && kickoffDialog.isShowing()) {
            kickoffDialog.dismiss();
            kickoffDialog = null;
        }
    }

    /**
     * show kickoff dialog
     */
    public void showKickoffDialog(Activity context, String timeStamp) {
        // A finishing activity can no longer host a dialog, so the call does nothing.
        if (context == null || context.isFinishing()) {
            return;
        }
        // Closes a kickoff or two-button dialog still on screen before the field is overwritten
        // with the new one.
        if (kickoffDialog != null && kickoffDialog.isShowing()) {
            kickoffDialog.dismiss();
        }
        View dialogView = View.inflate(context, R.layout.layout_kickoff, null);
        TextView mTV_Relogin = dialogView.findViewById(R.id.tv_relogin);
        TextView mTV_IamPassing = dialogView.findViewById(R.id.tv_pass);
        kickoffDialog = new Dialog(context, R.style.red_packet_dialog);
        kickoffDialog.setContentView(dialogView);
        mTV_Relogin.setOnClickListener(v -> onReloginClicked(context, v));
        mTV_IamPassing.setOnClickListener(v -> onPassClicked(context, v));
        // Not cancelable, so the back key cannot close it; the user leaves through one of the two
        // buttons, and both log out and finish the activity.
        kickoffDialog.setCancelable(false);
        kickoffDialog.show();
        // alert details
        long ts = timeStamp == null ? System.currentTimeMillis() : Long.parseLong(timeStamp);
        final String tip = context.getResources().getString(R.string.login_exception_notice);
        // Formats the instant in the device's default locale with a long date and a short time,
        // then fills it into the notice string's format placeholder.
        String time = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(ts));
        // The notice view is found through the shown window's decor view, which contains the
        // dialogView set above.
        View contentView = kickoffDialog.getWindow().getDecorView();
        TextView mTV_Notice = contentView.findViewById(R.id.tv_notice);
        mTV_Notice.setText(String.format(tip, time));
        // 发送登出广播
        Intent intent = new Intent("intent_action_logout");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Logs out of the IM component and the login facade, closes the dialog, and then finishes the
     * hosting activity; onPassClicked runs the same steps.
     */
    private void onReloginClicked(Activity context, View view) {
        // 登出操作
        ImController.PART_TO_IM.actionNotify().logout(null);
        LoginFacade.logout(context);
        dismissKickoffDialog();
        // finished last activity
        context.finish();
    }

    private void onPassClicked(Activity context, View view) {
        // 登出操作
        ImController.PART_TO_IM.actionNotify().logout(null);
        LoginFacade.logout(context);
        dismissKickoffDialog();
        // finished last activity
        context.finish();
    }

    /**
     * Shows a dialog with its title hidden, the content text, and up to two buttons; a button
     * whose label is empty is hidden. The dialog is stored in kickoffDialog, so
     * dismissKickoffDialog closes it, and a later call is ignored while it shows.
     */
    public void showOkCancelDialog(Activity context, String content, String leftButton, String rightButton,
            View.OnClickListener leftListener, View.OnClickListener rightListener, boolean canceledOnTouchOutside) {
        if (context == null || context.isFinishing()) {
            return;
        }
        if (null != kickoffDialog && kickoffDialog.isShowing()) {
            return;
        }
        kickoffDialog = new Dialog(context, R.style.CommonAlertDialog);

        View dialogView = View.inflate(context, R.layout.dialog_ok_cancel, null);
        kickoffDialog.setContentView(dialogView);
        // canceledOnTouchOutside is passed to setCancelable, which controls cancelling with the
        // back key.
        kickoffDialog.setCancelable(canceledOnTouchOutside);
        kickoffDialog.show();
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        TextView tvContent = dialogView.findViewById(R.id.dialog_content);
        // Copies the existing layout params into LinearLayout params so the content gets raw pixel
        // margins of 10 left and right and 60 top and bottom; this assumes the content's parent is
        // a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tvContent.getLayoutParams());
        params.setMargins(10, 60, 10, 60);
        tvContent.setLayoutParams(params);
        tvContent.setText(content);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView mTvLeft = dialogView.findViewById(R.id.dialog_left_button);
        TextView mTVRight = dialogView.findViewById(R.id.dialog_right_button);
        View mLine = dialogView.findViewById(R.id.vertical_line);
        dialogTitle.setVisibility(View.GONE);
        mTvLeft.setText(leftButton);
        mTvLeft.setTextColor(ContextCompat.getColor(context, R.color.color_text_info));
        // Clicks go straight to the caller's listeners; nothing here closes the dialog when a
        // button is clicked.
        mTvLeft.setOnClickListener(leftListener);
        mTvLeft.setVisibility(TextUtil.isEmpty(leftButton) ? View.GONE : View.VISIBLE);
        mTVRight.setText(rightButton);
        mTVRight.setTextColor(ContextCompat.getColor(context, R.color.color_tag));
        mTVRight.setOnClickListener(rightListener);
        mTVRight.setVisibility(TextUtil.isEmpty(rightButton) ? View.GONE : View.VISIBLE);
    }

    /**
     * 展示Loading 框
     * @param context 当前的Context对象
     * @param cancelable 是否可以取消
     * @param resourceId 资源ID
     */
    public void showLoadingDialogWithMessage(Context context, boolean cancelable, int resourceId) {
        // Shows a message dialog with a fixed 10-second timeout; resourceId must be positive for
        // text to appear.
        showLoadingDialogWithTimeout(context, cancelable, resourceId, true, 10);
    }

    /**
     * 展示默认的Loading 框
     * @param context 当前的Context对象
     */
    public void showDefaultLoadingDialog(Context context) {
        // A resourceId of -1 selects the plain spinner, and timeout control is off, so the 10 is
        // never used.
        showLoadingDialogWithTimeout(context, false, -1, false, 10);
    }

    public void showLoadingDialogWithTimeout(Context context, boolean cancelable, int message,
            boolean timeoutControl, int timeoutSeconds) {
        // Closing everything first leaves at most one loading or progress dialog and removes any
        // pending timeout from an earlier call.
        dismissAllDialogs();
        this.context = context;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogManager(context);
        }
        // Resource ids are positive, so any value of 0 or below means no message.
        if (message > 0) {
            loadingDialog.showLoadingWithMessage(cancelable, context.getResources().getString(message));
        } else {
            loadingDialog.showLoading(cancelable);
        }
        if (timeoutControl) {
            // Converts seconds to milliseconds, for example 10 becomes 10000; the task then
            // dismisses everything and shows the toast.
            handler.postDelayed(networkTimeoutTask, timeoutSeconds * 1000);
        }
    }

    /**
     * 显示进度条
     * @param context 当前的Context对象
     * @param cancelable 是否可以取消
     */
    public void showProgressDialog(Context context, boolean cancelable) {
        // Clears any loading dialog and pending timeout; progress dialogs get no timeout.
        dismissAllDialogs();
        this.context = context;
        if (progressDialog == null) {
            progressDialog = new LoadingDialogManager(context);
        }
        progressDialog.showProgress(cancelable);
    }

    /**
     * 更新进度数值
     * @param progress 当前进度
     */
    public void updateProgress(int progress) {
        // Ignored when no progress dialog exists, for example after dismissAllDialogs set the
        // field to null.
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * 隐藏所有弹出框
     */
    public void dismissAllDialogs() {
        // Setting both managers to null forces the next show call to construct a new one bound to
        // its own context.
        if (loadingDialog != null) {
            loadingDialog.dismissAll();
            loadingDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismissAll();
            progressDialog = null;
        }
        // Cancels a pending timeout so it cannot fire after the caller has already closed the
        // dialog.
        handler.removeCallbacks(networkTimeoutTask);
    }
}
