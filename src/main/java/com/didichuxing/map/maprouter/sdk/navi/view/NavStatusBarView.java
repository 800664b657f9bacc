/*
 * Draws an in-app status bar for navigation, with clock, GPS strength, battery level and charging,
 * and a mute icon, while the activity runs full screen. The constructor binds the child views,
 * sizes the bar to the system status bar height, registers one receiver for time, battery, power
 * and volume broadcasts, and picks a layout around the display cutout. Broadcasts then drive
 * updateTime, updateBattery, updateChargingState and updateVoiceIcon. applyTheme swaps the day or
 * night resource ids kept in fields, and updateChargingState reads those ids when it rebuilds the
 * battery clip. startBlink is the teardown: it drops queued handler work and unregisters the
 * receiver.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.sdk.fullscreen.listener.GetPCutoutRectListener;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description 导航过程中的statusbar
 */

public class NavStatusBarView extends ViewResourceHelper implements GetPCutoutRectListener, NavGuideIconView {
    /**
     * 24-hour hours and minutes, e.g. 21:07; the same text goes to both clock views.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Static, so this battery broadcast count is shared by every instance; it only appears in log
     * text.
     */
    private static int batteryChangeCount;
    private boolean gpsWeak;
    private boolean charging;
    private boolean navVoice;
    /**
     * A fraction from 0 to 1, not a percent. It starts full, so the clip built during construction
     * shows a full battery until the first battery broadcast.
     */
    private float batteryLevel = 1.0F;
    /**
     * Starts true, so the constructor applies the night theme until setNightMode or
     * setVisibleWithFlag changes it.
     */
    private boolean nightMode = true;
    private Rect cutoutRect;
    private boolean cutoutMode;
    /**
     * Set by setVisibleWithFlag; when true, the mute icon also follows the navigation voice
     * setting and not only the volume.
     */
    private boolean fullView;
    private Activity activity;
    private TextView gpsView;
    private TextView timeLeftView;
    private TextView timeCenterView;
    private TextView batteryPercentView;
    private ImageView batteryIconView;
    private FrameLayout batteryBgLayout;
    private ImageView batteryChargeView;
    private ImageView bgImageView;
    private ClipDrawable batteryClip;
    private ImageView voiceIconView;
    private AudioManager audioManager;
    private Handler handler;
    /**
     * While true, refreshGpsIcon keeps the GPS label hidden whatever the signal; reset sets it and
     * bind clears it.
     */
    private boolean gpsHidden;
    /**
     * One receiver handles every action added in registerReceivers. It is registered without a
     * handler, so it runs on the main thread and may touch the views directly.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.TIME_TICK")) {
                NavStatusBarView.this.updateTime();
            } else {
                int status;
                if (action.equals("android.intent.action.BATTERY_CHANGED")) {
                    ++NavStatusBarView.batteryChangeCount;
                    int level = intent.getIntExtra("level", 0);
                    int batteryScale = intent.getIntExtra("scale", 0);
                    // Level over scale gives the stored fraction, e.g. level 45 of scale 100 gives
                    // 0.45. The field is written before the redraw, so updateChargingState below
                    // uses the same value.
                    NavStatusBarView.this.batteryLevel = 1.0F * (float) level / (float) batteryScale;
                    NavStatusBarView.this.updateBattery(NavStatusBarView.this.batteryLevel);
                    // 2 and 5 are BatteryManager's charging and full status values; the default 1
                    // is its unknown value and counts as not charging.
                    status = intent.getIntExtra("status", 1);
                    if (status == 2 || status == 5) {
                        NavStatusBarView.this.updateChargingState(true);
                    } else {
                        NavStatusBarView.this.updateChargingState(false);
                    }

                    NavStatusBarView.this.logMessage("ACTION_BATTERY_CHANGED batteryPercent " + NavStatusBarView.this.batteryLevel + ", CHANGED_TIMES # " + NavStatusBarView.batteryChangeCount + ", status = " + status);
                } else if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
                    NavStatusBarView.this.updateChargingState(true);
                    NavStatusBarView.this.logMessage("ACTION_POWER_CONNECTED");
                } else if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
                    NavStatusBarView.this.updateChargingState(false);
                    NavStatusBarView.this.logMessage("ACTION_POWER_DISCONNECTED");
                } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                    NavStatusBarView.this.logMessage("AudioManager_VOLUME_CHANGED_ACTION");
                    // Volume and ringer changes both recompute the mute icon from the music stream
                    // volume.
                    NavStatusBarView.this.updateVoiceIcon();
                } else if (action.equals("android.media.RINGER_MODE_CHANGED")) {
                    NavStatusBarView.this.updateVoiceIcon();
                }
            }

        }
    };
    /**
     * Drawable ids for the current theme. They start with the day images, and applyTheme
     * overwrites them before updateChargingState reads them.
     */
    private int batteryChargeBgRes;
    private int chargeIconRes;
    private int batteryBgRes;
    private int batteryClipRes;

    public NavStatusBarView(View view) {
        super(view);
        this.batteryChargeBgRes = R.drawable.nav_status_battery_charge_bg_day_icon;
        this.chargeIconRes = R.drawable.nav_status_charge_day_icon;
        this.batteryBgRes = R.drawable.nav_status_battery_bg_day_icon;
        this.batteryClipRes = R.drawable.nav_status_battery_day_white_clip;
        // The view's context must be an Activity, or this cast throws ClassCastException; the
        // activity is used for the full-screen calls and the audio service.
        this.activity = (Activity) this.getContext();
        this.timeLeftView = view.findViewById(R.id.map_nav_custom_statusbar_time_left);
        this.timeCenterView = view.findViewById(R.id.map_nav_custom_statusbar_time_center);
        this.gpsView = view.findViewById(R.id.map_nav_custom_statusbar_gps);
        this.batteryPercentView = view.findViewById(R.id.map_nav_custom_statusbar_battery_percent);
        this.batteryIconView = view.findViewById(R.id.navStatusBatteryIcon);
        this.batteryBgLayout = view.findViewById(R.id.navStatusBatteryBg);
        this.batteryChargeView = view.findViewById(R.id.navStatusBatteryCharge);
        this.voiceIconView = view.findViewById(R.id.map_nav_custom_statusbar_novioce);
        // Hides the GPS label, but registerReceivers then applies the theme, and its
        // refreshGpsIcon shows the strong night label because gpsHidden starts false.
        this.stopBlink();
        this.adjustStatusBarHeight();
        // Also reads the voice setting, applies the first theme (building the battery clip) and
        // creates the handler, so the code after this can rely on them.
        this.registerReceivers();
        FullscreenUtils.openFullScreenModel(this.activity, false);

        // API 28 is Android P. There the cutout rect arrives through onGetPCutoutRect, with this
        // object as the listener; on older versions a yes or no answer comes back directly and
        // picks the layout.
        if (Build.VERSION.SDK_INT >= 28) {
            FullscreenUtils.cutoutOverP(this.activity, this);
        } else {
            boolean b = FullscreenUtils.cutoutUnderP(this.activity);
            if (b) {
                this.changeToCutoutMode();
            } else {
                this.changeToCommonMode();
            }
        }

        // consume all touches so they don't reach the map below
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Sizes the bar to the system status bar height. The view must already have layout params from
     * its parent, because they are read, changed and written back.
     */
    private void adjustStatusBarHeight() {
        int height = FullscreenUtils.getStatusBarHeight(this.getContext());
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = height;
        this.view.setLayoutParams(layoutParams);
        this.logMessage("resise statusbar_height = " + height);
    }

    private void registerReceivers() {
        // Fills the clock now, because TIME_TICK only arrives when the minute changes.
        this.updateTime();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("android.media.RINGER_MODE_CHANGED");
        // Stays registered until startBlink. BATTERY_CHANGED is a sticky broadcast, so the current
        // battery state is delivered after this registration.
        this.getContext().registerReceiver(this.statusReceiver, intentFilter);
        this.audioManager = (AudioManager) this.activity.getSystemService(Activity.AUDIO_SERVICE);
        this.navVoice = MapSettingManager.getInstance(this.activity).getNavVoice();
        this.updateVoiceIcon();
        // Applies the theme for the current flag, which is true at construction; this builds the
        // first battery clip and shows the GPS label.
        this.setNightMode(this.nightMode);
        // Created last; openFullScreenDelayed and startBlink both check it for null.
        this.handler = new Handler();
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.navVoice = highlighted;
        this.updateVoiceIcon();
    }

    /**
     * In full view the mute icon shows when voice is off or the music volume is 0; otherwise only
     * the volume counts. E.g. voice off at volume 7 shows the icon only in full view.
     */
    private void updateVoiceIcon() {
        int currentVolume = this.getCurrentVolume();
        if (this.fullView) {
            if (!this.navVoice || currentVolume <= 0) {
                this.voiceIconView.setVisibility(0);
            } else {
                this.voiceIconView.setVisibility(8);
            }
        } else if (currentVolume > 0) {
            this.voiceIconView.setVisibility(8);
        } else {
            this.voiceIconView.setVisibility(0);
        }

    }

    @Override
    public void setVisible(boolean visible) {
        this.gpsWeak = visible;
        this.refreshGpsIcon();
    }

    @Override
    public void stopBlink() {
        this.hideGps();
    }

    @Override
    public void reset() {
        this.gpsHidden = true;
        this.hideGps();
    }

    @Override
    public void bind() {
        this.gpsHidden = false;
    }

    @Override
    public void setVisibleWithFlag(boolean visible, boolean highlighted) {
        this.fullView = visible;
        if (visible) {
            this.view.setBackgroundColor(this.getColor2(R.color.transparent));
            this.setNightMode(highlighted);
        } else {
            this.view.setBackgroundColor(this.getColor2(R.color.map_nav_lightview_bg));
            this.setNightMode(true);
        }

        this.updateVoiceIcon();
    }

    @Override
    public void show() {
        this.logMessage("onOrderBusinessView");
        Logger2.log("lcyMapNavSBar", "onOrderBusinessView", new Object[0]);
        this.view.setVisibility(8);
        this.bgImageView.setVisibility(8);
        FullscreenUtils.exitFullScreenModel(this.activity);
    }

    @Override
    public void hide() {
        this.logMessage("inNoOrderBusinessView");
        Logger2.log("lcyMapNavSBar", "inNoOrderBusinessView", new Object[0]);
        this.view.setVisibility(0);
        this.bgImageView.setVisibility(0);
        this.openFullScreenDelayed();
    }

    @Override
    public void startBlink() {
        this.logMessage("destroy");
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        this.audioManager = null;
        this.getContext().unregisterReceiver(this.statusReceiver);
    }

    @Override
    public void onGetPCutoutRect(Rect rect) {
        Logger2.log("lcyMapNavSBar", "onGetPCutoutRect :" + rect, new Object[0]);
        // No cutout: clear the stored rect and centre the clock.
        if (rect == null) {
            this.cutoutRect = rect;
            this.changeToCommonMode();
        } else {
            if (this.cutoutRect == null) {
                this.cutoutRect = rect;
            } else {
                // Same rect as last time, so the padding set before is kept and nothing is redone.
                if (this.cutoutRect.equals(rect)) {
                    return;
                }

                this.cutoutRect = rect;
            }

            int padding = (int) this.getContext().getResources().getDimension(R.dimen.map_nav_custom_statusbar_padding);
            int midWidth = FullscreenUtils.getScreenWidth(this.getContext()) / 2;
            // A cutout wholly left of the middle pushes content right past it, and one wholly
            // right pushes content left. One that crosses the middle keeps the padding and moves
            // the clock left. E.g. width 1080 has middle 540; with rect left 900, right 1000 and
            // padding 20, the right padding is 20 + 1080 - 900 = 200.
            if (this.cutoutRect.right < midWidth) {
                this.changeToCommonMode();
                this.view.setPadding(padding + this.cutoutRect.right, 0, padding, 0);
            } else if (this.cutoutRect.left > midWidth) {
                this.changeToCommonMode();
                this.view.setPadding(padding, 0, padding + FullscreenUtils.getScreenWidth(this.getContext()) - this.cutoutRect.left, 0);
            } else {
                this.changeToCutoutMode();
            }
        }

    }

    @Override
    public int getIconType() {
        return this.view.getHeight();
    }

    @Override
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        this.applyTheme(nightMode);
    }

    @Override
    public void setLaneIcon(ImageView bgImageView) {
        this.bgImageView = bgImageView;
        this.bgImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets text colours and images and stores the theme's battery drawable ids, then redraws the
     * battery. The ids must be stored first, or the battery would be redrawn with the old theme's
     * images.
     */
    private void applyTheme(boolean nightMode) {
        if (nightMode) {
            this.voiceIconView.setImageResource(R.drawable.map_nav_custom_statusbar_novioce_night);
            this.timeLeftView.setTextColor(this.getColor2(R.color.maprouter_statusbar_color_night));
            this.timeCenterView.setTextColor(this.getColor2(R.color.maprouter_statusbar_color_night));
            this.batteryPercentView.setTextColor(this.getColor2(R.color.maprouter_statusbar_color_night));
            if (this.bgImageView != null) {
                this.bgImageView.setImageResource(R.drawable.map_nav_custom_statusbar_bg_night);
            }

            this.batteryChargeBgRes = R.drawable.nav_status_battery_charge_bg_night_icon;
            this.chargeIconRes = R.drawable.nav_status_charge_night_icon;
            this.batteryBgRes = R.drawable.nav_status_battery_bg_night_icon;
            this.batteryClipRes = R.drawable.nav_status_battery_night_white_clip;
        } else {
            this.voiceIconView.setImageResource(R.drawable.map_nav_custom_statusbar_novioce_day);
            this.timeLeftView.setTextColor(this.getColor2(R.color.maprouter_statusbar_color_day));
            this.timeCenterView.setTextColor(this.getColor2(R.color.maprouter_statusbar_color_day));
            this.batteryPercentView.setTextColor(this.getColor2(R.color.maprouter_statusbar_color_day));
            if (this.bgImageView != null) {
                this.bgImageView.setImageResource(R.drawable.map_nav_custom_statusbar_bg_day);
            }

            this.batteryChargeBgRes = R.drawable.nav_status_battery_charge_bg_day_icon;
            this.chargeIconRes = R.drawable.nav_status_charge_day_icon;
            this.batteryBgRes = R.drawable.nav_status_battery_bg_day_icon;
            this.batteryClipRes = R.drawable.nav_status_battery_day_white_clip;
        }

        this.updateChargingState(this.charging);
        // refreshGpsIcon reads the nightMode field, not this parameter, so setNightMode stores the
        // field before calling here.
        this.refreshGpsIcon();
    }

    /**
     * Cutout across the middle: the clock shows at the left and the centre clock is hidden.
     */
    private void changeToCutoutMode() {
        this.cutoutMode = true;
        this.timeLeftView.setVisibility(0);
        this.timeCenterView.setVisibility(8);
        Logger2.log("MapNavCustomStatusBarView", "changeToCutoutMode", new Object[0]);
    }

    /**
     * No cutout, or one at a side: the centre clock shows and the left clock is hidden.
     */
    private void changeToCommonMode() {
        this.cutoutMode = false;
        this.timeLeftView.setVisibility(8);
        this.timeCenterView.setVisibility(0);
        Logger2.log("MapNavCustomStatusBarView", "changeToCommonMode", new Object[0]);
    }

    private void updateTime() {
        String time = this.timeFormat.format(new Date(System.currentTimeMillis()));
        this.timeLeftView.setText(time);
        this.timeCenterView.setText(time);
    }

    /**
     * Shows the fraction as a truncated whole percent, e.g. 0.456 gives 45%. The clip level scales
     * it by 0.8490566 within ClipDrawable's 0 to 10000 range, so 0.5 gives 4245 and a full battery
     * 8490. The clip is skipped only while none exists, and construction always builds one.
     */
    private void updateBattery(float batteryPercent) {
        this.batteryPercentView.setText((int) (100.0F * batteryPercent) + "%");
        float f = 0.8490566F * batteryPercent;
        if (this.batteryClip != null) {
            this.batteryClip.setLevel((int) (10000.0F * f));
            this.batteryIconView.setBackgroundDrawable(this.batteryClip);
        }

    }

    /**
     * Sets the frame and the bolt icon, then rebuilds the fill. Below 0.2 the red clip wins even
     * while charging; charging gives green; otherwise the theme's clip is used. A fresh drawable
     * is loaded each time, so its level is set again here.
     */
    private void updateChargingState(boolean charging) {
        this.charging = charging;
        if (charging) {
            this.batteryBgLayout.setBackgroundDrawable(this.getContext().getResources().getDrawable(this.batteryChargeBgRes));
            this.batteryChargeView.setVisibility(0);
            this.batteryChargeView.setImageDrawable(this.getContext().getResources().getDrawable(this.chargeIconRes));
        } else {
            this.batteryBgLayout.setBackgroundResource(this.batteryBgRes);
            this.batteryChargeView.setVisibility(8);
        }

        int res;
        if (this.batteryLevel < 0.2F) {
            res = R.drawable.nav_status_battery_red_clip;
        } else if (this.charging) {
            res = R.drawable.nav_status_battery_green_clip;
        } else {
            res = this.batteryClipRes;
        }

        // The drawable behind res must be a clip drawable, or this cast throws ClassCastException.
        this.batteryClip = (ClipDrawable) this.getContext().getResources().getDrawable(res);
        float f = 0.8490566F * this.batteryLevel;
        this.batteryClip.setLevel((int) (10000.0F * f));
        this.batteryIconView.setBackgroundDrawable(this.batteryClip);
    }

    private int getCurrentVolume() {
        // Null before registerReceivers assigns it and after startBlink; the volume then reads 0,
        // which shows the mute icon.
        if (this.audioManager == null) {
            return 0;
        } else {
            // Stream 3 is AudioManager.STREAM_MUSIC.
            int streamVolume = this.audioManager.getStreamVolume(3);
            this.logMessage("getStreamVolume streamVolume = " + streamVolume);
            return streamVolume;
        }
    }

    private void refreshGpsIcon() {
        // Priority: hidden first, then weak, then strong in the current theme's colour.
        if (this.gpsHidden) {
            this.hideGps();
        } else if (this.gpsWeak) {
            this.showWeakGps();
        } else if (this.nightMode) {
            this.showStrongNightGps();
        } else {
            this.showStrongDayGps();
        }

    }

    private void showWeakGps() {
        this.showGps(R.drawable.map_nav_custom_statusbar_gps_weak, "弱", R.color.maprouter_statusbar_gps_waek);
    }

    private void showStrongDayGps() {
        this.showGps(R.drawable.map_nav_custom_statusbar_gps_strong_day, "强", R.color.maprouter_statusbar_color_day);
    }

    private void showStrongNightGps() {
        this.showGps(R.drawable.map_nav_custom_statusbar_gps_strong_night, "强", R.color.maprouter_statusbar_color_night);
    }

    private void showGps(int iconRes, String text, int colorRes) {
        // Null when the layout lacks that id; GPS updates are then skipped.
        if (this.gpsView == null) {
            return;
        }
        this.gpsView.setVisibility(View.VISIBLE);
        Drawable drawable = this.getResources2().getDrawable(iconRes);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.gpsView.setCompoundDrawables(drawable, null, null, null);
        this.gpsView.setText(text);
        this.gpsView.setTextColor(this.getColor2(colorRes));
    }

    private void hideGps() {
        if (this.gpsView == null) {
            return;
        }
        this.gpsView.setVisibility(8);
    }

    private void openFullScreenDelayed() {
        if (this.handler != null) {
            // startBlink removes this runnable if it is still pending.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FullscreenUtils.openFullScreenModel(NavStatusBarView.this.activity, false);
                }
            }, 300L);
        }
    }

    /**
     * Has an empty body, so the messages passed here are dropped.
     */
    private void logMessage(String message) {

    }
}
