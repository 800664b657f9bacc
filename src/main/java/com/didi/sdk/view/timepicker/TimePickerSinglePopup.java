/*
 * A single-column picker popup that shows a wheel of strings between optional prefix and suffix
 * labels, under a title bar. Each setter stores its value in a field and pushes it to a view only
 * if initView has already looked that view up, so calls made before the popup is built are cached
 * and applied there. The title bar's left button runs the cancel listener and then dismisses. The
 * right button passes the wheel's current index to the confirm listener and then dismisses.
 */
package com.didi.sdk.view.timepicker;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;

import java.util.List;

/**
 * 选项有限的单列表选择器
 */
@Deprecated
public class TimePickerSinglePopup extends SimplePopupBase {

    /** 顶部title */
    private CommonPopupTitleBar mTitleBar;

    private TextView mTVPre;
    private TextView mTVEnd;
    private Wheel mWheel;

    private String mTitleName;
    private String mTitleMsg;
    private List<String> mWheelListData;
    /**
     * Cached wheel position, applied to the wheel in initView; defaults to the first item.
     */
    private int mLastIndex = 0;
    /** 左前缀字符串 */
    private String mLeftText;
    /** 右后缀字符串 */
    private String mRightText;
    /** 确认时间监听 */
    private OnTimeSelectedListener mConfirmListener;
    /** 取消按键监听 */
    private View.OnClickListener mCancelListener;

    public TimePickerSinglePopup() {
    }

    @Override
    protected int getLayout() {
        return R.layout.time_picker_data_str;
    }

    /**
     * 初始化时间控件，信息等
     */
    @Override
    protected void initView() {
        initView(mRootView);
    }

    private void initView(View root) {
        // A click handled by the root view dismisses the popup without calling either listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTitleBar = (CommonPopupTitleBar) root.findViewById(R.id.title_bar);
        // A null title leaves the title bar's layout default, but an empty string is still
        // applied.
        if (mTitleName != null) {
            mTitleBar.setTitle(mTitleName);
        }
        // The message is shown only when both the title and the message are non-empty, so a
        // message set without a title is dropped here.
        if (!TextUtils.isEmpty(mTitleName) && !TextUtils.isEmpty(mTitleMsg)) {
            mTitleBar.setMessage(mTitleMsg);
        }

        mTitleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCancelListener) {
                    mCancelListener.onClick(v);
                }
                dismiss();
            }
        });

        mTitleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mConfirmListener) {
                    // The index is read from the wheel at click time, so it reflects the user's
                    // scroll, not mLastIndex.
                    mConfirmListener.onTimeSelected(getSelectIndex());
                }
                dismiss();
            }
        });

        mTVPre = (TextView) root.findViewById(R.id.prefix_tv);
        mTVEnd = (TextView) root.findViewById(R.id.suffix_tv);

        mTVPre.setText(mLeftText);
        mTVEnd.setText(mRightText);

        mWheel = (Wheel) root.findViewById(R.id.wheel_simple);
        // Data must be set before the index so the selection refers to the new list.
        mWheel.setData(mWheelListData);
        mWheel.setSelectedIndex(mLastIndex);

        mTVPre = (TextView) root.findViewById(R.id.prefix_tv);
        mTVEnd = (TextView) root.findViewById(R.id.suffix_tv);
    }


    /**
     * 设置左部提示文案
     */
    public void setLeftText(String mLeftText) {
        this.mLeftText = mLeftText;
        if (null != mTVPre) {
            mTVPre.setText(this.mLeftText);
        }
    }

    /**
     * 设置右部提示文案
     */
    public void setRightText(String mRightText) {
        this.mRightText = mRightText;
        if (null != mTVEnd) {
            mTVEnd.setText(this.mRightText);
        }
    }

    /**
     * 设置顶部标题
     */
    public void setTitle(String title) {
        // If the title bar exists but the title is empty, the value is only cached, so the bar
        // keeps its current title until initView runs again.
        if (null != mTitleBar &&
                !TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        } else {
            this.mTitleName = title;
        }
    }

    /**
     * 设置顶部提示信息
     */
    public void setMessage(String message) {
        if (null != mTitleBar &&
                !TextUtils.isEmpty(message)) {
            // Like setTitle, an empty message is only cached rather than clearing the bar's
            // existing message.
            mTitleBar.setMessage(message);
        } else {
            this.mTitleMsg = message;
        }
    }

    /**
     * 设置要显示的列表数据
     * @param listData 列表数据
     */
    public void setData(List<String> listData) {
        this.mWheelListData = listData;
        if (null != mWheel) {
            mWheel.setData(this.mWheelListData);
        }
    }

    /**
     * 设置选择的下标
     * @param index 列表下标
     */
    public void setSelectIndex(int index) {
        this.mLastIndex = index;
        if (null != mWheel) {
            mWheel.setSelectedIndex(this.mLastIndex);
        }
    }

    /**
     * 获取当前选择的下标
     */
    public int getSelectIndex() {
        if (null != mWheel) {
            return mWheel.getSelectedIndex();
        }
        // Before initView has run this returns 0, whatever index setSelectIndex stored.
        return 0;
    }

    /**
     * 设置确定监听
     */
    public void setConfirmListener(OnTimeSelectedListener listener) {
        this.mConfirmListener = listener;
    }

    /**
     * 设置取消监听
     */
    public void setCancelListener(View.OnClickListener listener) {
        this.mCancelListener = listener;
    }

    public interface OnTimeSelectedListener {
        public void onTimeSelected(int index);
    }
}
