/*
 * Records a view with its left, top, right and bottom edges, plus a second copy of the top and
 * bottom as they were last set in full. The constructor and setBounds reset both copies. setTop
 * and setBottom move only the current edges, so the initial values stay available for comparison
 * after an edge is shifted.
 */
package com.oushangfeng.pinnedsectionitemdecoration.bounds;

import android.view.View;

/**
 * 表示ItemView的位置信息的类
 */
public class ItemBounds {

    /**
     * View
     */
    private View view;

    /**
     * 左边
     */
    private int left;

    /**
     * 右边
     */
    private int right;

    /**
     * 最初的顶边
     */
    private int initialTop;

    /**
     * 最初的底边
     */
    private int initialBottom;

    /**
     * 顶边
     */
    private int top;

    /**
     * 底边
     */
    private int bottom;

    public ItemBounds(View view, int left, int top, int right, int bottom) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.initialTop = top;
        this.initialBottom = bottom;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.initialTop = top;
        this.initialBottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    /**
     * Leaves initialTop unchanged; e.g. built with top 100, setTop(40) makes getTop() return 40
     * while getInitialTop() still returns 100.
     */
    public void setTop(int top) {
        this.top = top;
    }

    public int getInitialBottom() {
        return initialBottom;
    }

    public int getInitialTop() {
        return initialTop;
    }

    public View getView() {
        return view;
    }
}
