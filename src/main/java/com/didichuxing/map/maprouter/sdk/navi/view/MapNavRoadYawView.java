/*
 * Shows a prompt asking whether the car is on the main or side road, with an 8-second countdown on
 * the cancel button. setSpeed reuses its parameters: speed is kept as confidence and showLongSpeed
 * picks the main-road title. It shows the view, applies a theme, fades in and starts countdownTask
 * on a main-looper handler. Cancel, confirm or a timeout clears the handler, fades out, reports
 * (confidence, confirmed, timedOut) to the SpeedListener when the fade-out starts, and calls reset
 * when it ends.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.CommonUtil;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;

import java.util.Locale;

/**
 * Description：主辅路偏航提醒相关 view
 */
public class MapNavRoadYawView extends ViewResourceHelper implements NavSpeedometerView {

    private LinearLayout container;
    private TextView cancelText;
    private TextView sureText;
    private TextView titleText;

    /**
     * Value received as speed in setSpeed and passed back unchanged in each listener callback.
     */
    private float confidence;
    private SpeedListener listener;
    /**
     * Seconds shown on the cancel button; used only on the main thread.
     */
    private int countdown = 8;

    public MapNavRoadYawView(View view) {
        super(view);
        container = (LinearLayout) view.findViewById(R.id.map_nav_roadyaw_view);
        titleText = (TextView) view.findViewById(R.id.map_nav_roadyaw_title_text);
        cancelText = (TextView) view.findViewById(R.id.map_nav_roadyaw_cancel_text);
        sureText = (TextView) view.findViewById(R.id.map_nav_roadyaw_sure_text);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelWithAnimation(false);
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmWithAnimation();
            }
        });
    }

    /**
     * showLongSpeed true with a non-null context shows the main-road toast; every other case shows
     * the side-road toast.
     */
    @Override
    public void setSpeedVisible(boolean showLongSpeed) {
    //主辅路偏航 toast 提示
        CommonUtil.log("MapNavRoadYawView ", "handleRoadYawToast isMainRoad:%b", showLongSpeed);
        if (showLongSpeed && getContext() != null) {
            ToastUtil.show(getContext(), R.string.maprouter_toast_roadyaw_toast_main);
        } else {
            ToastUtil.show(getContext(), R.string.maprouter_toast_roadyaw_toast_side);
        }
    }

    /**
     * The work runs only when both handler and container exist. A new call replaces any prompt
     * already showing.
     */
    @Override
    public void setSpeed(double speed, boolean isNight, boolean showLongSpeed) {
        //主辅路判断
        CommonUtil.log("MapNavRoadYawView ", "handleRoadYawWindow mConfidence:%f,isNight:%b,isMainRoad:%b", speed, isNight, showLongSpeed);
        if (handler != null && container != null) {
            this.confidence = (float) speed;
            // Stops a previous countdown and any running fade, so two countdowns never run at
            // once.
            handler.removeCallbacksAndMessages(null);
            container.clearAnimation();
            container.setVisibility(View.VISIBLE);
            updateTitle(showLongSpeed);
            if (isNight) {
                applyNightTheme();
            } else {
                applyDayTheme();
            }
            startFadeIn(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The countdown starts with the fade-in rather than after it.
                    startCountdown();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void updateTitle(boolean isMainRoad) {
        if (isMainRoad) {
            titleText.setText(R.string.map_nav_roadyaw_main);
        } else {
            titleText.setText(R.string.map_nav_roadyaw_side);
        }
    }

    /**
     * isTimeout is true only when called from countdownTask, and it is passed on as the listener's
     * third argument.
     */
    private void cancelWithAnimation(final boolean isTimeout) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        startFadeOut(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The listener hears false when the fade-out begins; reset hides the view when it
                // ends.
                if (listener != null) {
                    listener.onSpeedChanged(confidence, false, isTimeout);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Reports confirmed true and timedOut false, then hides on animation end.
     */
    private void confirmWithAnimation() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        startFadeOut(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onSpeedChanged(confidence, true, false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void startFadeIn(Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.map_nav_bottom_window_fade_in);
        animation.setAnimationListener(listener);
        container.startAnimation(animation);
    }

    /**
     * Hides at once and removes the pending countdown; the fade-out paths also end here.
     */
    @Override
    public void reset() {
        CommonUtil.log("MapNavRoadYawView ", "RoadYaw view hide ");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (container != null) {
            container.clearAnimation();
            container.setVisibility(View.GONE);
        }
    }

    private void startFadeOut(Animation.AnimationListener listener) {
        countdown = 8;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.map_nav_bottom_window_fade_out);
        animation.setAnimationListener(listener);
        container.startAnimation(animation);
    }

    /**
     * Posts with no delay, so 8 appears at once and the label drops by one each second.
     */
    private void startCountdown() {
        countdown = 8;
        handler.post(countdownTask);
    }

    /**
     * Main-looper handler used only to post and cancel countdownTask; dispatchMessage adds nothing
     * to the default.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

        }
    };

    /**
     * Tests before decrementing: runs at 0–8 s show 8 down to 0, and the run at 9 s sees -1 and
     * cancels with isTimeout true.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                if (countdown < 0) {
                    cancelWithAnimation(true);
                } else {
                    cancelText.setText(String.format(Locale.CHINA, getString2(R.string.map_nav_roadyaw_cancel_text), countdown));
                    handler.postDelayed(this, 1000);
                }
            }
            // On timeout this runs after cancelWithAnimation has set countdown to 8, leaving it at
            // 7; startCountdown sets 8 again before the next run.
            countdown--;
        }
    };


    private void applyDayTheme() {
        container.setBackgroundResource(R.drawable.maprouter_bottom_window_bg_day);
        titleText.setTextColor(getColor2(R.color.maprouter_bottom_window_title_text_day));
        sureText.setBackgroundDrawable(getDrawable2(R.drawable.maprouter_bottom_window_sure_bg_day));
        sureText.setTextColor(getColor2(R.color.maprouter_bottom_window_sure_text_day));
        cancelText.setBackgroundDrawable(getDrawable2(R.drawable.maprouter_bottom_window_cancel_bg_day));
        cancelText.setTextColor(getColor2(R.color.maprouter_bottom_window_cancel_text_day));
        updateButtonTexts();

    }

    private void applyNightTheme() {
        container.setBackgroundResource(R.drawable.maprouter_bottom_window_bg_night);
        titleText.setTextColor(getColor2(R.color.maprouter_bottom_window_title_text_night));
        sureText.setBackgroundDrawable(getDrawable2(R.drawable.maprouter_bottom_window_sure_bg_night));
        sureText.setTextColor(getColor2(R.color.maprouter_bottom_window_sure_text_night));
        cancelText.setBackgroundDrawable(getDrawable2(R.drawable.maprouter_bottom_window_cancel_bg_night));
        cancelText.setTextColor(getColor2(R.color.maprouter_bottom_window_cancel_text_night));
        updateButtonTexts();
    }

    /**
     * Shows the current countdown, so in setSpeed the label holds the old value until the first
     * countdownTask run overwrites it.
     */
    private void updateButtonTexts() {
        cancelText.setText(String.format(Locale.CHINA, getString2(R.string.map_nav_roadyaw_cancel_text), countdown));
        sureText.setText(getString2(R.string.map_nav_roadyaw_sure_text));
    }

    @Override
    public void setSpeedListener(SpeedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setNightMode(boolean isNight) {



    }
}
