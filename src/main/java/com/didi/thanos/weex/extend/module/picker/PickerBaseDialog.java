/*
 * Base class for bottom-sheet picker dialogs that share a title and cancel and confirm buttons
 * with an optional button listener. The base constructor calls the abstract init(), so each
 * subclass inflates its layout and assigns mTvTitle, mTvCancel and mTvConfirm there, before any
 * subclass field initializer or constructor body runs. Text setters write to those views at once.
 * Divider color and height are only stored, and the subclass reads them when it builds its wheels
 * in setData. The two static helpers apply those stored values to a NumberPickerView.
 */
package com.didi.thanos.weex.extend.module.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.didi.thanos.weex.widget.NumberPickerView;

public abstract class PickerBaseDialog extends Dialog implements View.OnClickListener {

    /**
     * May stay null; both subclasses check it before calling onCancel or onConfirm.
     */
    OnButtonClickListener mOnButtonClickListener;

    protected TextView mTvCancel;
    protected TextView mTvConfirm;
    protected TextView mTvTitle;

    protected int mTitleText;
    protected int mCancelText;
    protected int mConfirmText;

    /**
     * Used as the selected-row color of the wheels; rows that are not selected get a separate gray
     * set by the subclasses.
     */
    protected int mTextColor = Color.BLACK;
    protected int mTitleTextColor;
    protected int mConfirmTextColor;
    protected int mCancelTextColor;
    /**
     * Read only when a subclass's setData styles its wheels, so a change made after setData does
     * not reach wheels that already exist.
     */
    protected int mDividerColor = Color.parseColor("#F0F0F0");
    protected int mDividerHeight = 1;

    public interface OnButtonClickListener {
        void onCancel(View view);

        void onConfirm(View view);
    }

    public PickerBaseDialog(Context context) {
        super(context);
        // Runs before the subclass's own fields are initialized, so a field that init assigns must
        // not also have an initializer, or that initializer would overwrite it.
        init();
    }

    protected abstract void init();

    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.mOnButtonClickListener = listener;
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    /**
     *
     * Description: 设置标题文字
     *
     * @param title
     */
    public void setTitle(String title) {
        // Needs mTvTitle, which init assigns; this overloads Dialog.setTitle rather than
        // overriding it.
        mTvTitle.setText(title);
    }

    /**
     *
     * Description: 设置标题文字颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        // Keeps the field and the visible title color in step.
        mTitleTextColor = color;
        mTvTitle.setTextColor(color);
    }

    /**
     *
     * Description: 设置滚轮文字颜色
     *
     * @param color
     */
    public abstract void setTextColor(int color);

    /**
     *
     * Description: 设置确认按钮文字
     *
     * @param confirmText
     */
    public void setConfirm(String confirmText) {
        mTvConfirm.setText(confirmText);
    }

    /**
     *
     * Description: 设置确认按钮颜色
     *
     * @param color
     */
    public void setConfirmColor(int color) {
        mConfirmTextColor = color;
        mTvConfirm.setTextColor(color);
    }

    /**
     *
     * Description: 设置取消按钮文字
     *
     * @param cancelText
     */
    public void setCancel(String cancelText) {
        mTvCancel.setText(cancelText);
    }

    /**
     *
     * Description: 设置取消按钮颜色
     *
     * @param color
     */
    public void setCancelColor(int color) {
        mCancelTextColor = color;
        mTvCancel.setTextColor(color);
    }

    /**
     *
     * Description: 设置滚轮 分割线颜色和高度
     *
     * @param picker, dividerColor, dividerHeight
     */
    protected static void setNumberPickerDividerColor(NumberPickerView picker, int dividerColor, int dividerHeight) {
        picker.setDividerColor(dividerColor);
        // The height value is passed through unchanged; its unit is whatever NumberPickerView
        // expects.
        picker.setDividerHeight(dividerHeight);
    }

    /**
     *
     * Description: 设置滚轮 字体颜色
     *
     * @param picker, textColor
     */
    protected static void setNumberPickerTextColor(NumberPickerView picker, int textColor) {
        // Only the selected row's color is set here.
        picker.setSelectedTextColor(textColor);
    }
}
