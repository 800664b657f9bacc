/*
 * Shows a single character image above or below a target without any overlay, because
 * drawBackground draws nothing. assemble reads the inherited target centre, size and padding
 * together with the roger offsets, direction and resource. It builds a full-width vertical
 * LinearLayout around the one ImageView and positions it with RelativeLayout margins based on the
 * device width. Before adding the new column it removes every existing child, so this view holds
 * at most one layout after each call.
 */
package com.didi.driver.ollie;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class WeakGuideView extends BaseGuideView {

    private final String TAG = getClass().getSimpleName();

    /**
     * Only the character ImageView is created; assemble uses no arrow or text images.
     */
    public WeakGuideView(Context context) {
        super(context);
        this.context = context;
        mRogerGuideView = new ImageView(context);
    }

    /**
     * Only the fragment is stored. assemble falls back to fragment.getContext() when the context
     * field is null.
     */
    public WeakGuideView(Fragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        mRogerGuideView = new ImageView(fragment.getContext());
    }

    /**
     * Nothing is drawn, so the target stays fully visible, with no dimming or cut-out.
     */
    @Override
    protected void drawBackground(Canvas canvas) {

    }

    @Override
    protected void assemble() {
        // Runs only when both the character ImageView and rogerDirection are non-null. TOP and
        // BOTTOM each build one layout; other directions add nothing.
        Log.v(TAG, "assemble");
        //创建布局参数
        LinearLayout.LayoutParams lp_roger = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //判断相关布局参数是否存在，都存在则继续执行，否则不执行就默认背景
        if (mRogerGuideView != null) {
            /**
             * 设置仅角色区域布局
             */
            if (rogerDirection != null) {
                // Only index 1 of topLeftLocation and bottomLeftLocation is read: the target's top
                // and bottom edge y. For example, centre y 300 and height 60 give 270 and 330.
                int[] topLeftLocation = new int[]{mCenter[0] - mTargetViewWidth / 2, mCenter[1] - mTargetViewHeight / 2};
                int[] topRightLocation = new int[]{mCenter[0] + mTargetViewWidth / 2, mCenter[0] - mTargetViewWidth / 2};
                int[] bottomLeftLocation = new int[]{mCenter[0] - mTargetViewWidth / 2, mCenter[0] + mTargetViewWidth / 2};
                topRightLocation[1] = mCenter[1] - mTargetViewHeight / 2;
                bottomLeftLocation[1] = mCenter[1] + mTargetViewHeight / 2;

                LinearLayout _layout;
                RelativeLayout.LayoutParams parentLayoutParams;
                switch (rogerDirection) {
                    case TOP:
                        //设置Gravity
                        setGravity(Gravity.CENTER_HORIZONTAL);
                        //创建Layout
                        if (null != context) {
                            _layout = new LinearLayout(context);
                        } else if (null != fragment) {
                            _layout = new LinearLayout(fragment.getContext());
                        } else {
                            // With neither a context nor a fragment, assemble returns without
                            // changing the current children.
                            return;
                        }
                        parentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        //设置topArrow布局参数
                        _layout.setOrientation(LinearLayout.VERTICAL);
                        _layout.setGravity(Gravity.CENTER_HORIZONTAL);

                        // The existing ImageView is updated in place with rogerResId.
                        mRogerGuideView.setImageResource(rogerResId);
                        mRogerGuideView.setLayoutParams(lp_roger);
                        _layout.addView(mRogerGuideView);
                        //偏移量
                        parentLayoutParams.setMargins(
                                rogerOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                (topLeftLocation[1] + targetView.getPaddingTop()) - (rogerOffsetY + Utils.getTargetHeight(_layout)),//top纵向偏移
                                -rogerOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                -(topLeftLocation[1] + targetView.getPaddingTop()) + (rogerOffsetY + Utils.getTargetHeight(_layout))
                        );
                        Log.i(TAG, "getPaddingLeft = " + targetView.getPaddingLeft() + " getPaddingTop = " + targetView.getPaddingTop());

                        _layout.setLayoutParams(parentLayoutParams);
                        // All children are cleared first, so each assemble call leaves exactly one
                        // column attached.
                        this.removeAllViews();
                        this.addView(_layout);
                        break;
                    case BOTTOM:
                        //设置Gravity
                        setGravity(Gravity.CENTER_HORIZONTAL);
                        //创建Layout
                        if (null != context) {
                            // BOTTOM uses the same context-or-fragment choice as TOP.
                            _layout = new LinearLayout(context);
                        } else if (null != fragment) {
                            _layout = new LinearLayout(fragment.getContext());
                        } else {
                            return;
                        }
                        parentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        //设置底部箭头布局参数
                        _layout.setOrientation(LinearLayout.VERTICAL);
                        _layout.setGravity(Gravity.CENTER_HORIZONTAL);
                        mRogerGuideView.setImageResource(rogerResId);
                        mRogerGuideView.setLayoutParams(lp_roger);
                        _layout.addView(mRogerGuideView);
                        //偏移量
                        parentLayoutParams.setMargins(
                                rogerOffsetX + mCenter[0] - Utils.getDeviceWidth(context) / 2,//left横向偏移量
                                (bottomLeftLocation[1] + rogerOffsetY) - targetView.getPaddingTop(),//top纵向偏移
                                -rogerOffsetX - mCenter[0] + Utils.getDeviceWidth(context) / 2,//right横向偏移
                                -(bottomLeftLocation[1] + rogerOffsetY) + targetView.getPaddingTop()
                        );

                        _layout.setLayoutParams(parentLayoutParams);
                        // As in TOP, earlier children are removed so only this column remains.
                        this.removeAllViews();
                        this.addView(_layout);
                        break;
                }
            }
        }
    }
}
