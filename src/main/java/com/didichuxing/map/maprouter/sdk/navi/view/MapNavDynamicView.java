/*
 * Shows a bottom prompt with an arrival-time line, a title and icon chosen by trafficType, and two
 * buttons, one of which carries a 12-second countdown. showCountdown (day theme) and
 * updateCountdown (night theme) fade the view in and start a background HandlerThread. That thread
 * runs countdownTask once a second and sends messages to uiHandler on the main looper: what 101
 * updates the counting button's text, and what 102 triggers the automatic cancel or confirm.
 * Cancel and confirm fade the view out, stop the timer and report false or true to the
 * VisibilityListener. countdown, actionType and trafficType are shared by the main thread and the
 * timer thread.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.CommonUtil;

import java.util.Locale;

/**
 * Description：拥堵提醒相关 view
 */
public class MapNavDynamicView extends ViewResourceHelper implements NavCountdownView {

    /**
     * Root of the prompt; its visibility is the shown/hidden state that stop and setNightMode
     * check.
     */
    private LinearLayout container;
    private ImageView icon;

    private TextView jamText;
    private TextView etaText;
    private TextView cancelText;
    private TextView sureText;
    private ImageView closeIcon;
    private FrameLayout closeFrame;
    /**
     * 0 puts the countdown on the cancel button and 1 puts it on the confirm button; any other
     * value shows no countdown text. The timer thread reads it too.
     */
    private int actionType;
    /**
     * 1 selects the faster-route title, text prefix and icons; 2 and every other value select the
     * jam variants.
     */
    private int trafficType;

    private VisibilityListener listener;
    /**
     * Seconds left on the button. The timer thread decrements it, and start, startFadeOut and the
     * timeout branch of countdownTask set it back to 12.
     */
    private int countdown = 12;

    /**
     * Both timer fields are non-null only while a countdown is running; stopTimer sets both back
     * to null.
     */
    private HandlerThread timerThread;
    private Handler timerHandler;

    public MapNavDynamicView(View view) {
        super(view);
        container = (LinearLayout) view.findViewById(R.id.map_nav_dynamic_view);
        icon = (ImageView) view.findViewById(R.id.map_nav_dynamic_icon);
        jamText = (TextView) view.findViewById(R.id.map_nav_dynamic_jam_text);
        etaText = (TextView) view.findViewById(R.id.map_nav_dynamic_eta_text);
        cancelText = (TextView) view.findViewById(R.id.map_nav_dynamic_cancel_text);
        sureText = (TextView) view.findViewById(R.id.map_nav_dynamic_sure_text);
        closeIcon = (ImageView) view.findViewById(R.id.map_nav_dynamic_close_icon);
        closeFrame = (FrameLayout) view.findViewById(R.id.map_nav_dynamic_close_frame);
        // The close frame confirms, exactly like the sure button, so closing reports true to the
        // listener.
        closeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmWithAnimation();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelWithAnimation();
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
     * Builds a prefix chosen by trafficType, then a duration in hours and minutes or in minutes
     * only. Seconds are rounded up to the next minute only when 20 or more are left over.
     */
    private String buildEtaText(long totalSeconds) {
        //剩余时间展示
        StringBuilder text = new StringBuilder();
        if (trafficType == 2){
            text.append(getString2(R.string.map_nav_dynamic_eta_text));
        } else if (trafficType == 1){
            text.append(getString2(R.string.map_nav_dynamic_eta_faster_text));
        } else {
            text.append(getString2(R.string.map_nav_dynamic_eta_text));
        }
        long minutes = totalSeconds / 60;
        // More than 60 whole minutes: hours come from totalSeconds / 3600, minutes from the
        // remainder, and leftover seconds are dropped. For example, 3930 s gives 65 minutes, which
        // shows as 1 hour 5 minutes.
        if (minutes > 60) {
            //65分钟 1小时 5分钟
            long hour = totalSeconds / 3600;
            long minute = minutes % 60;
            appendHoursMinutes(text, hour, minute);
        } else if (minutes == 60) {
            if (totalSeconds % 60 >= 20) {
                //此处hour 和 minute直接写成1
                appendHoursMinutes(text, 1, 1);
            } else {
                appendMinutes(text, 60);
            }

        } else if (minutes < 60 && totalSeconds >= 20) {
            // Rounds up on 20 or more leftover seconds: 140 s is 2 min plus 20 s, which shows 3;
            // 125 s is 2 min plus 5 s, which shows 2.
            if (totalSeconds % 60 >= 20) {
                minutes += 1;
                appendMinutes(text, minutes);
            } else {
                appendMinutes(text, minutes);
            }
        } else if (totalSeconds < 20) {
            // Any value under 20 s, including zero or a negative value, shows 1 minute.
            appendMinutes(text, 1);
        }
        CommonUtil.log("MapNavDynamicView ", "dynamic time in view is " + text.toString());
        return text.toString();
    }

    /**
     * Units are separated by single spaces, so the string starts with a space after the prefix.
     */
    private void appendHoursMinutes(StringBuilder text, long hour, long minute) {
        text.append(" ");
        text.append(String.valueOf(hour));
        text.append(" ");
        text.append("小时");
        text.append(" ");
        text.append(String.valueOf(minute));
        text.append(" ");
        text.append("分钟");
    }

    private void appendMinutes(StringBuilder text, long minutes) {
        text.append(" ");
        text.append(String.valueOf(minutes));
        text.append(" ");
        text.append("分钟");
    }

    /**
     * Does its work in onAnimationStart, so the view is hidden, the timer stopped and false
     * reported as soon as the fade-out begins, not after it.
     */
    private void cancelWithAnimation() {
        startFadeOut(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                container.setVisibility(View.GONE);
                container.clearAnimation();
                stopTimer();
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Unlike cancel, waits for the fade-out to finish, then hides, reports true and stops the
     * timer.
     */
    private void confirmWithAnimation() {
        startFadeOut(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
                container.clearAnimation();
                if (listener != null) {
                    listener.onVisibilityChanged(true);
                }
                stopTimer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Sets no visibility itself; each caller's listener decides when the container becomes
     * VISIBLE.
     */
    private void startFadeIn(Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.map_nav_bottom_window_fade_in);
        animation.setAnimationListener(listener);
        container.startAnimation(animation);
    }

    /**
     * Hides at once with no animation and stops the countdown timer.
     */
    @Override
    public void start() {
        CommonUtil.log("MapNavDynamicView ", "dynamic view hide ");
        container.clearAnimation();
        container.setVisibility(View.GONE);
        stopTimer();
        // Drops any 101 or 102 message a tick has already queued, so no text update or automatic
        // cancel/confirm runs after this immediate hide.
        uiHandler.removeCallbacksAndMessages(null);
        countdown = 12;
    }

    @Override
    public void stop() {
        // Does nothing when already hidden; otherwise fades out and stops the timer without
        // notifying the listener.
        if (container.getVisibility() == View.GONE) {
            CommonUtil.log("MapNavDynamicView ", "dynamic view hide return");
            return;
        }
        startFadeOut(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CommonUtil.log("MapNavDynamicView ", "dynamic view hide onAnimationEnd ");
                container.setVisibility(View.GONE);
                container.clearAnimation();
                stopTimer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startFadeOut(Animation.AnimationListener listener) {
        // Every fade-out goes through here, so the next show starts counting from 12 again.
        countdown = 12;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.map_nav_bottom_window_fade_out);
        animation.setAnimationListener(listener);
        container.startAnimation(animation);

    }

    /**
     * Nulling timerHandler is what ends the loop, because countdownTask reposts itself only
     * through a non-null timerHandler; quit then ends the thread's looper.
     */
    private void stopTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(countdownTask);
            timerHandler = null;
        }
        if (timerThread != null) {
            timerThread.quit();
            timerThread = null;
        }
    }

    /**
     * showCountdown(long time, int type , int trafficType)
     * time 剩余时间（秒）
     * type 控制哪个按钮显示倒计时
     * trafficType 控制标题、图标
     */
    @Override
    public void showCountdown(final long time, final int type , final int trafficType) {
        // Stored before the fade-in because buildEtaText, getTitleText and the theme methods read
        // them in the animation callback.
        this.actionType = type;
        this.trafficType = trafficType;
        CommonUtil.log("MapNavDynamicView ", "showDynamicByDay");
        startFadeIn(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Becomes visible only when the fade-in ends, and the timer starts then, so the
                // first tick comes about 1 s after the animation finishes.
                container.setVisibility(View.VISIBLE);
                etaText.setText(buildEtaText(time));
                jamText.setText(getTitleText());
                //初始化状态先切换成白天主题
                applyDayTheme();
                startTimer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startTimer() {
        // While a timer already exists, this call does nothing. The existing thread keeps ticking
        // from its current countdown rather than restarting.
        if (timerThread == null) {
            timerThread = new HandlerThread("nav_dynamic_thread");
            timerThread.start();
            timerHandler = new Handler(timerThread.getLooper());
            timerHandler.postDelayed(countdownTask, 1000);
        }
    }

    /**
     * Writes the current countdown into the label chosen by actionType and the plain label into
     * the other button; types other than 0 and 1 leave both texts unchanged.
     */
    private void updateButtonTexts() {
        if (actionType == 0) {
            cancelText.setText(String.format(Locale.CHINA, getString2(R.string.map_nav_dynamic_cancel_time_text), countdown));
            sureText.setText(getString2(R.string.map_nav_dynamic_sure_text));
        } else if (actionType == 1) {
            cancelText.setText(getString2(R.string.map_nav_dynamic_cancel_text));
            sureText.setText(String.format(Locale.CHINA, getString2(R.string.map_nav_dynamic_sure_time_text), countdown));
        }
    }

    /**
     * Runs on the main looper so that the timer thread's ticks touch views only here. For what
     * 101, obj holds the text already formatted on the timer thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg != null) {
                if (msg.what == 101) {
                    //展示倒计时
                    if (actionType == 0) {
                        cancelText.setText((String) msg.obj);
                    } else if (actionType == 1) {
                        sureText.setText((String) msg.obj);
                    }
                } else if (msg.what == 102) {
                    // On timeout it runs the action of the button that showed the countdown: 0
                    // cancels (listener gets false) and 1 confirms (listener gets true).
                    if (actionType == 0) {
                        cancelWithAnimation();
                    } else if (actionType == 1) {
                        confirmWithAnimation();
                    }
                }
            }
        }
    };

    /**
     * Decrements before reporting, so starting from 12 the ticks show 11 down to 0. The 13th tick
     * sees -1 and sends 102, about 13 s after the timer starts.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (uiHandler != null) {
                Message message = uiHandler.obtainMessage();
                if (countdown < 0) {
                    message.what = 102;
                    // Sets countdown back to 12 at once. Ticks continue until the cancel or
                    // confirm listener calls stopTimer.
                    countdown = 12;
                } else {
                    message.what = 101;
                    if (actionType == 0) {
                        message.obj = String.format(Locale.CHINA, getString2(R.string.map_nav_dynamic_cancel_time_text), countdown);
                    } else if (actionType == 1) {
                        message.obj = String.format(Locale.CHINA, getString2(R.string.map_nav_dynamic_sure_time_text), countdown);
                    }
                }
                uiHandler.sendMessage(message);
            }
            // Reads timerHandler once, so the null check and the repost use the same value even if
            // stopTimer clears the field meanwhile.
            Handler handler = timerHandler;
            if (handler != null) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * type 0：取消按钮显示 12 秒倒计时
     * type 1：确认按钮显示 12 秒倒计时
     */
    @Override
    public void updateCountdown(final long time, final int type , final int trafficType) {
        // Night variant. Unlike showCountdown, it makes the view visible, fills the texts and
        // starts the timer when the fade-in begins.
        this.actionType = type;
        this.trafficType = trafficType;
        //晚上
        CommonUtil.log("MapNavDynamicView ", "showDynamicByNight");
        startFadeIn(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                container.setVisibility(View.VISIBLE);
                etaText.setText(buildEtaText(time));
                jamText.setText(getTitleText());
                applyNightTheme();
                startTimer();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void setVisibilityListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * 按白天或黑夜模式切换主题，视图隐藏时不处理
     */
    @Override
    public void setNightMode(boolean isNight) {
        // Only restyles a visible prompt; each show applies its own theme when it appears.
        if (container.getVisibility() == View.GONE) {
            return;
        }
        if (isNight) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    /**
     * Same trafficType mapping as the ETA prefix: 1 gives the faster title and everything else
     * gives the jam title.
     */
    private String getTitleText() {
        if (trafficType == 2){
            return getString2(R.string.map_nav_dynamic_jam_text);
        } else if (trafficType == 1){
            return getString2(R.string.map_nav_dynamic_faster_text);
        } else {
            return getString2(R.string.map_nav_dynamic_jam_text);
        }
    }

    /**
     * Sets the day background, colours and trafficType icon, and ends by refreshing the button
     * labels with the current countdown.
     */
    private void applyDayTheme() {
        container.setBackgroundResource(R.drawable.maprouter_bottom_window_bg_day);
        jamText.setTextColor(getColor2(R.color.maprouter_bottom_window_title_text_day));
        etaText.setTextColor(getColor2(R.color.maprouter_bottom_window_eta_text_day));
        if (trafficType == 2){
            icon.setImageDrawable(getDrawable2(R.drawable.map_nav_dynamic_day_icon));
        } else if (trafficType == 1){
            icon.setImageDrawable(getDrawable2(R.drawable.map_nav_dynamic_day_faster_icon));
        } else {
            icon.setImageDrawable(getDrawable2(R.drawable.map_nav_dynamic_day_icon));
        }
        closeIcon.setImageDrawable(getDrawable2(R.drawable.map_nav_dynamic_close_day_icon));
        sureText.setBackgroundDrawable(getDrawable2(R.drawable.maprouter_bottom_window_sure_bg_day));
        sureText.setTextColor(getColor2(R.color.maprouter_bottom_window_sure_text_day));
        cancelText.setBackgroundDrawable(getDrawable2(R.drawable.maprouter_bottom_window_cancel_bg_day));
        cancelText.setTextColor(getColor2(R.color.maprouter_bottom_window_cancel_text_day));
        updateButtonTexts();
    }

    private void applyNightTheme() {
        container.setBackgroundResource(R.drawable.maprouter_bottom_window_bg_night);
        jamText.setTextColor(getColor2(R.color.maprouter_bottom_window_title_text_night));
        etaText.setTextColor(getColor2(R.color.maprouter_bottom_window_eta_text_night));
        if (trafficType == 2){
            icon.setImageDrawable(getDrawable2(R.drawable.map_nav_dynamic_night_icon));
        } else if (trafficType == 1){
            icon.setImageDrawable(getDrawable2(R.drawable.map_nav_dynamic_night_faster_icon));
        } else {
            icon.setImageDrawable(getDrawable2(R.drawable.map_nav_dynamic_night_icon));
        }
        closeIcon.setImageDrawable(getDrawable2(R.drawable.map_nav_dynamic_close_night_icon));
        sureText.setBackgroundDrawable(getDrawable2(R.drawable.maprouter_bottom_window_sure_bg_night));
        sureText.setTextColor(getColor2(R.color.maprouter_bottom_window_sure_text_night));
        cancelText.setBackgroundDrawable(getDrawable2(R.drawable.maprouter_bottom_window_cancel_bg_night));
        cancelText.setTextColor(getColor2(R.color.maprouter_bottom_window_cancel_text_night));
        updateButtonTexts();
    }
}
