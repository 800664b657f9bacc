/*
 * Shows a bottom-anchored dialog that asks the user to confirm a map verification event, counts
 * down on the left button and reports the outcome. show() fills the texts, icon and day or night
 * colours from the VerificationEventParam and starts the countdown, and onShow records the show
 * time. The left and right buttons, the close icon, the timer's finish and dissmissDialog all call
 * handleEventUpload. It writes the duration and result onto the shared param, sends it through
 * ReportUtil, logs tracking events, stops the timer and dismisses the dialog. onDismiss then hands
 * the stored result to the listener and resets it to -1.
 */
package com.didi.sdk.keyreport.verification;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 地图地址核实确认对话框
 */
public class MapVerifyDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
        View.OnClickListener {
    public static final String TAG = "MapVerifyDialog";
    /**
     * Auto-close delay in ms. handleView shows 12000 / 1000 = 12 as the starting seconds, and the
     * timer below runs 1000 ms longer, 13000 ms in all, before onFinish closes the dialog.
     */
    private static long CLOSE_INSTNANT_TIME = 1000 * 12;

    /**
     * Result codes for the timer running out, the close icon and dissmissDialog. The two buttons
     * report their own buttonValue instead.
     */
    public static final int AUTO_CLOSE_RESULT = 5;
    public static final int USER_CLOSE_RESULT = 4;
    public static final int FORCE_CLOSE_RESULT = 6;
    private Activity mActivity = null;

    private TextView mLeftButton = null;
    private TextView mRightButton = null;
    private TextView mContentTextView = null;
    private ImageView mCloseView = null;
    private ImageView mTitleView = null;

    private CountDownTimer timer;
    private MapVerifyCallBack mapVerifyCallBackListener;
    /**
     * -1 means no outcome yet. handleEventUpload sets it, and onDismiss reads it and resets it.
     */
    private int mResult = -1;
    /**
     * Set in onShow and stays 0 before the first show. handleEventUpload measures the duration
     * against it.
     */
    private long dialogShowTime = 0;
    private VerificationEventParam mapVerifyDialogParam;

    public MapVerifyDialog(Activity context, VerificationEventParam param) {
        super(context, R.style.verifyDialog);
        mActivity = context;
        mapVerifyDialogParam = param;
    }

    GradientDrawable mBackgroundGradDrawable = null;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // The plain assignment replaces every flag already in lp rather than adding
        // FLAG_NOT_FOCUSABLE to them.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getWindow().getAttributes().windowAnimations = R.style.verifyDialog;
        this.setCanceledOnTouchOutside(false);
        this.setOnDismissListener(this);
        this.setOnShowListener(this);

        // The views, listeners and timer are built here. This runs inside the first super.show(),
        // so show() can use them right after that call.
        initView();
    }

    /**
     * Replaces the param used by later reads. Labels already on screen stay until show() runs
     * handleView again.
     */
    public void updateMapVerifyDialogParam(VerificationEventParam param) {
        mapVerifyDialogParam = param;
    }

    /** 初始化基本控件 */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.report_map_verify_dialog, null);
        setContentView(view);

        mLeftButton = (TextView)view.findViewById(R.id.left_button);
        mRightButton = (TextView)view.findViewById(R.id.right_button);
        mCloseView = (ImageView)view.findViewById(R.id.close_image_view);
        mTitleView = (ImageView)view.findViewById(R.id.title_image_view);
        mContentTextView = (TextView)view.findViewById(R.id.title_content_name);

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        // The layout root's background must be a GradientDrawable for this cast. handleView
        // recolours it for day or night.
        mBackgroundGradDrawable = (GradientDrawable)view.getBackground();

        // Ticks every 1000 ms over 13000 ms, so each tick rewrites the left label with the whole
        // seconds left.
        timer = new CountDownTimer(1000 + CLOSE_INSTNANT_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mLeftButton != null) {
                    // Reads the current param on each tick, so a param swapped in mid-count
                    // changes the label text.
                    mLeftButton.setText(mapVerifyDialogParam.getLeftButton(getContext()).buttonTitle +  "(" + millisUntilFinished / 1000 + "s)");
                }
            }

            @Override
            public void onFinish() {
                // The countdown ran out with no user choice, so the dialog reports
                // AUTO_CLOSE_RESULT and closes itself.
                handleEventUpload(AUTO_CLOSE_RESULT);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // A button tells the listener its buttonValue before the upload. The close icon skips
        // onButtonClick, so the listener learns of it only through onDismiss.
        if (v.getId() == R.id.left_button) {
            if (mapVerifyCallBackListener != null) {
                mapVerifyCallBackListener.onButtonClick(mapVerifyDialogParam.getLeftButton(getContext()).buttonValue);
            }
            handleEventUpload(mapVerifyDialogParam.getLeftButton(getContext()).buttonValue);
        } else if(v.getId() == R.id.right_button) {
            if (mapVerifyCallBackListener != null) {
                mapVerifyCallBackListener.onButtonClick(mapVerifyDialogParam.getRightButton(getContext()).buttonValue);
            }
            handleEventUpload(mapVerifyDialogParam.getRightButton(getContext()).buttonValue);
        } else if (v.getId() == R.id.close_image_view) {
            handleEventUpload(USER_CLOSE_RESULT);
        }
    }

    private void handleEventUpload(int result) {
        // Milliseconds since onShow, narrowed to int and stored on the same param object that is
        // sent.
        mapVerifyDialogParam.duration = (int)(System.currentTimeMillis() - dialogShowTime);
        mResult = result;
        mapVerifyDialogParam.result = result;
        // The begin event is logged before the request. The callback logs the end event with 1 for
        // success and 2 for failure, passing no result object on failure.
        MapVerifyTrack.trackMapVerificationRequestBegin(mapVerifyDialogParam);
        ReportUtil.verificationEventRequest(getContext(), mapVerifyDialogParam, new RpcService.Callback<VerificationEventResult>() {
            @Override
            public void onSuccess(VerificationEventResult verificationResult) {
                MapVerifyTrack.trackMapVerificationRequestEndResult(mapVerifyDialogParam, verificationResult, 1);
            }

            @Override
            public void onFailure(IOException e) {
                MapVerifyTrack.trackMapVerificationRequestEndResult(mapVerifyDialogParam, null, 2);
            }
        });
        // Dismissing while the activity is finishing is skipped. In that case onDismiss, and with
        // it the listener, does not run from here; the timer is cancelled in either case.
        if (timer != null) {
            timer.cancel();
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            dismiss();
        }
    }

    /** 加载相应的外部参数 */
    private void handleView(boolean isNight) {
        // An empty value keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(mapVerifyDialogParam.mDialogTitilValue)) {
            mContentTextView.setText(mapVerifyDialogParam.mDialogTitilValue);
        }

        if (!TextUtils.isEmpty(mapVerifyDialogParam.getLeftButton(getContext()).buttonTitle)) {
            // Starts the left label at the full delay, for example "title(12s)", before the first
            // tick updates it.
            mLeftButton.setText(mapVerifyDialogParam.getLeftButton(getContext()).buttonTitle + "(" + CLOSE_INSTNANT_TIME / 1000 + "s)");
        }

        if (!TextUtils.isEmpty(mapVerifyDialogParam.getRightButton(getContext()).buttonTitle)) {
            mRightButton.setText(mapVerifyDialogParam.getRightButton(getContext()).buttonTitle);
        }

        // The title icon depends on the param's isNightMode and its mType as a string. The colours
        // below follow the isNight argument, which show() takes from the same field.
        mTitleView.setImageResource(CommonUtil.getDrawableId(mapVerifyDialogParam.isNightMode, String.valueOf(mapVerifyDialogParam.mType)));

        // The background, both button texts, both button backgrounds, the title text and the close
        // icon each switch between a day and a night resource.
        mBackgroundGradDrawable.setColor((isNight ? getContext().getResources().getColor(R.color.driver_key_report_road_night_bg) : getContext().getResources().getColor(R.color.driver_key_report_road_bg)));
        int rendButtonTextColor = (isNight ? getContext().getResources().getColor(R.color.driver_key_report_button_night_text_color) : getContext().getResources().getColor
                (R.color.driver_key_report_button_text_color));
        mRightButton.setTextColor(rendButtonTextColor);
        mRightButton.setBackgroundResource(isNight ? R.drawable.driver_report_night_submit_agree_or_not_button_selector : R.drawable.driver_report_submit_agree_or_not_button_selector);
        mLeftButton.setBackgroundResource(isNight ? R.drawable.driver_report_night_submit_agree_or_not_button_selector : R.drawable.driver_report_submit_agree_or_not_button_selector);
        int textLeftColor = (isNight ? getContext().getResources().getColor(R.color.driver_key_report_button_night_text_color) : getContext().getResources().getColor(R.color
                .driver_key_report_button_text_color));
        mLeftButton.setTextColor(textLeftColor);
        int titleContentTextColor = (isNight ? getContext().getResources().getColor(R.color.driver_key_report_title_night_text_color) : getContext().getResources().getColor(R.color
                .driver_key_report_title_text_color));
        mContentTextView.setTextColor(titleContentTextColor);
        mCloseView.setImageResource(isNight? R.drawable.driver_report_verify_dialog_night_close : R.drawable.driver_report_verify_dialog_day_close);
    }

    /** 外层更新当前的参数 */
    public void upDateMapVerifyDialogParam(VerificationEventParam param) {
        mapVerifyDialogParam = param;
    }

    public void show() {
        // super.show() runs onCreate on the first show, so handleView and timer.start must follow
        // it.
        super.show();
        this.handleView(mapVerifyDialogParam.isNightMode);
        // Each show restarts the full countdown.
        timer.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mapVerifyCallBackListener != null) {
            // Gets the code stored by handleEventUpload, or -1 if the dialog was dismissed some
            // other way.
            mapVerifyCallBackListener.onDialogDismiss(mResult);
        }
        if (timer != null) {
            timer.cancel();
        }
        // Clears the code so a later dismiss that skips handleEventUpload reports -1 rather than
        // an old result.
        mResult = -1;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The start time for the duration that handleEventUpload computes.
        dialogShowTime = System.currentTimeMillis();
        if (mapVerifyCallBackListener != null) {
            mapVerifyCallBackListener.onDialogShow();
        }
        MapVerifyTrack.trackMapVerificationShow(mapVerifyDialogParam);
    }

    public void setMapVerifyCallBackListener(MapVerifyCallBack callBack) {
        mapVerifyCallBackListener = callBack;
    }

    /** 关闭当前dialog */
    public void dissmissDialog(int result) {
        // Does nothing if the dialog is not on screen. Otherwise it reports FORCE_CLOSE_RESULT
        // through the usual upload and dismiss path.
        if (!isShowing()) {
            return;
        }
       handleEventUpload(FORCE_CLOSE_RESULT);
    }
}
