/*
 * A general dialog that inflates one fixed layout in its constructor and offers setters for the
 * title, the two buttons and a custom content view. The constructor calls initView, which looks up
 * each child view once and hides the title, icon and icon-title sections, so the setters only need
 * to reveal and fill them. Among the setters, the one order dependency is that setNegativeButton
 * also restyles the positive button. onStart resets the window width every time the dialog starts.
 */
package com.didi.map.sug.widget;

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

import com.didi.map.sug.R;
import com.didi.map.sug.utils.WindowUtil;

/**
 * 通用Dialog，为常用的dialog提供方法 <br>
 */
public class DialogBase extends Dialog {

    // 标题
    private View mLayoutTitle;
    private TextView mTitleTv;

    // 图标
    protected View mImgIcon;
    private ImageView mImgIconTitle;
    private FrameLayout mIconTitleLayout;
    private View mIconTitle;

    // 消息内容
    private LinearLayout mMsgLayout;
    private RelativeLayout mExView;

    // 确认取消按钮
    protected View mDivideLine;
    protected Button mBtnPositive;
    protected Button mBtnNagetive;

    public DialogBase(Context context) {
        // Applies the library's Dialog style, and runs initView here so every view field is
        // assigned before any setter can be called.
        super(context, R.style.Dialog);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only the width is overridden, to whatever WindowUtil.getWindowWidth reports for this
        // context; the height keeps its theme or layout value.
        layoutParams.width = WindowUtil.getWindowWidth(getContext());
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        // The explicit super call keeps a subclass override of setContentView from replacing the
        // base layout.
        super.setContentView(R.layout.sug_didi_ex_dialog_layout);
        mLayoutTitle = findViewById(R.id.layout_title);
        // The title starts hidden, and setDialogTitle is what makes it visible.
        mLayoutTitle.setVisibility(View.GONE);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mImgIcon = findViewById(R.id.ivIcon);
        mImgIcon.setVisibility(View.GONE);

        mImgIconTitle = (ImageView) findViewById(R.id.ivIconTitle);
        mIconTitleLayout = (FrameLayout) findViewById(R.id.iconTitleLayout);
        mIconTitleLayout.setVisibility(View.GONE);
        mIconTitle = findViewById(R.id.iconTitlebg);

        mMsgLayout = (LinearLayout) findViewById(R.id.msg_layout);
        mExView = (RelativeLayout) findViewById(R.id.layout_content);
        mDivideLine = findViewById(R.id.item_btn_sep);
        mBtnPositive = (Button) findViewById(R.id.submit_btn);
        mBtnNagetive = (Button) findViewById(R.id.cancel_btn);
    }

    /** 设置标题 */
    public void setDialogTitle(int resId) {
        setDialogTitle(getContext().getString(resId));
    }

    /** 设置标题 */
    public void setDialogTitle(String title) {
        mLayoutTitle.setVisibility(View.VISIBLE);
        mTitleTv.setText(title);
    }

    /** 设置确认按钮 */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        mBtnPositive.setText(text);
        mBtnPositive.setVisibility(View.VISIBLE);
        // A null listener installs a default that only dismisses the dialog, so the button is
        // never left without a click action.
        if (listener != null) {
            mBtnPositive.setOnClickListener(listener);
        } else {
            mBtnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** 设置确认按钮 */
    public void setPositiveButton(int resId, View.OnClickListener listener) {
        setPositiveButton(getContext().getString(resId), listener);
    }

    /** 设置取消按钮 */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        mBtnNagetive.setText(text);
        mBtnNagetive.setVisibility(View.VISIBLE);
        mDivideLine.setVisibility(View.VISIBLE);

        // Once both buttons are present, the positive button switches to the selector background;
        // a later setPositiveButton call does not undo this.
        mBtnPositive.setBackgroundResource(R.drawable.dialog_button_ok_selector);
        if (listener != null) {
            mBtnNagetive.setOnClickListener(listener);
        } else {
            mBtnNagetive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** 设置取消按钮 */
    public void setNegativeButton(int resId, View.OnClickListener listener) {
        setNegativeButton(getContext().getString(resId), listener);
    }

    /** 设置自定义内容视图 */
    public void setView(View view) {
        // A view can have only one parent, and addView throws IllegalStateException otherwise.
        // Here the old parent is emptied with removeAllViews, which drops all of that parent's
        // children.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Views are appended, so calling setView twice adds both to the content area.
        mExView.addView(view, layoutParams);
    }

    public void setView(int layoutId) {
        // Inflating with a null root drops the root layout params from the XML, so the
        // MATCH_PARENT and WRAP_CONTENT params above apply.
        setView(getLayoutInflater().inflate(layoutId, null));
    }

    /** 显示Dialog，cancelable表示是否可以取消 */
    public void showDialog(boolean cancelable) {
        // Any exception from setCancelable or show is printed and swallowed, so a failed show
        // leaves the dialog unshown without telling the caller.
        try {
            setCancelable(cancelable);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
