/*
 * Detects the soft keyboard by reading the window's visible height on each global layout pass. A
 * large drop is reported as the keyboard shown and a large rise as hidden. The baseline lives in
 * lastHeight. The listener is set after construction, so changes before setListener move the
 * baseline without being reported.
 */
package com.didichuxing.rainbow.dim.adapter.d;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {

    private View decorView;
    private KeyboardListener listener;
    /**
     * The last accepted visible height in pixels; 0 means no layout pass has been seen yet.
     */
    int lastHeight;

    public static void watch(Activity activity, KeyboardListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                System.out.println("" + visibleHeight);

                if (lastHeight == 0) {
                    //Ignore the first time
                    lastHeight = visibleHeight;
                    return;
                }

                // A change of 200 or less does not move lastHeight, so later passes still compare
                // against the old baseline. Starting from 1800, a drop to 1700 is ignored, and a
                // later drop to 1000 reports shown with 800.
                if (lastHeight == visibleHeight) {
                    return;
                }

                //可见高度变化超过 200 才视为键盘弹出或收起
                if (lastHeight - visibleHeight > 200) {
                    if (listener != null)
                        listener.onKeyboardShown(lastHeight - visibleHeight);
                    lastHeight = visibleHeight;
                    return;
                }

                // A rise of more than 200 reports hidden with the gain. For example, 1000 to 1800
                // reports 800, and 1800 becomes the new baseline.
                if (visibleHeight - lastHeight > 200) {
                    if (listener != null)
                        listener.onKeyboardHidden(visibleHeight - lastHeight);
                    lastHeight = visibleHeight;
                }

            }
        });
    }


    public interface KeyboardListener {
        //键盘显示出来
        void onKeyboardShown(int deltaHeight);

        //键盘被隐藏
        void onKeyboardHidden(int deltaHeight);
    }
    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
