/*
 * Contract for inflating a layout with the target's context and swapping views into the target's
 * slot.
 */
package com.cynolio.droid.utils.loading;

import android.view.View;

public interface ViewReplacer {
    /**
     * 恢复显示原始view
     */
    void restore();

    /**
     * 用目标view的Context加载布局
     */
    View inflate2(int layoutId);

    /**
     * 用给定view替换目标view所在位置的内容
     */
    void replaceContent(View view);

}
