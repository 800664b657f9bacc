/*
 * Base dialog that inflates a shared layout, keeps references to its title, icon, message, content
 * and button views, and widens its window to the screen width on every start. Subclasses put their
 * own body into the content area through setCustomView or setCustomLayout. They label the buttons
 * with setConfirmButton and setCancelButton and show the dialog with showCancelable. The title
 * block, icon and icon title start hidden, and no method here makes them visible.
 */
package com.didichuxing.rainbow.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.utils.ScreenUtils2;

public class CommonDialog extends Dialog {

    private View titleLayout;
    private TextView titleView;
    /**
     * Protected so subclasses such as DiDiDialog can set the icon image and its visibility.
     */
    protected View icon;
    private ImageView iconTitle;
    private FrameLayout iconTitleLayout;
    private View iconTitleBackground;
    private LinearLayout messageLayout;
    /**
     * Protected so subclasses can reach the buttons directly; both are looked up once in
     * initViews.
     */
    protected Button confirmButton, cancelButton;
    private RelativeLayout contentLayout;
    protected View divider;
    private ImageView titleBackground;

    public CommonDialog(Context context) {
        // All views are built in the constructor, so setters may be called before the dialog is
        // first shown.
        super(context, R.style.Dialog);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the full screen width is applied again each time the dialog is
        // shown.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils2.getScreenWidth();
        getWindow().setAttributes(params);
    }

    private void initViews() {
        // Every findViewById below searches this layout, so it must be set first.
        super.setContentView(R.layout.driver_sdk_didi_ex_dialog_layout);
        titleLayout = findViewById(R.id.layout_title);
        titleLayout.setVisibility(View.GONE);
        titleView = findViewById(R.id.title_tv);
        icon = findViewById(R.id.ivIcon);
        icon.setVisibility(View.GONE);
        iconTitle = findViewById(R.id.ivIconTitle);
        iconTitleLayout = findViewById(R.id.iconTitleLayout);
        iconTitleLayout.setVisibility(View.GONE);
        iconTitleBackground = findViewById(R.id.iconTitlebg);
        messageLayout = findViewById(R.id.msg_layout);
        contentLayout = findViewById(R.id.layout_content);
        divider = findViewById(R.id.item_btn_sep);
        titleBackground = findViewById(R.id.imgTitleBg);
        confirmButton = findViewById(R.id.submit_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        readOrientation();
    }

    private void readOrientation() {
        try {
            int orientation = getContext().getResources().getConfiguration().orientation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置确定按钮文字并显示，listener 为 null 时点击关闭弹框
    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            confirmButton.setOnClickListener(listener);
        } else {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    // 设置取消按钮文字并显示，listener 为 null 时点击关闭弹框
    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        // Adding a second button also shows the divider and switches the confirm background, which
        // gives a two-button look. Calling only setConfirmButton leaves the divider and background
        // as they are.
        divider.setVisibility(View.VISIBLE);
        confirmButton.setBackgroundResource(R.drawable.driver_sdk_dialog_button_ok_selector);
        if (listener != null) {
            cancelButton.setOnClickListener(listener);
        } else {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setCustomView(View view) {
        // Android refuses to add a view that already has a parent, so the old parent is emptied
        // first. Every child of that parent is removed, not only this view.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        // The view always spans the content area's width and takes its own height. A second call
        // adds another child rather than replacing the first.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(view, layoutParams);
    }

    public void setCustomLayout(int resourceId) {
        // Inflating with no root drops the layout's own root parameters, which setCustomView
        // supplies anyway.
        View view = getLayoutInflater().inflate(resourceId, null);
        setCustomView(view);
    }

    public void showCancelable(boolean cancel) {
        try {
            // Cancelable is set just before showing. Exceptions are printed and not rethrown, so
            // the caller gets no signal of failure.
            setCancelable(cancel);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
