/*
 * Shows toasts through one private show method. It skips a null context and blank text, and uses
 * the application context when there is one. The variants that take a resource id resolve the
 * string first. The completed and error variants with a resource id both show a short toast, just
 * like showShortInfo.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/** Short and long toasts for info, completion and error messages. */
public final class ToastHelper {

    private ToastHelper() {
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtil.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, duration).show();
    }

    public static void showShortInfo(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortInfo(Context context, int resId) {
        // A null context gives null text, which show then ignores, so getString is never called on
        // null.
        show(context, context == null ? null : context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongInfo(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortCompleted(Context context, int resId) {
        showShortInfo(context, resId);
    }

    public static void showShortError(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortError(Context context, int resId) {
        showShortInfo(context, resId);
    }
}
