/*
 * A non-cancelable dialog with a fixed starting message and a loading icon that spins while the
 * dialog is shown. showLoading starts the rotation and shows the dialog, hideLoading cancels the
 * rotation and dismisses it, and both swallow any exception these steps throw.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

public class LoadingDialog extends Dialog {

    private Animation spinAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.MapDialog);
        initView();
    }

    private void initView() {
        // The view is inflated without a parent and then set as the dialog content, so the
        // layout's root params come from the dialog window.
        View view = View.inflate(getContext(), R.layout.map_router_toast_view, null);
        super.setContentView(view);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(R.string.map_nav_starting_new);
        spinAnimation = createRotateAnimation();
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(R.drawable.maprouter_toast_icon_loading);
        // The animation is attached here but started in showLoading, so it is reset each time the
        // dialog is shown.
        ivIcon.setAnimation(spinAnimation);
    }

    public void showLoading() {
        try {
            // Back presses and outside taps cannot close it; only hideLoading dismisses it.
            setCancelable(false);
            if (spinAnimation != null) {
                spinAnimation.startNow();
            }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {

        try {
            if (spinAnimation != null) {
                spinAnimation.cancel();
            }
            super.dismiss();
        } catch (Exception e) {
            Logger2.log("MapProgressDialog ", "close dialog exception");
        }
    }

    /**
     * One full turn around the icon's center every 1500 ms, repeating forever; the linear
     * interpolator keeps the speed steady.
     */
    private Animation createRotateAnimation() {
        LinearInterpolator interpolator = new LinearInterpolator();
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(interpolator);
        return rotate;
    }

}
