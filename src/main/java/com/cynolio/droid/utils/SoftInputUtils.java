/*
 * Hides the soft keyboard when a touch lands outside a given EditText. The view's position in its
 * window plus its width and height give a bounding box, and a touch beyond that box makes
 * InputMethodManager hide input for the view's window.
 */
package com.cynolio.droid.utils;

import android.app.Activity;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入法工具类
 */
public class SoftInputUtils {
    public static void hideIfOutside(MotionEvent event, View view, Activity activity) {
        try {
            // Views that are not EditText, including null, are ignored, and any exception while
            // measuring or hiding is printed rather than thrown.
            if (view instanceof EditText) {
                int[] l = {0, 0};
                view.getLocationInWindow(l);
                // For a view at (100, 200) sized 300×50, the box is left 100, top 200, right 400,
                // bottom 250, so a raw x of 450 triggers hiding.
                int left = l[0],
                        top = l[1],
                        right = left + view.getWidth(),
                        bottom = top + view.getHeight();
                // 判断焦点位置坐标是否在空间内，如果位置在控件外，则隐藏键盘
                if (event.getRawX() < left || event.getRawX() > right
                        || event.getY() < top || event.getRawY() > bottom) {
                    // 隐藏键盘
                    IBinder token = view.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            token,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
