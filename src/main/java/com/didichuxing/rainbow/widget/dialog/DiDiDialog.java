/*
 * Standard app dialog with an optional status icon, a message, an optional description, and
 * confirm and cancel buttons. The setters only store text and callback. onCreate adds
 * driver_sdk_didi_dialog to CommonDialog's content area and finds the text views, then onStart
 * applies icon, message and description. So setMessage and setDescription take effect only if
 * called before show or before the next start.
 */
package com.didichuxing.rainbow.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.rainbow.R;

import didi.com.dicommon.util.StringUtil2;

public class DiDiDialog extends CommonDialog {
    private DialogCallback callback;

    private TextView messageView, descriptionView;
    private String message = null;
    private String description = null;
    private IconType iconType = IconType.NONE;

    public DiDiDialog(Context context, IconType type, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // A null type is stored as NONE, so onStart's switch never sees null.
        iconType = null == type ? IconType.NONE : type;
    }

    /**
     * This is separate from CommonDialog's private initViews. It runs from onCreate after the
     * custom layout is added, because these views live in that layout.
     */
    private void initViews() {
        messageView = findViewById(R.id.tvMsg);
        descriptionView = findViewById(R.id.tv_desp);
        descriptionView.setVisibility(View.GONE);
    }

    // 设置确定按钮文字，为 null 时使用默认文字；没有回调时点击关闭弹框
    public void setConfirmText(String text) {
        // With a callback, a click only calls onConfirm and does not dismiss the dialog, so
        // closing is left to the callback or its caller.
        setConfirmButton(null == text ? getContext().getString(R.string.driver_sdk_confirm) : text,
                null == callback ? null : new View.OnClickListener() {
                    public void onClick(View v) {
                        if (null != callback) {
                            callback.onConfirm();
                        }
                    }
                });
    }

    // 设置取消按钮文字，为 null 时使用默认文字；没有回调时点击关闭弹框
    public void setCancelText(String text) {
        // As with confirm, a callback click calls onCancel without dismissing the dialog.
        setCancelButton(null == text ? getContext().getString(R.string.driver_sdk_cancel) : text,
                null == callback ? null : new View.OnClickListener() {
                    public void onClick(View v) {
                        if (null != callback) {
                            callback.onCancel();
                        }
                    }
                });
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // 描述文字，为空时忽略
    public void setDescription(String description) {
        // An empty value keeps any description set earlier instead of clearing it.
        if (StringUtil2.isEmpty(description)) {
            return;
        }
        this.description = description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setCustomLayout(R.layout.driver_sdk_didi_dialog);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        switch (iconType) {
            case RIGHT:
                icon.setBackgroundResource(R.drawable.driver_sdk_icon_ok);
                icon.setVisibility(View.VISIBLE);
                break;
            case INFO:
                icon.setBackgroundResource(R.drawable.driver_sdk_icon_info);
                icon.setVisibility(View.VISIBLE);
                break;
            case NONE:
            default:
                icon.setVisibility(View.GONE);
        }

        // A null or empty message hides the view; any other text goes through
        // StringUtil2.formatText before display.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(StringUtil2.formatText(message));
        } else {
            messageView.setVisibility(View.GONE);
        }
        
        if (StringUtil2.isEmpty(description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }
    }

    public enum IconType {
        RIGHT,
        INFO,
        NONE
    }
}
