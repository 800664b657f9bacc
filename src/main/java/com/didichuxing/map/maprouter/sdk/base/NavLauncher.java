/*
 * Sends the driver to a destination in one of two ways: in-app, by calling NavDoneCallback.onDone,
 * or by launching one of four third-party navigation apps with an intent. startNavigation chooses
 * between a direct launch, a stored choice and the settings window. When the window is shown, a
 * one-shot local broadcast receiver holds the destination and callback until the choice arrives,
 * then hands it to navigateToPath or navigateWithPath. The static fields are shared by all calls.
 * At most one waiting receiver is tracked at a time.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.model.LatLng;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingNavUtils;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.map.setting.sdk.MapSettingWindowActivity;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.k;

public class NavLauncher {

    /**
     * Runs when navigation continues inside this app: the path is "local", or a pickup check in
     * navigateWithPath takes over.
     */
    public interface NavDoneCallback {
        void onDone();
    }

    /**
     * Gates both pickup checks. While false, navigateWithPath always falls through to
     * navigateToPath.
     */
    public static boolean navEnabled = false;
    /**
     * orderId and driverId are attached to reported events. driverId also keys the fallback
     * selection the receiver reads.
     */
    public static String orderId = "";
    public static String driverId = "";

    /**
     * Set true each time the settings window opens. It is reset only when the receiver gets a
     * valid choice, so an invalid choice or a destroyed activity leaves it true.
     */
    public static boolean settingPending = false;
    /**
     * The receiver currently waiting for a settings choice, or null. registerSettingReceiver
     * replaces it, and a receiver clears it only while it still points to that receiver.
     */
    private static BroadcastReceiver settingReceiver;

    /**
     * Order trips with c() true for the auto-switch key never use a stored choice: the only
     * installed app is launched, otherwise the settings window opens. Otherwise a stored order
     * path wins over the general selection, and with no stored selection the window opens.
     * Example: two apps installed, toOrder true, switch on: the size check fails and the window is
     * shown.
     */
    public static void startNavigation(final FragmentActivity activity, final LatLng dest, final String destAddress, final NavDoneCallback callback, final boolean toOrder) {

        // With auto-navigation on for an order, exactly one installed third-party app is launched
        // directly; otherwise the user is asked.
        if (a_2.a("carpool_auto_navi_switcher").c() && toOrder) {
            // 1. 只安装了一个导航，直接去导航
            if (MapSettingNavUtils.getInstalledThirdNav(activity).size() == 1
                    && tryLaunchAnyNavApp(activity, dest, destAddress)) {
                // tryLaunchAnyNavApp is reached only when exactly one app is installed, so it
                // opens that app. A failed launch falls through to the window.
                return;
            }

            registerSettingReceiver(activity, dest, destAddress, callback, toOrder);
            settingPending = true;
            MapSettingWindowActivity.startMapSettingWindowActivity(activity, toOrder, isSelfDesignStatusBarEnabled(), false);
            return;
        }

        // 2. 已经选择过导航
        if (!TextUtils.isEmpty(MapSettingManager.getInstance(activity).getNavSelectedPath())) {
            if (TextUtils.isEmpty(MapSettingManager.getInstance(activity).getNavPathForOrder())) {
                navigateWithPath(activity, MapSettingManager.getInstance(activity).getNavSelectedPath(), dest, destAddress, callback, true, toOrder);
            } else {
                navigateToPath(activity, MapSettingManager.getInstance(activity).getNavPathForOrder(), dest, destAddress, callback, false, toOrder);
            }

            return;
        }

        // 3. 没有选择过
        registerSettingReceiver(activity, dest, destAddress, callback, toOrder);
        // The receiver is registered before the window starts, so the choice broadcast has a
        // listener when it is sent.
        settingPending = true;
        MapSettingWindowActivity.startMapSettingWindowActivity(activity, toOrder, isSelfDesignStatusBarEnabled(), false);
    }

    /**
     * The receiver captures this call's destination, address, callback and order flag. Its removal
     * is tied to the activity's ON_DESTROY.
     */
    private static void registerSettingReceiver(final FragmentActivity activity, final LatLng dest, final String destAddress, final NavDoneCallback callback,
                                                final boolean isOrderDriving) {
        // drop the previous receiver so the current destination and callback are used
        if (settingReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(settingReceiver);
        }
        settingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared ignoring case. A null intent or null action is ignored,
                // and the receiver stays registered.
                if (intent != null
                        && intent.getAction() != null
                        && intent.getAction().equalsIgnoreCase(
                        "android.intent.action.SettingWindowSelectedBroadcastReceiver")) {

                    // Both extras default to false, so a broadcast without "isValid" counts as
                    // cancelled. Nothing is launched and the callback is not called, but the
                    // receiver is still removed below.
                    boolean success = intent.getBooleanExtra("isValid", false);
                    boolean isForOrder = intent.getBooleanExtra("is_order", false);
                    if (success) {
                        settingPending = false;
                        // Order choices go to navigateToPath, skipping the pickup checks. They
                        // then report status "2" when the order path is "local" and "1" for a
                        // third-party app.
                        if (isForOrder) {
                            final String thirdPath = MapSettingManager.getInstance(activity).getNavPathForOrder();
                            navigateToPath(activity, thirdPath, dest, destAddress, callback, false, isOrderDriving);
                            MapSettingOmega
                                    .add("driver_tripdetail_changenavi_status")
                                    .add("driver_id", driverId)
                                    .add("order_id", orderId)
                                    .add("status",
                                            MapSettingManager.getInstance(activity).getNavPathForOrder().equalsIgnoreCase("local") ? "2" : "1")
                                    .report();
                        } else {
                            String pathSelectPath = MapSettingManager.getInstance(activity).getNavSelectedPath();

                            // When no general selection is stored, the selection read with
                            // driverId is used instead.
                            if (TextUtils.isEmpty(pathSelectPath)) {
                                pathSelectPath = MapSettingManager.getInstance(activity).getNavSelectedPath(driverId);
                            }

                            navigateWithPath(activity, pathSelectPath, dest, destAddress, callback, false, isOrderDriving);
                        }
                    }
                    // Cleared only if no newer receiver has replaced this one, so a later
                    // registration is not lost.
                    if (settingReceiver == this) {
                        settingReceiver = null;
                    }
                    // One-shot: any matching broadcast, valid or not, removes the receiver.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                }
            }
        };

        // A local copy, so the observer below unregisters exactly this receiver even after
        // settingReceiver points to a newer one.
        final BroadcastReceiver receiver = settingReceiver;
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                new IntentFilter("android.intent.action.SettingWindowSelectedBroadcastReceiver"));
        // Each registration adds its own observer. At ON_DESTROY it removes itself and its
        // receiver, so no receiver outlives the activity it captured.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
                    if (settingReceiver == receiver) {
                        settingReceiver = null;
                    }
                }
            }
        });
    }

    /**
     * When navEnabled and a pickup check passes, nothing is launched: a navitype event is reported
     * and onDone runs. With a null callback it returns silently without reporting. Both checks
     * read the stored selection, not thirdPath, though navitype comes from thirdPath.
     */
    public static void navigateWithPath(final FragmentActivity activity, final String thirdPath, final LatLng dest, final String destAddress,
                                        final NavDoneCallback callback, boolean openDirect, boolean isFromOrder) {
        if (isBaiduPickupEnabled(activity)) {
            if (callback != null) {
                MapSettingOmega.add("map_nav_pickup_navitype").add("order_id", orderId).add("driver_id", driverId).add("navitype", getMapProviderName(thirdPath)).report();
                callback.onDone();
            }
            return;
        }

        if (isAmapPickupEnabled(activity)) {
            if (callback != null) {
                MapSettingOmega.add("map_nav_pickup_navitype").add("order_id", orderId).add("driver_id", driverId).add("navitype", getMapProviderName(thirdPath)).report();
                callback.onDone();
            }
            return;
        }

        navigateToPath(activity, thirdPath, dest, destAddress, callback, openDirect, isFromOrder);
    }

    /**
     * "local", compared ignoring case, ends in onDone. Any other path is launched, and on failure
     * the settings window opens again with a new receiver. thirdPath must not be null, because
     * equalsIgnoreCase is called on it.
     */
    public static void navigateToPath(FragmentActivity activity, String thirdPath, LatLng dest, String destAddress,
                                      NavDoneCallback callback, boolean openDirect, boolean fromOrder) {
        if (thirdPath.equalsIgnoreCase("local")) {
            if (callback != null) {
                callback.onDone();
            }
        } else {
            boolean launched = tryLaunchNavApp(activity, thirdPath, dest, destAddress, openDirect);
            // A false result covers an unknown package, an app that is not installed, or a
            // startActivity call that threw.
            if (!launched) {
                registerSettingReceiver(activity, dest, destAddress, callback, fromOrder);
                settingPending = true;
                MapSettingWindowActivity.startMapSettingWindowActivity(activity, fromOrder, isSelfDesignStatusBarEnabled(), false);
            }
        }
    }

    /**
     * Maps the four known package names, matched exactly and with case, to two provider labels.
     * Any other value, including "local", gives an empty string; null throws in the switch.
     */
    private static String getMapProviderName(String thirdPath) {
        String provider = "";
        switch (thirdPath) {
            case "com.autonavi.xmgd.navigator":
                provider = "amap";
                break;
            case "com.autonavi.minimap":
                provider = "amap";
                break;
            case "com.baidu.BaiduMap":
                provider = "baidu";
                break;
            case "com.baidu.navi":
                provider = "baidu";
                break;
        }
        return provider;
    }

    /**
     * True only when navEnabled is set, c() is true for this key, and the stored selection equals
     * one of the two package names exactly.
     */
    public static boolean isBaiduPickupEnabled(Context context) {
        return navEnabled
                && a_2.a("hawaii_navi_pickup_setup").c()
                && (MapSettingManager.getInstance(context).getNavSelectedPath().equals("com.baidu.BaiduMap")
                || MapSettingManager.getInstance(context).getNavSelectedPath().equals("com.baidu.navi"));
    }

    /**
     * Same rule as isBaiduPickupEnabled, with its own key and its own two package names.
     */
    public static boolean isAmapPickupEnabled(Context context) {
        return navEnabled
                && a_2.a("map_navi_pickup_setup_amap").c()
                && (MapSettingManager.getInstance(context).getNavSelectedPath().equals("com.autonavi.minimap")
                || MapSettingManager.getInstance(context).getNavSelectedPath().equals("com.autonavi.xmgd.navigator"));
    }

    /**
     * Launches the app named by thirdPath, matched ignoring case, only if that app's install check
     * passes. Before launching it reports an event with open_type "auto" or "click" and the
     * destination text, so dest must not be null on these branches. It returns the launcher's
     * result.
     */
    public static boolean tryLaunchNavApp(Context context, String thirdPath, LatLng dest, String destAddress, boolean openDirect) {
        if ("com.autonavi.minimap".equalsIgnoreCase(thirdPath) && MapSettingNavUtils.isInstallGdMap(context)) {
            MapSettingOmega.add("map_d_amapmap_begin_ck").add("order_id", orderId).add("open_type", openDirect ? "auto" : "click").add("destination", dest.toString()).report();
            return launchAmapRoute(context, dest);
        } else if ("com.baidu.BaiduMap".equalsIgnoreCase(thirdPath) && MapSettingNavUtils.isInstallBdMap(context)) {
            MapSettingOmega.add("map_d_baidumap_begin_ck").add("order_id", orderId).add("open_type", openDirect ? "auto" : "click").add("destination", dest.toString()).report();
            return launchBaiduMap(context, dest);
        } else if ("com.autonavi.xmgd.navigator".equalsIgnoreCase(thirdPath) && MapSettingNavUtils.isInstallGdNav(context)) {
            MapSettingOmega.add("map_d_amapnavi_begin_ck").add("order_id", orderId).add("open_type", openDirect ? "auto" : "click").add("destination", dest.toString()).report();
            return launchAmapNavigator(context, dest);
        } else if ("com.baidu.navi".equalsIgnoreCase(thirdPath) && MapSettingNavUtils.isInstalledApp(context, thirdPath)) {
            MapSettingOmega.add("map_d_baidunavi_begin_ck").add("order_id", orderId).add("open_type", openDirect ? "auto" : "click").add("destination", dest.toString()).report();
            return launchBaiduNavi(context, dest, destAddress);
        }

        return false;
    }

    /**
     * Tries each app in a fixed order and stops at the first launch that succeeds. Unlike
     * tryLaunchNavApp, it reports no events. Example: if the first two install checks pass and the
     * first launch throws, the second app is opened.
     */
    public static boolean tryLaunchAnyNavApp(Context context, LatLng dest, String destAddress) {
        if (MapSettingNavUtils.isInstallGdMap(context)) {
            // 高德地图
            if (launchAmapRoute(context, dest)) {
                return true;
            }
        }

        if (MapSettingNavUtils.isInstallBdMap(context)) {
            // 百度地图
            if (launchBaiduMap(context, dest)) {
                return true;
            }
        }

        if (MapSettingNavUtils.isInstallGdNav(context)) {
            // 高德导航
            if (launchAmapNavigator(context, dest)) {
                return true;
            }
        }

        if (MapSettingNavUtils.isInstalledApp(context, "com.baidu.navi")) {
            // 百度导航
            if (launchBaiduNavi(context, dest, destAddress)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The package is set explicitly, so no other app can handle the URI. Any exception, such as no
     * matching activity or a null dest, returns false.
     */
    private static boolean launchAmapRoute(Context context, LatLng dest) {
        try {
            // Latitude comes before longitude here; launchAmapNavigator uses the reverse order.
            final String uriStr = "androidamap://navi?sourceApplication=com.sdu.didi.gsui" + "&lat=" + dest.latitude +
                    "&lon=" + dest.longitude + "&dev=0" + "&style=2";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
            // Needed because context may be any Context, and starting an activity from outside an
            // Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Resolved by a custom action rather than a package, and its data puts longitude first.
     * Example: dest (39.9, 116.4) gives "NAVI:116.4,39.9".
     */
    private static boolean launchAmapNavigator(Context context, LatLng dest) {
        try {
            Intent intent = new Intent("com.autonavi.xmgd.action.NAVIGATOR");
            Uri uri = Uri.parse("NAVI" + ":" + dest.longitude + "," + dest.latitude);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false for a null dest before building anything. The intent has no action or package,
     * so only its URI decides which app opens it, and a failure to start returns false.
     */
    private static boolean launchBaiduMap(Context context, LatLng dest) {
        if (dest == null) {
            return false;
        }

        try {
            String uriPpath = "baidumap://map/navi?" + "location="
                    + dest.latitude + "," + dest.longitude
                    + "&coord_type=gcj02"
                    + "&src=com.sdu.didi.gsui";

            Intent intent = new Intent();
            Uri data = Uri.parse(uriPpath);
            intent.setData(data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null address becomes empty, and Uri.encode percent-encodes it so spaces or commas cannot
     * split the lat,lng,address triple. Example: (30.5, 114.3) with "A B" gives
     * dest=30.5,114.3,A%20B. Exceptions return false.
     */
    private static boolean launchBaiduNavi(Context context, LatLng dest, String address) {

        if (dest == null) {
            return false;
        }

        try {
            if (address == null) {
                address = "";
            }
            String coordType = "gcj02";
            String uri = "bdnavi://plan?coordType=" + coordType + "&src=com.sdu.didi.gsui" + "&dest=" + dest.latitude
                    + "," + dest.longitude + "," + Uri.encode(address)
                    + "&strategy=10";
            Intent i = new Intent();
            i.setData(Uri.parse(uri));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Flag passed to the settings window. It is true only when c() is true and show_self_design
     * reads exactly 1; a null lookup or any exception gives false.
     */
    private static boolean isSelfDesignStatusBarEnabled() {
        boolean enabled = false;
        try {
            k apolloToggle2 = a_2.a("hawaii_navi_hmi_status_bar");
            if (apolloToggle2 != null && apolloToggle2.c()) {
                enabled = apolloToggle2.d().a("show_self_design", Integer.valueOf(0)) == 1;
            }
        } catch (Exception e) {
        }
        return enabled;
    }
}
