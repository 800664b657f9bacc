/*
 * Searches a view tree depth-first for the first view whose runtime class is exactly the given
 * type. It uses an explicit stack instead of recursion.
 */
package com.didichuxing.rainbow.hybird.webview;

import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

/**
 * 查找布局中的View，深度遍历
 *
 */
public class ViewFinder {

    private final View rootView;

    public ViewFinder(View rootView) {
        if (rootView == null) {
            throw new IllegalArgumentException("view is null");
        } else {
            this.rootView = rootView;
        }
    }

    /**
     * @param type 查找的类型
     * @return type 的实例
     */
    public <T extends View> T findView(Class<T> type) {
        if (type == null) {
            return null;
        }

        Stack<View> stack = new Stack<View>();
        stack.push(rootView);
        while (!stack.isEmpty()) {
            View view = stack.pop();
            // This is exact class equality, so a subclass of type never matches.
            if (view.getClass().equals(type)) {
                return (T) view;
            }

            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                // Children are pushed in index order, so the last child is popped first. For a
                // root with children A and B, B and its subtree are searched before A.
                for (int i = 0; i < childCount; ++i) {
                    stack.push(viewGroup.getChildAt(i));
                }
            }
        }

        return null;
    }

}
