/*
 * Runs an AMap location client in high-accuracy mode at 1 s intervals and passes each location to
 * the current stat sink, keeping the last one for describe. The client and option are created on
 * the first start and reused after that. start sets the listener and starts the client each time,
 * while stop acts only when the client is started. describe gives the semicolon-joined snapshot
 * used in weak events.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;

class LocationCenter2 implements AMapLocationListener {
    private LocationCenter2() {
    }

    public static LocationCenter2 getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 高精度位置发生变化
     *
     * @param aMapLocation 位置信息
     */
    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        // Stored before forwarding so a weak event built later includes it. lastLocationTime is
        // the local wall clock at receipt, not the fix time.
        lastLocation = aMapLocation;
        lastLocationTime = System.currentTimeMillis();
        // Logs only while a session is running; the location is forwarded either way, and the sink
        // drops it outside a session.
        if (StatRouter.getStat().isRunning()) {
            ErrorLogger.log("ALocationCenter loc=" + describe());
        }

        StatRouter.getStat().onAmapLocation(aMapLocation);
    }

    /**
     * 启动定位。
     */
    void start(final Context context) {

        // Both are created together, so either one being null means this is the first start.
        if (null == client || null == option) {
            client = new AMapLocationClient(context);
            //初始化定位参数
            option = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔1s
            option.setInterval(1000 * 1);
            //不需要返回地址信息
            option.setNeedAddress(false);
            client.setLocationOption(option);
        }

        if (null != client && null != option) {
            ErrorLogger.log("ALocationCenter startLocation");
            // 设置定位监听
            client.setLocationListener(this);
            client.startLocation();
        }
    }

    /**
     * 停止定位。
     */
    void stop(final Context context) {
        if (null != client && null != option) {
            // The isStarted check makes stop a no-op when the client is already stopped.
            if (client.isStarted()) {
                ErrorLogger.log("ALocationCenter stopLocation");
                client.stopLocation();
            }
        }
    }

    /**
     * Format is lon;lat;type code;accuracy;speed;bearing;fix time;receive time, or "" before any
     * location. Each field is read once into a local.
     */
    String describe() {
        AMapLocation cloneLast = lastLocation;
        long cTime = lastLocationTime;
        if (cloneLast != null) {
            return cloneLast.getLongitude() + ";" + cloneLast.getLatitude() + ";" + LocationUtils.getLocationTypeCode(cloneLast) + ";" +
                    cloneLast.getAccuracy() + ";" + cloneLast.getSpeed() + ";" + cloneLast.getBearing() + ";" + cloneLast.getTime() + ";" + cTime;
        }

        return "";
    }

    private static class Holder {
        static final LocationCenter2 INSTANCE = new LocationCenter2();
    }

    private AMapLocationClient client;
    private AMapLocationClientOption option;

    private AMapLocation lastLocation;
    private long lastLocationTime;
}
