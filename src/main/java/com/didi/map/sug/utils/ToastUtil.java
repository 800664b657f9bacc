/*
 * Shows short or long toasts built from a custom layout with an info icon and a message, accepting
 * either a string or a string resource id.
 */
package com.didi.map.sug.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.map.sug.R;

public class ToastUtil {

    public static void showShortInfo(Context context, int resId) {
        // Resolves the id first, so an invalid id throws before any toast is built.
        showShortInfo(context, context.getResources().getString(resId));
    }

    public static void showLongInfo(Context context, int resId) {
        showLongInfo(context, context.getResources().getString(resId));
    }

    public static void showShortInfo(Context context, String info) {
        createToast(context, info, R.drawable.icon_toast_info, Toast.LENGTH_SHORT).show();
    }

    public static void showLongInfo(Context context, String info) {
        createToast(context, info, R.drawable.icon_toast_info, Toast.LENGTH_LONG).show();
    }

    private static Toast createToast(Context context, String text, int iconId, int duration) {

        View convertView = LayoutInflater.from(context).inflate(R.layout.sug_layout_common_toast, null);
        // Every caller shown passes an icon, so the branch that hides the icon container is
        // reached only through a negative id.
        if (iconId > -1) {
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            ivIcon.setImageResource(iconId);
        } else {
            convertView.findViewById(R.id.ll_icon_root).setVisibility(View.GONE);
        }

        TextView tvInfo = (TextView) convertView.findViewById(R.id.tv_msg);
        tvInfo.setText(text);
        // The text also becomes the content description, so accessibility services read the
        // message.
        tvInfo.setContentDescription(text);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(convertView);
        // Centers horizontally with zero offsets; the vertical position is left to the toast
        // default.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        return toast;
    }
}
