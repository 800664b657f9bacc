/*
 * Sends a heat-map navigation request either straight to the in-app navigation screen or through
 * NavLauncher first. On both paths, a remotely loaded backup plan can take over before that screen
 * opens. openHeatNav picks the path from a one-shot static flag, then callLocalNav asks
 * checkBackupPlan. checkBackupPlan loads the config, runs excuBackupPlan to try
 * NavLauncher.tryLaunchAnyNavApp and pick a tip text, and passes a non-empty tip to the caller's
 * TTS callback. MapRouterNavActivity starts only when the loaded config is disabled.
 */
package com.didichuxing.map.maprouter.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.TtsText;
import com.didichuxing.map.maprouter.sdk.base.IHeatNavEntrance;
import com.didichuxing.map.maprouter.sdk.base.MapRouterDriverInfo;
import com.didichuxing.map.maprouter.sdk.base.NavBackupPlanLoader;
import com.didichuxing.map.maprouter.sdk.base.NavBackupPlanLoader.BackupPlanConfig;
import com.didichuxing.map.maprouter.sdk.base.NavFlags;
import com.didichuxing.map.maprouter.sdk.base.NavLauncher;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.navi.MapRouterNavActivity;

@Keep
public class HeatNavEntrance implements IHeatNavEntrance {
    private static final String TAG = "HeatNavEntrance";

    public void openHeatNav(final FragmentActivity activity, final LatLng start, final LatLng end, final String endname, final NavTtsBroadcastCallback ttsBroadcastCallback,
                            final MapRouterDriverInfo driverInfo) {
        // 开关打开时直接进入本地导航，用完后重置开关
        if (NavFlags.directLocalNav) {
            callLocalNav(activity, start, end, endname, ttsBroadcastCallback, driverInfo);
            // Clearing the flag after the call means only one request skips the launcher; every
            // later request goes through NavLauncher again until something sets the flag.
            NavFlags.directLocalNav = false;
        } else {
            // callLocalNav runs only from onDone, so if the launcher never reports done, neither
            // the backup plan nor the in-app screen runs.
            NavLauncher.startNavigation(activity, end, endname, new NavLauncher.NavDoneCallback() {
                @Override
                public void onDone() {
                    callLocalNav(activity, start, end, endname, ttsBroadcastCallback, driverInfo);
                }
            }, false);
        }
    }

    private void callLocalNav(FragmentActivity activity, LatLng start, LatLng end, String endname, NavTtsBroadcastCallback ttsBroadcastCallback, MapRouterDriverInfo driverInfo) {
        // isLogin is fixed to false here, so the tips3 branch is never taken on this path. Also,
        // an enabled backup plan returns true even when no app launched, so the in-app screen is
        // then not started.
        if (!checkBackupPlan(activity, end, endname, ttsBroadcastCallback, false)) {
            MapRouterNavActivity.start(activity, start, end, ttsBroadcastCallback, driverInfo);
        }
    }

    /**
     * Returns whether the backup plan took over. It is false only when the loaded config is
     * disabled and true otherwise, whatever excuBackupPlan achieved. A null callback just skips
     * the spoken tip.
     */
    public static boolean checkBackupPlan(Context context, LatLng end, String endName, NavTtsBroadcastCallback navTtsBroadcastCallback, boolean isLogin) {
        BackupPlanConfig config = NavBackupPlanLoader.loadConfig();
        Logger2.log(TAG, "checkBackupPlan, is_enable:" + config.enabled, new Object[0]);
        if (!config.enabled) {
            return false;
        }
        String tts = excuBackupPlan(config, context, end, endName, isLogin);
        if (!TextUtils.isEmpty(tts) && navTtsBroadcastCallback != null) {
            TtsText ttsText = new TtsText();
            ttsText.text = tts;
            navTtsBroadcastCallback.onTtsBroadcast(ttsText);
        }
        return true;
    }

    /**
     * Returns the tip to speak, or an empty string. For example, a successful launch with
     * tips1Enabled false gives "". A failed launch with isLogin true and tips3Enabled shows tips3
     * as a toast and returns it. A failed launch with isLogin false does the same with tips2.
     * tips1 is returned without a toast.
     */
    public static String excuBackupPlan(BackupPlanConfig config, Context context, LatLng end, String endName, boolean isLogin) {
        Logger2.log(TAG, "excuBackupPlan, is_tips1_enable:" + config.tips1Enabled + ", is_tips2_enable:" + config.tips2Enabled, new Object[0]);
        // Checked again because this public method can be called directly, without going through
        // checkBackupPlan.
        if (!config.enabled) {
            return "";
        }
        if (NavLauncher.tryLaunchAnyNavApp(context, end, endName)) {
            Logger2.log(TAG, "excuBackupPlan, startBackupPlanThirdNav ok", new Object[0]);
            if (config.tips1Enabled) {
                return config.tips1;
            }
        } else {
            Logger2.log(TAG, "excuBackupPlan, startBackupPlanThirdNav fail", new Object[0]);
            if (isLogin) {
                if (config.tips3Enabled) {
                    ToastUtil.show(context, config.tips3);
                    return config.tips3;
                }
            } else if (config.tips2Enabled) {
                ToastUtil.show(context, config.tips2);
                return config.tips2;
            }
        }
        return "";
    }
}
