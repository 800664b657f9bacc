/*
 * Places a tips view with no connecting line over an Activity's window. bindView records the
 * anchor and tips view and builds a TipsStrategy from the top of the window's visible frame. show
 * measures the tips view, asks the strategy for a position, clamps that position to non-negative
 * values and adds the view to the shared TipsContainer using margins. dismiss clears the
 * container. bindView must run before show, because show relies on mTipsView and mTipsStrategy.
 * isRemoved holds the state that isShow reports.
 */
package com.didi.sdk.view.tips;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.util.ViewUtils;

/**
 * 无连接线的tips
 */

class TipsWithoutLine implements ITips{
    private View mAnchor; //目标view
    private TipsView mTipsView; //具体的tpisview

    private Context mContext;
    private TipsContainer mTipsContainer;
    private boolean isNeedUpdate = false;
    private boolean isAnimate = false;
    private boolean isRemoved = true; // nothing is shown before show()
    private TipsStrategy mTipsStrategy;



    /**
     * The context must be an Activity, because bindView casts it to reach the window.
     */
    public TipsWithoutLine(Context context, TipsContainer container){
        mContext = context;
        mTipsContainer = container;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void bindView(View anchorView, TipsView view) {
        mAnchor = anchorView;
        mTipsView = view;
        Rect r = new Rect();
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        int systemUiVisibility = ((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility();
        // When SYSTEM_UI_FLAG_FULLSCREEN is set, the field statusBarHeigh (not the local variable)
        // takes the status bar height, and addTipsView later adds it to y. Otherwise the field
        // keeps its prior value, which starts at 0.
        if ((systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            //表示全屏
            statusBarHeigh = ViewUtils.getStatusBarHeight(mContext);
        }
        mTipsStrategy = new TipsStrategy(mAnchor, statusBarHeight);

    }

    /**
     * Extra vertical offset that addTipsView adds to y. Only bindView sets it, and only in
     * fullscreen mode.
     */
    private int statusBarHeigh = 0;

    @Override
    public void show(int x, int y, int space, int gravity, int bgType, boolean posGone) {
        isRemoved = false;
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size, which is
        // needed for positioning before any layout has run.
        mTipsView.measure(0, 0);
        int viewW = mTipsView.getMeasuredWidth();
        int viewH = mTipsView.getMeasuredHeight();
        Point newPos = mTipsStrategy.caculate(gravity, bgType, viewW, viewH, 0, x, y);
        //根据获取的位置来确定view的位置
        if (newPos.x < 0) newPos.x = 0;
        if (newPos.y < 0) newPos.y = 0;
        addTipsView(newPos.x, newPos.y, viewW, viewH); //添加view
        // posGone hides the pointer position. Otherwise the view receives the raw requested x and
        // y, not the clamped position.
        if (posGone){
            mTipsView.setPosGone();
        } else {
            mTipsView.setPos(x, y);
        }
        mTipsView.attachContainer(mTipsContainer);
        mTipsView.showEnterAnim();
    }

    /**
     * 添加tips view
     *
     * @param x view的位置
     * @param y view 的位置
     */
    private void addTipsView(int x, int y, int w, int h) {
        TipsView view = mTipsView;

        // For example, y 200 with a fullscreen statusBarHeigh of 60 gives 260 as the base of the
        // top margin.
        int yy = y + statusBarHeigh;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(x + view.getLeftMargin(), yy + view.getTopMargin(),
                view.getRightMargin(), view.getBottomMargin());
        mTipsContainer.addView(view,lp);
    }

    /**
     * 显示
     */
    @Override
    public boolean isShow() {
        return !isRemoved;
    }

    /**
     * 隐藏
     */
    @Override
    public void dismiss() {
        // isRemoved is set even when the container is null, so isShow reports false afterwards in
        // either case.
        isRemoved = true;
        if (mTipsContainer != null){
            mTipsContainer.clear();
        }
    }
}
