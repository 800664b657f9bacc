/*
 * Adds a title bar with a close button and a confirm bar around the time picker from TimePicker.
 * Title, message and confirm text are cached in fields and pushed to their views only when those
 * views exist, so the setters may be called before or after initView. The head and bottom views
 * are registered before super.initView runs.
 */
package com.didi.sdk.view.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.TextUtil;

/**
 * 包含了时间的通用弹窗
 */
public class CommonTimePicker extends TimePicker {

    private TextView mTitleView;

    private TextView mSubtitleView;

    private TextView mConfirmView;

    private String title, message, confirmText;

    private OnCloseClickListener onCloseClickListener;

    @Override
    protected void initView() {
        // header view
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_titlebar, null);
        setHeadView(headView);

        // bottom view
        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_bottom, null);
        setBottomView(bottomView);

        mTitleView = (TextView) headView.findViewById(R.id.tv_dialog_title);
        mSubtitleView = (TextView) headView.findViewById(R.id.tv_dialog_subtitle);

        mConfirmView = (TextView) bottomView.findViewById(R.id.tv_dialog_confirm);

        // Close dismisses first and then notifies the optional listener; no selection is reported.
        headView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCloseClickListener != null) {
                    onCloseClickListener.onCloseClick();
                }
            }
        });

        // Confirm reports the current selection before dismissing.
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelectAndCallback();
                dismiss();
            }
        });

        super.initView();

        // Applies values set before the views existed; empty title or confirm text leaves the
        // layout default.
        setTitle();

        setMessage();

        setConfirmText();
    }

    public void setTitle(String title) {
        this.title = title;
        setTitle();
    }

    private void setTitle() {
        if (mTitleView != null && !TextUtil.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        setMessage();
    }

    /**
     * A null or empty message hides the subtitle row.
     */
    private void setMessage() {
        if (mSubtitleView != null) {
            if (!TextUtil.isEmpty(message)) {
                mSubtitleView.setText(message);
            } else {
                mSubtitleView.setVisibility(View.GONE);
            }
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        setConfirmText();
    }

    private void setConfirmText() {
        if (mConfirmView != null && !TextUtil.isEmpty(confirmText)) {
            mConfirmView.setText(confirmText);
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.onCloseClickListener = listener;
    }
}
