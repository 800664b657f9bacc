package com.cynolio.droid.utils;

import android.view.View;
import android.widget.Toast;

/** Toasts that show a view of the caller's own. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static Toast showShort(View view) {
        return show(view, Toast.LENGTH_SHORT);
    }

    public static Toast showLong(View view) {
        return show(view, Toast.LENGTH_LONG);
    }

    private static Toast show(View view, int duration) {
        Toast toast = new Toast(view.getContext().getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
        return toast;
    }
}
