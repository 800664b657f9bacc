/*
 * Swaps views into the position a target view holds in its parent. The first replaceContent call
 * records the parent, the target's index and its layout params. Every later swap, restore
 * included, reuses that record, so each new view takes the same slot and params.
 */
package com.cynolio.droid.utils.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewReplacerImpl implements ViewReplacer {
    /**
     * 被替换的原始view
     */
    private View target;
    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup parent;
    private int childIndex;
    private View currentView;
 
    public ViewReplacerImpl(View target) {
        this.target = target;
    }

    /**
     * When the target has no parent, the root's content view stands in; if the target is not found
     * among the children, childIndex stays 0.
     */
    private void captureLayout(){
        layoutParams = target.getLayoutParams();
        if (target.getParent() != null) {
            parent = ((ViewGroup) target.getParent());
        } else {
            // 没有父布局时使用content作为父布局
            parent = (ViewGroup) target.getRootView().findViewById(android.R.id.content);
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (target == parent.getChildAt(i)) {
                childIndex = i;
                break;
            }
        }

        currentView = target;
    }

    @Override
    public void restore() {
        replaceContent(target);
    }

    @Override
    public void replaceContent(View view) {
        if (parent == null) {
            captureLayout();
        }
        currentView =  view;
        /**
         * 当前位置上还不是该view时才替换
         */
        if (parent.getChildAt(childIndex) != currentView) {
            // A view that already has a parent is detached first, since addView rejects a child
            // that already has one.
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            if (currentParent != null) {
                currentParent.removeView(currentView);
            }
            parent.removeViewAt(childIndex);
            parent.addView(currentView, childIndex, layoutParams);
        }
    }

    @Override
    public View inflate2(int layoutId) {
        return LayoutInflater.from(target.getContext()).inflate(layoutId, null);
    }
}
