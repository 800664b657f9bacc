/*
 * Builds a picker dialog with a title bar, a confirm bar, and one column of selectable strings.
 * That column can have a fixed one-item column on its left and right, or a custom view can be
 * shown instead of the wheels. Each setter stores its value in a field and applies it only when
 * the view already exists, and initView replays every stored value once the views are created.
 * setLeftText and setRightText must come before setWheelData, which assembles the columns and
 * records which one holds the data so the select listener can report its index and text.
 */
package com.didi.sdk.view.picker;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.SimpleWheelPopup;

import java.util.ArrayList;
import java.util.List;

public class CommonSimplePicker extends FreePicker {

    private TextView mTitleView;

    private TextView mTitleView2;

    private TextView mSubtitleView;

    private TextView mConfirmView;

    private ViewGroup mCustomContainer;

    private View mCustomView;

    /**
     * Optional fixed single-entry columns placed before and after the data column; each stays null
     * until set with non-empty text.
     */
    private List<PickerString> leftPicker, rightPicker;

    /**
     * Index of the data column among the assembled columns: 0 without a left column, 1 with one.
     */
    private int mTargetColumn;

    /**
     * Cached so values given before the views exist can be applied in initView.
     */
    private String title, title2, message, confirmText;

    private Drawable confirmBg;

    private boolean confirmClickable = true;

    private OnCloseClickListener onCloseClickListener;

    private View.OnClickListener title2ClickListener;

    @Override
    protected int getLayout() {
        return R.layout.common_simple_picker;
    }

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
        mTitleView2 = (TextView) headView.findViewById(R.id.tv_dialog_title_2);

        mConfirmView = (TextView) bottomView.findViewById(R.id.tv_dialog_confirm);
        // mRootView is dereferenced here before super.initView, so it must already be set when
        // initView runs.
        mCustomContainer = (ViewGroup) mRootView.findViewById(R.id.custom_view);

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

        // The selection is reported before the dialog is dismissed.
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelectAndCallback();
                dismiss();
            }
        });

        // The head and bottom views must be registered before this call, because
        // FreePicker.initView attaches only what was registered at that point.
        super.initView();

        // Replays values set before the views existed; the text helpers skip empty values, so the
        // layout defaults stay.
        setTitle();
        setTitle2(title2, title2ClickListener);
        setMessage();
        setConfirmText();
        setConfirmBgDrawable(confirmBg);
        setConfirmClickable(confirmClickable);

        // Applies a custom view stored while the container was null; with none stored, this shows
        // the wheel and hides the container.
        setCustomView(mCustomView);
    }

    /**
     * Null or empty data is ignored and the current columns stay. Example: left text "Every", data
     * ["1","2","3"] and right text "days" give columns [[Every],[1,2,3],[days]] with mTargetColumn
     * 1.
     */
    public void setWheelData(List<String> data) {
        if (!CollectionUtil.isEmpty(data)) {
            List<PickerString> rightPicker = new ArrayList<>(data.size());
            for (String str: data) {
                rightPicker.add(new PickerString(str));
            }
            List<List<PickerString>> pickerData = new ArrayList<>();
            // the data column follows the optional left column
            mTargetColumn = 0;
            if (!CollectionUtil.isEmpty(this.leftPicker)) {
                pickerData.add(this.leftPicker);
                mTargetColumn++;
            }
            pickerData.add(rightPicker);
            if (!CollectionUtil.isEmpty(this.rightPicker)) {
                pickerData.add(this.rightPicker);
            }
            setPickerData(pickerData);
            initPickerView();
        }
    }

    /**
     * Empty text leaves any earlier left column in place instead of clearing it; it only takes
     * effect through a later setWheelData.
     */
    public void setLeftText(String leftText) {
        if (!TextUtil.isEmpty(leftText)) {
            this.leftPicker = new ArrayList<>(1);
            this.leftPicker.add(new PickerString(leftText));
        }
    }

    /**
     * Same rules as setLeftText, for the column after the data.
     */
    public void setRightText(String rightText) {
        if (!TextUtil.isEmpty(rightText)) {
            this.rightPicker = new ArrayList<>(1);
            this.rightPicker.add(new PickerString(rightText));
        }
    }

    /**
     * mTargetColumn is read when a result arrives, so it follows the latest setWheelData; the
     * fixed side columns are never reported. The listener must be non-null.
     */
    public void setOnSelectListener(final SimpleWheelPopup.OnSelectListener onSelectListener) {
        setPickerListener(new OnPickerListener<PickerString>() {
            @Override
            public void onResult(List<PickerString> resultList, int[] resultIndexes) {
                onSelectListener.onSelect(resultIndexes[mTargetColumn], resultList.get(mTargetColumn).getSimpleData());
            }
        });
    }

    /**
     * Only stores the values; the views pick them up in initView.
     */
    public void setTexts(String title, String message, String confirmText) {
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
    }

    public void setTitle(String title) {
        this.title = title;
        setTitle();
    }

    /**
     * Stored even when the view is missing so initView can apply it later; empty text leaves the
     * view and its click handler untouched.
     */
    public void setTitle2(String title2, View.OnClickListener listener) {
        this.title2 = title2;
        this.title2ClickListener = listener;
        if (mTitleView2 != null && !TextUtil.isEmpty(title2)) {
            mTitleView2.setText(title2);
            mTitleView2.setOnClickListener(listener);
        }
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

    public void setConfirmBgDrawable(Drawable drawable) {
        this.confirmBg = drawable;
        if (mConfirmView != null) {
            // 这里不能直接通过传null清除，如果必须传null直接通过mConfirmView.setBackgroundDrawable((Drawable) null)设置
            if (confirmBg != null) {
                mConfirmView.setBackgroundDrawable(confirmBg);
            }
        }
    }

    public void setConfirmClickable(boolean confirmClickable) {
        this.confirmClickable = confirmClickable;
        if (mConfirmView != null) {
            mConfirmView.setClickable(this.confirmClickable);
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.onCloseClickListener = listener;
    }

    /**
     * Before initView the container is null and the view is only stored. Afterwards either the
     * custom view or the wheel layout is visible, never both, and null switches back to the wheel.
     */
    public void setCustomView(View view) {
        if (mCustomContainer == null) {
            this.mCustomView = view;
        } else {
            mCustomContainer.removeAllViews();
            if (view != null) {
                mCustomContainer.addView(view);
                mCustomContainer.setVisibility(View.VISIBLE);
                mPickerLayout.setVisibility(View.GONE);
            } else {
                mCustomContainer.setVisibility(View.GONE);
                mPickerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Detaches the custom view so it has no parent and can be added to a container again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCustomContainer.removeAllViews();
    }
}
