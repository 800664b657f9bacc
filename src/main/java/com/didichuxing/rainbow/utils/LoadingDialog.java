/*
 * Non-dimmed loading dialog that draws a progress circle from a layout inflated in the
 * constructor. Touching outside never closes it, and showWithCancelable decides whether back
 * cancels it. setProgress turns a percentage into a sweep angle and a label.
 */
package com.didichuxing.rainbow.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.ui.view.CircleProgressView;

/**
 * 带动画的圆圈的加载对话框
 */
public class LoadingDialog extends Dialog {

    //圆圈
    public CircleProgressView progressView;

    private View rootView;
    private Context context;
    private TextView progressText;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogWithoutDim);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.layout_circle_progress_dialog, null);
        super.setContentView(view);
        progressView = (CircleProgressView) view.findViewById(R.id.circleProgressView);

        rootView = view.findViewById(R.id.rootView);
        progressText = (TextView) view.findViewById(R.id.circle_progress_dialog_text);
        setCanceledOnTouchOutside(false);
    }

    public void showWithCancelable(boolean cancelable) {
        try {
            setCancelable(cancelable);
            // Exceptions from show, for example once the window's context has gone, are printed
            // instead of propagating.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgress(int progress) {
        // progress in percent is mapped to a sweep angle in degrees
        int angle = (int) (progress * 3.6);
        progressView.setProgress(angle, angle * 100 / 360 + "%");
    }

}
