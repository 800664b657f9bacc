package com.oushangfeng.pinnedsectionitemdecoration.drawing;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * ItemView的divider的绘制
 */

public class DividerDrawer {
    /**
     * 绘制Bottom Divider，左右各延伸一个divider的宽度
     *
     * @param canvas 画布
     * @param divider 分割线
     * @param child 子View
     * @param params 布局属性
     */
    public static void drawBottomSpan(Canvas canvas, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        // The span reaches one divider width past each outer margin, so a 2px-wide divider on a
        // child from 10 to 50 with zero margins covers 8 to 52.
        int left = child.getLeft() - params.leftMargin - divider.getIntrinsicWidth();
        int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);

    }
    /**
     * 绘制Left Divider
     *
     * @param canvas 画布
     * @param divider 分割线
     * @param child 子View
     * @param params 布局属性
     */
    public static void drawLeftDivider(Canvas canvas, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        // The vertical range reaches one divider height past the top and bottom margins, so the
        // corners meet the horizontal dividers of neighbouring items.
        int top = child.getTop() - params.topMargin - divider.getIntrinsicHeight();
        int bottom = child.getBottom() + params.bottomMargin + divider.getIntrinsicHeight();
        // The divider sits wholly outside the left margin, ending exactly where the margin begins.
        int left = child.getLeft() - params.leftMargin - divider.getIntrinsicWidth();
        int right = left + divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    /**
     * 绘制Right Divider
     *
     * @param canvas 画布
     * @param divider 分割线
     * @param child 子View
     * @param params 布局属性
     */
    public static void drawRightDivider(Canvas canvas, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        int top = child.getTop() - params.topMargin - divider.getIntrinsicHeight();
        int bottom = child.getBottom() + params.bottomMargin + divider.getIntrinsicHeight();
        // The divider starts right after the right margin and is one intrinsic width wide.
        int left = child.getRight() + params.rightMargin;
        int right = left + divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    /**
     * 绘制Bottom Divider
     *
     * @param canvas 画布
     * @param divider 分割线
     * @param child 子View
     * @param params 布局属性
     */
    public static void drawBottom(Canvas canvas, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        // Unlike drawBottomSpan, this covers only the child plus its margins, with no extra width
        // at either end.
        int left = child.getLeft() - params.leftMargin;
        int right = child.getRight() + params.rightMargin;
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }
}
