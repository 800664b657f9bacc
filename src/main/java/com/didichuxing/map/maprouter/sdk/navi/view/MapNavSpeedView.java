/*
 * Shows the current speed in a round badge and, below it, an optional average-speed panel with a
 * one-decimal second value. Each number's text size is fitted to its digit count. showGpsSpeed
 * paints the badge blue and stops the pulse. showSlowGpsSpeed paints it red for day or night and
 * starts a repeating scale pulse; animationStarted keeps later red calls from restarting that
 * pulse. showAverageSpeed and showRemainingAverage share revertCentralState and differ only in the
 * blue or red background pair. Each speed and average call first checks NavConfig's arrow flag
 * and, when it is off, hides the whole view, panel included.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.DebugLog;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;

/**
 * <pre>
 *     desc   : 导航速度面板 <br>
 *     layout : map_nav_speed_view.xml
 * </pre>
 *
 * <li> 红色状态带缩放微动画
 * <li> 平均车速面板
 *
 */
public class MapNavSpeedView extends FrameLayout implements NavSpeedView {

    // 速度背景
    private ImageView speedBgView;
    // 速度
    private TextView speedText;
    // 速度单位
    private TextView speedSubText;

    // 平均车速面板框
    private View averageSpeedLayout;
    // 平均车速面板背景
    private ImageView averageSpeedBg;
    // 平均车速
    private TextView averageSpeedText;
    // eda
    private TextView averageEdaText;

    // 微动效
    private ScaleAnimation pulseAnimation;

    /**
     * Set once the red pulse runs and cleared by the blue path, so consecutive red updates keep
     * one uninterrupted pulse.
     */
    private boolean animationStarted = false;

    public MapNavSpeedView(Context context) {
        this(context, null);
    }

    public MapNavSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MapNavSpeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.setBackgroundDrawable(null);

        // Inflates the layout into this view; every findViewById below depends on the ids in that
        // layout.
        inflate(context, R.layout.map_nav_speed_view, this);
        speedBgView = (ImageView) findViewById(R.id.map_router_speed_bg);
        speedText = (TextView) findViewById(R.id.map_router_speed_text);
        speedSubText = (TextView) findViewById(R.id.map_router_speed_text_sub);

        averageSpeedLayout = findViewById(R.id.map_router_average_speed_layout);
        averageSpeedBg = (ImageView) findViewById(R.id.map_router_average_speed_bg);
        averageSpeedText = (TextView) findViewById(R.id.map_router_average_speed_text);
        averageEdaText = (TextView) findViewById(R.id.map_router_average_eda_text);
        // The panel starts hidden and appears only through revertCentralState.
        averageSpeedLayout.setVisibility(View.GONE);

        // 拦截触摸事件，防止点击穿透
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches that no child handled, so they do not fall through to the map
                // below.
                return true;
            }
        });
    }


    /**
     * Returns the container itself, so callers position the whole badge and panel together.
     */
    public View getSpeedView() {
        return this;
    }

    // ---------------------------------------------------- speed ----------------------------------------------------

    @Override
    public void showGpsSpeed(int speed, boolean slowGpsSpeed) {
        // With the arrow flag off, the view is hidden and neither colors nor text are touched.
        if (!NavConfig.getInstance().getShowArrow()) {
            hide();
            return;
        }

        // setSpeedText also makes the view visible, undoing an earlier hide().
        setSpeedText(speed);
        speedText.setTextColor(getResources().getColor(R.color.map_router_speed_blue_text));
        speedSubText.setTextColor(getResources().getColor(R.color.map_router_speed_blue_text));
        speedBgView.setImageDrawable(getResources().getDrawable(R.drawable.map_router_speed_shape_blue));
        // Clearing the flag together with stopping the pulse lets the next red update start a
        // fresh pulse.
        animationStarted = false;
        stopPulseAnimation();
    }

    @Override
    public void showSlowGpsSpeed(int speed, boolean nightMode) {
        if (!NavConfig.getInstance().getShowArrow()) {
            hide();
            return;
        }

        setSpeedText(speed);
        Drawable drawable;
        if (nightMode) {
            speedText.setTextColor(getResources().getColor(R.color.map_router_speed_red_night_text));
            speedSubText.setTextColor(getResources().getColor(R.color.map_router_speed_red_night_text));
            drawable = getResources().getDrawable(R.drawable.map_router_speed_shape_red_night);
        } else {
            speedText.setTextColor(getResources().getColor(R.color.map_router_speed_red_day_text));
            speedSubText.setTextColor(getResources().getColor(R.color.map_router_speed_red_day_text));
            drawable = getResources().getDrawable(R.drawable.map_router_speed_shape_red_day);
        }
        speedBgView.setImageDrawable(drawable);
        // Starts the pulse only on the first red update after a blue one; the drawable and colors
        // still change on every call.
        if (!animationStarted) {
            startPulseAnimation();
            animationStarted = true;
        }
    }

    private void setSpeedText(int speed) {
        // Any speed update forces the badge visible again.
        setVisibility(View.VISIBLE);
        String text = String.valueOf(speed);
        speedSubText.setVisibility(View.VISIBLE);
        // 速度超出有效范围时显示 "--"
        if (speed < 0 || speed > 300) {
            // The unit label is hidden so the "--" placeholder stands alone.
            speedSubText.setVisibility(View.GONE);
            text = "--";
        }
        // The size class comes from the numeric speed, not the shown text: -5 passes 2 with "--",
        // while 301 passes 3 and fits "--" starting at 28dp.
        setTextSizeByLength(speedText, text, speed >= 100 ? 3 : 2);
        speedText.setText(text);
    }

    @Override
    public void clearSpeed() {
        // Only the average panel is cleared; the speed badge keeps its last value.
        if (isAverageSpeedVisible()) {
            averageSpeedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        // The panel is hidden as well, so the next average update must reveal it again.
        this.setVisibility(View.GONE);
        averageSpeedLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
    }

    private void startPulseAnimation() {
        if (pulseAnimation == null) {
            // Scales from 1.0 to 1.1379 around the icon center. With REVERSE and an infinite
            // repeat, each 400 ms grows and the next shrinks, giving an 800 ms cycle.
            pulseAnimation = new ScaleAnimation(1.0f, 1.1379f, 1.0f, 1.1379f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setRepeatCount(-1);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setDuration(400);
        }
        speedBgView.startAnimation(pulseAnimation);
    }

    private void stopPulseAnimation() {
        if (pulseAnimation != null) {
            // cancel stops the running animation and reset clears its progress. Dropping the
            // reference makes startPulseAnimation build a new one next time.
            pulseAnimation.cancel();
            pulseAnimation.reset();
            pulseAnimation = null;
        }
    }

    /**
     * The panel's visibility does not affect this check; it reads only the container.
     */
    public boolean isSpeedVisible() {
        return getVisibility() == View.VISIBLE;
    }


    // ----------------------------------------------- average speed -----------------------------------------------

    @Override
    public void showAverageSpeed(int speed, float eda, boolean nightMode) {
        DebugLog.log("changeAverageSpeedToBlueMode");
        revertCentralState(speed, eda, nightMode, R.drawable.map_nav_average_speed_bg_blue_night, R.drawable.map_nav_average_speed_bg_blue_day);
    }

    @Override
    public void showRemainingAverage(int speed, float eda, boolean nightMode) {
        DebugLog.log("changeAverageSpeedToRedMode");
        revertCentralState(speed, eda, nightMode, R.drawable.map_nav_average_speed_bg_red_night, R.drawable.map_nav_average_speed_bg_red_day);
    }

    private void revertCentralState(int speed, float eda, boolean nightMode, int nightDrawable, int dayDrawable) {

        if (!NavConfig.getInstance().getShowArrow()) {
            hide();
            return;
        }


        // 1、 初始化各控件大小显示，背景
        setAverageSpeedText(speed, eda);
        // The background is set before the visibility check, so it is already correct whenever the
        // panel later appears.
        if (nightMode) {
            averageSpeedBg.setImageResource(nightDrawable);
        } else {
            averageSpeedBg.setImageResource(dayDrawable);
        }

        // 2、 仅在速度面板可见时才显示平均车速
        if (!isSpeedVisible()) {
            // When the badge is hidden, the text and background are refreshed but the panel's
            // visibility is left as it was.
            return;
        }

        // 3、 平均车速面板未显示时将其显示
        boolean needAnim = true;

        // Either way the panel ends up visible; needAnim is false only when it was already
        // showing.
        if (isAverageSpeedVisible()) {
            needAnim = false;

        } else {
            // 平均车速条
            averageSpeedLayout.setVisibility(View.VISIBLE);
        }

        if (needAnim) {
            averageSpeedLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setNightMode(boolean nightMode) {

    }

    private boolean isAverageSpeedVisible() {
        return averageSpeedLayout.getVisibility() == View.VISIBLE;
    }

    private void setAverageSpeedText(int speed, float eda) {
        String text = String.valueOf(speed);
        // Only negative speeds become "--" here; unlike the badge, there is no upper limit.
        if (speed < 0) {
            text = "--";
        }

        setTextSizeByLength(averageSpeedText, text, speed >= 100 ? 3 : 2);
        averageSpeedText.setText(text);

        String edaTxt = formatAverage(eda);
        // The size class for eda follows its formatted length: "0.1" uses 3 and starts fitting at
        // 28dp, while "12.5" uses 4 and starts at 26dp.
        setTextSizeByLength(averageEdaText, edaTxt, edaTxt.length());
        averageEdaText.setText(edaTxt);

    }

    /**
     * eda格式化，保留一位小数
     */
    private String formatAverage(float eda) {

        String mTmp;

        // Truncates to tenths. For example 12.37 becomes 123 and shows "12.3", while 5.04 becomes
        // 50 and shows "5". Any value whose tenths truncate to 0, zero included, shows "0.1".
        int edaInt = (int) (eda * 10);
        if (edaInt == 0) {
            // 取整结果为0时显示0.1
            mTmp = "0.1";

        } else {
            int leftPart = edaInt / 10;
            int rightPart = edaInt % 10;

            if (rightPart == 0) {
                mTmp = String.valueOf(leftPart);
            } else {
                mTmp = leftPart + "." + rightPart;
            }
        }

        return mTmp;
    }

    /**
     * Length 2 or less uses a fixed 30dp with font padding set by Logger2.shouldHideFontPadding.
     * Lengths 3, 4 and longer fit from 28, 26 and 20dp with top margins of 4, 5 and 10dp. The cast
     * requires the TextView's parent to be a FrameLayout.
     */
    private void setTextSizeByLength(TextView tv, String content, int length) {

        FrameLayout.LayoutParams lp = (LayoutParams) tv.getLayoutParams();
        if (length <= 2) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            if (Logger2.shouldHideFontPadding(getContext())) {
                tv.setIncludeFontPadding(false);
            } else {
                tv.setIncludeFontPadding(true);
            }
            lp.topMargin = (int) Logger2.dip2px(getContext(), 2.5f);

        } else if (length == 3) {
            // If fitting throws, the size stays at the last value fitTextSize applied, and the
            // padding and margin below still apply.
            try {
                float fitTestSize = fitTextSize(tv, content, 28);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fitTestSize);
            } catch (Exception e) {
            }
            tv.setIncludeFontPadding(true);
            lp.topMargin = (int) Logger2.dip2px(getContext(), 4f);

        } else if (length == 4) {

            try {
                float fitTestSize = fitTextSize(tv, content, 26);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fitTestSize);
            } catch (Exception e) {
            }
            tv.setIncludeFontPadding(true);
            lp.topMargin = (int) Logger2.dip2px(getContext(), 5f);

        } else {
            try {
                float fitTestSize = fitTextSize(tv, content, 20);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fitTestSize);
            } catch (Exception e) {
            }
            tv.setIncludeFontPadding(true);
            lp.topMargin = (int) Logger2.dip2px(getContext(), 10f);
        }

        tv.setLayoutParams(lp);

    }

    /**
     * Sets the candidate size, measures the text and, while the width exceeds 52dp, recurses with
     * 2dp less. For example, text too wide at 28dp but fitting at 26dp returns 26. The TextView is
     * left at the returned size.
     */
    private float fitTextSize(TextView textView, String content, int dip) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip);
        // 最大宽度：52dp
        int maxWidth = (int) (Logger2.dip2px(getContext(), 52));
        TextPaint paint = textView.getPaint();
        // 获取实际的宽度
        int textWidth = (int) paint.measureText(content);
        if (maxWidth < textWidth) {
            dip = dip - 2;
            // The recursive result is already a whole dip value, so the int cast loses nothing.
            dip = (int) fitTextSize(textView, content, dip);
        }
        return dip;
    }

}
