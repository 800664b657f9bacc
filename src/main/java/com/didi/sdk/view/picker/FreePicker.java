/*
 * Wraps the wheels from PickerBaseFree in a layout with optional top and bottom slots. setHeadView
 * and setBottomView only store views, and initView adds them to their containers, so they must be
 * called before it. initView also places mPickerLayout into the picker frame.
 */
package com.didi.sdk.view.picker;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

public class FreePicker<T extends IPickerData> extends PickerBaseFree<T> {

    private FrameLayout mTopContainer, mBottomContainer;

    private View mHeadView, mBottomView;

    @Override
    protected int getLayout() {
        return R.layout.picker_free;
    }

    @Override
    protected void initView() {
        super.initView();
        mTopContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_top);
        mBottomContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_bottom);

        if (mHeadView != null) {
            mTopContainer.addView(mHeadView);
        }
        if (mBottomView != null) {
            mBottomContainer.addView(mBottomView);
        }

        FrameLayout timePicker = (FrameLayout) mRootView.findViewById(R.id.time_picker);
        timePicker.addView(mPickerLayout);
    }

    public void setHeadView(View headView) {
        this.mHeadView = headView;
    }

    public void setBottomView(View bottomView) {
        this.mBottomView = bottomView;
    }

    /**
     * Empties both slots so the head and bottom views are detached from them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTopContainer.removeAllViews();
        mBottomContainer.removeAllViews();
    }
}
