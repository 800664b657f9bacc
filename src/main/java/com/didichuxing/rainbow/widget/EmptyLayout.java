/*
 * Shows one of several placeholder states over content: loading with an animated icon, network
 * error with a retry link, no data with or without an error icon, or hidden. setErrorType switches
 * views and records the state code that getErrorState returns, and any hide through
 * setVisibility(GONE) also sets that code to 4. Retry clicks go to the listener set by
 * setNetErrorViewClickListener, and the no-data text comes from setNoDataContent.
 */
package com.didichuxing.rainbow.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.didichuxing.rainbow.R;

/**
 * 通用的错误，空，数据3种提示
 *
 */
public class EmptyLayout extends LinearLayout {

    private View netErrorView;
    private View noDataView;

    public ImageView errorIcon;
    private AppCompatImageView loadingIcon;
    private TextView retryText, tipText;
    private TextView emptyMessageText;
    /**
     * An empty or null value makes setTvNoDataContent show the built-in "无数据" text instead.
     */
    private String noDataContent = "";

    /**
     * 1 network error, 2 loading, 3 no data, 4 hidden, 5 no data with icon. It starts at 0 until
     * setErrorType or setVisibility(GONE) runs.
     */
    private int errorState;

    public EmptyLayout(Context context) {
        super(context);
        initViews();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private View.OnClickListener netErrorClickListener;
    private AnimationDrawable loadingAnimation;

    private void initViews() {

        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without attaching so the child lookups can run first; the view is added at the
        // end of initViews.
        View view = layoutInflater.inflate(R.layout.view_error_layout, this, false);

        netErrorView = view.findViewById(R.id.view_net_error);
        noDataView = view.findViewById(R.id.view_no_data);
        emptyMessageText = (TextView) noDataView.findViewById(R.id.tv_empty_message);

        tipText = (TextView) view.findViewById(R.id.tv_tip);
        errorIcon = (ImageView) view.findViewById(R.id.iv_error);

        loadingIcon = (AppCompatImageView) view.findViewById(R.id.iv_loading);
        // The iv_loading background in the layout must be an AnimationDrawable, or this cast fails
        // during construction.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();

        setBackgroundColor(Color.WHITE);

        retryText = (TextView) netErrorView.findViewById(R.id.tv_error_retry);
        // Retry clicks are forwarded only if a listener has been set; otherwise they do nothing.
        retryText.setOnClickListener(view1 -> onRetryClick(view1));

        addView(view);
    }

    private void onRetryClick(View view) {
        if (netErrorClickListener != null) {
            netErrorClickListener.onClick(view);
        }
    }

    public int getErrorState() {
        return errorState;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setErrorMessage(String message) {
        tipText.setText(message);
    }

    public void setErrorType(int i) {
        // The layout is made visible before the switch, so an unknown value shows it but changes
        // no child view and no state code.
        setVisibility(VISIBLE);
        switch (i) {
            case 2: // loading
                errorState = 2;
                loadingIcon.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                errorIcon.setVisibility(GONE);
                netErrorView.setVisibility(GONE);
                noDataView.setVisibility(GONE);
                tipText.setVisibility(VISIBLE);
                tipText.setText(R.string.loading_message);
                break;
            case 1: // network error
                errorState = 1;
                tipText.setVisibility(GONE);
                errorIcon.setVisibility(GONE);
                noDataView.setVisibility(GONE);
                netErrorView.setVisibility(VISIBLE);
                loadingAnimation.stop();
                loadingIcon.setVisibility(View.GONE);
                break;
            case 3: // no data, clickable
                errorState = 3;
                noDataView.setVisibility(VISIBLE);
                errorIcon.setVisibility(GONE);
                tipText.setVisibility(GONE);
                loadingAnimation.stop();
                loadingIcon.setVisibility(View.GONE);
                netErrorView.setVisibility(GONE);
                // Refreshes the message from noDataContent, so text set earlier through
                // setNoDataContent appears only when a no-data state is entered.
                setTvNoDataContent();
                break;
            case 4: // hide layout
                // This case sets no state code itself; the setVisibility(GONE) override below sets
                // it to 4.
                loadingAnimation.stop();
                setVisibility(GONE);
                break;
            case 5: // no data
                errorState = 5;
                // Same as case 3, except that the error icon is also shown.
                errorIcon.setVisibility(VISIBLE);
                tipText.setVisibility(GONE);
                noDataView.setVisibility(VISIBLE);
                loadingAnimation.stop();
                loadingIcon.setVisibility(View.GONE);
                netErrorView.setVisibility(GONE);
                setTvNoDataContent();
                break;
        }
    }

    public void setNoDataContent(String noDataContent) {
        this.noDataContent = noDataContent;
    }

    public void setNetErrorViewClickListener(OnClickListener listener) {
        netErrorClickListener = listener;
    }

    public void setTvNoDataContent() {
        if (!TextUtils.isEmpty(noDataContent)) {
            emptyMessageText.setText(noDataContent);
        } else {
            emptyMessageText.setText("无数据");
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any hide, including one from outside this class, records state 4 so getErrorState stays
        // in step with visibility.
        if (visibility == GONE) {
            errorState = 4;
        }
        super.setVisibility(visibility);
    }

}
