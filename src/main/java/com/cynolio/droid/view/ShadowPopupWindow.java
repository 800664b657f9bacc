package com.cynolio.droid.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup in the middle of the activity over a dimmed screen: the screen is dimmed while it shows
 * and lit again when it is dismissed, by a button or a touch outside.
 */
public class ShadowPopupWindow extends PopupWindow {

    private static final float DIM_ALPHA = 0.5f;

    private final Activity activity;

    public ShadowPopupWindow(View contentView, Activity activity) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setScreenAlpha(1f);
            }
        });
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setScreenAlpha(DIM_ALPHA);
    }

    private void setScreenAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
