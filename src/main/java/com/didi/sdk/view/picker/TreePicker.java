/*
 * Shows the base tree picker inside its own layout, with an optional header view above it and an
 * optional footer view below it. Set the header and footer before initView runs, because they are
 * only attached there.
 */
package com.didi.sdk.view.picker;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

public class TreePicker<T extends IPickerData> extends PickerBaseTree<T>{

    private FrameLayout mTopContainer;
    private FrameLayout mBottomContainer;
    private View mHeadView;
    private View mBottomView;

    @Override
    protected int getLayout() {
        return R.layout.picker_free;
    }

    @Override
    protected void initView() {
        super.initView();
        mTopContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_top);
        mBottomContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_bottom);
        if(mHeadView != null){
            mTopContainer.addView(mHeadView);
        }
        if(mBottomView != null){
            mBottomContainer.addView(mBottomView);
        }
        FrameLayout timePickerContainer = mRootView.findViewById(R.id.time_picker);
        timePickerContainer.addView(mPickerLayout);
    }

    /**
     * Has no effect on a view that is already built; the header is only attached on the next
     * initView.
     */
    public void setHeadView(View view){
        mHeadView = view;
    }

    public void setBottomView(View view){
        mBottomView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the header and footer lets the same views be added again when the view is
        // rebuilt. Android rejects adding a view that still has a parent.
        mTopContainer.removeAllViews();
        mBottomContainer.removeAllViews();
    }
}
