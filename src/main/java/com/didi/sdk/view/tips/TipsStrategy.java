package com.didi.sdk.view.tips;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * @func 气泡的位置计算策略类
 */

class TipsStrategy {

    /**
     * current anchor
     */
    private View mAnchor;

    /**
     * systembar height
     */
    private int mSystemBarHeight = 0;

    /***
     *
     * @param anchor
     * @param systemBarHeight
     */
    public TipsStrategy(View anchor, int systemBarHeight) {
        mAnchor = anchor;
        mSystemBarHeight = systemBarHeight;
    }

    /**
     *
     * @param dx      the pixels you want to move
     * @param dy      the pixels you want to move
     * @param tipsWidth The width of the tips
     * @param tipsHeight The height of the tips
     * @param lineLength line length you want to set
     * @param vertPos  0 - mid, 1 - top, 2 - bottom, 4 - align with the anchor's bottom
     * @param horizPos  0 - mid, 1 - left, 2 - right, 3 - line length, 4 - align
     * @return return the point location  to draw the picture
     */
    Point caculate(int dx,int dy,int tipsWidth, int tipsHeight,int lineLength,int vertPos,int horizPos){
        /**
         * the top left point
         */
        Point point = new Point((int)(dx+getX(mAnchor)),(int)(dy+getY(mAnchor)));
        // The start point is the anchor's top-left corner in container coordinates, shifted by dx
        // and dy; each vertical case below moves it relative to that corner, and any other value
        // leaves it unchanged.
        switch (vertPos) {
            case 2:
                point.y += mAnchor.getHeight();
                break;
            case 4:
                // Case 4 puts the tips' bottom edge on the anchor's bottom edge, e.g. anchor
                // height 100 and tips height 30 adds 70.
                point.y += mAnchor.getHeight() - tipsHeight;
                break;
            case 0:
                point.y += mAnchor.getHeight() / 2 - tipsHeight / 2;
                break;
            case 1:
                point.y -= tipsHeight;
                break;
        }
        /**
         * set the pixel of the line your want to display the longest one
         * greater than the anchor width , set as anchor ' width
         */
        if(lineLength > mAnchor.getWidth()){
            lineLength = mAnchor.getWidth();
        }
        switch (horizPos) {
            case 1:
                point.x -= tipsWidth;
                break;
            case 3:
                point.x += lineLength;
                break;
            case 2:
                point.x += mAnchor.getWidth();
                break;
            case 4:
                // Case 4 puts the tips' right edge on the anchor's right edge, then moves it
                // lineLength further left; e.g. tips 200, anchor 80, line 10 gives x -= 130.
                point.x -= (tipsWidth  - mAnchor.getWidth()) + lineLength;
                break;
            case 0:
                // Integer halves truncate separately, so an odd difference can leave the tips one
                // pixel off-center.
                point.x += mAnchor.getWidth() / 2  - tipsWidth / 2;
                break;
        }
        return point;
    }

    private float getX(View anchor) {
        if(anchor != null) {
            // Sums getLeft() up the parent chain; the parents' scroll offsets are not included.
            return anchor.getLeft() + getParentX(anchor.getParent());
        }
        return 0;
    }

    /***
     * get the x location
     * @param parent
     * @return
     */
    private float getParentX(ViewParent parent) {
        if(parent != null) {
            if(parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                // Recursion stops at the first parent that is not a ViewGroup, such as the view
                // root, which adds 0.
                return vg.getLeft() + getParentX(vg.getParent());
            }
        }
        return 0;
    }

    /**
     * get the y location
     * @param anchor
     * @return
     */
    private float getY(View anchor) {
        if(anchor != null) {
            // Subtracting the system bar height turns the window y coordinate into one relative to
            // the area below the status bar.
            return anchor.getTop() + getParentY(anchor.getParent()) - mSystemBarHeight;
        }
        return 0;
    }

    private float getParentY(ViewParent parent) {
        if(parent != null) {
            if(parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                return vg.getTop() + getParentY(vg.getParent());
            }
        }
        return 0;
    }
}
