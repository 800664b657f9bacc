/*
 * A mutable location fix: public fields for position, motion, time and provider, plus private flp
 * fields reached through getters and setters. isForNav decides from the provider text whether a
 * fix counts as GPS or VDR, and isEquals compares position and motion fields. toString and
 * getPosString format a fix for logs, and NavigationGlobal keeps recent descriptors in its loop
 * queue and logs them through toString.
 */
package com.didi.navi.outer.navigation;

import com.didi.hawaii.utils.StringUtil;

/**
 * gps 属性
 */
public class NavigationGpsDescriptor {
    /**
     * Gps是否提供状态
     */
    public static final int GPS_STATUS_DISABLED = 0;
    /**
     * Status codes and provider names for callers; no method in this class reads them.
     */
    public static final int GPS_STATUS_ENABLED = 1;
    public static final int GPS_STATUS_DENIED = 2;
    public static final int GPS_STATUS_AVAILABLE = 3;
    public static final int GPS_STATUS_UNAVAILABLE = 4;
    public static final int GPS_STATUS_UNKNOWN = -1;
    public static final String GPS_PROVIDER = "gps";
    public static final String NETWORK_PROVIDER = "network";
    /**
     * 导航错误类型
     */
    public static final int ERROR_TYPE_OK = 0;      // 正常无错误
    public static final int ERROR_TYPE_NETWORK = 1; // 网络异常
    public static final int ERROR_TYPE_BAD_JSON = 2;// JSON解析错误
    public static final int ERROR_TYPE_UNKNOWN = 404; // 未知异常类型
    public static final int ERROR_TYPE_WGS84 = 4;

    /**
     * -1 marks an unset local time; toString prints it right after time.
     */
    public long localTime = -1;
    /**
     * 纬度
     */
    public double latitude = 0;
    /**
     * 经度
     */
    public double longitude = 0;
    /**
     * 精度
     */
    public float accuracy = 0;
    /**
     * 方向
     */
    public float direction = -1;
    /**
     * 速度
     */
    public float velocity = 0;
    /**
     * Fix time returned by getTime; 0 until set.
     */
    public long time = 0;
    /**
     * 高度
     */
    public double altitude = 0;
    /**
     * 位置提供者，判断是不是GPS
     */
    public String provider = "";
    /**
     * Printed last by toString; isForNav looks only at provider, not at this field.
     */
    public String source = "";
    /**
     * 手机传感器方向
     */
    public float phoneDirection = -1;
    /**
     * flp融合点
     */
    public String flpPoint = "";

    /**
     * Get flp origin msg
     *
     * @return
     */
    public String getFlpPoint() {
        return flpPoint;
    }

    /**
     * Set flp origin msg
     *
     * @param flpPoint
     */
    public void setFlpPoint(String flpPoint) {
        this.flpPoint = flpPoint;
    }


    /**
     * 获取卫星数目
     *
     * @return
     */
    public int getSatellitesNum() {
        return satellitesNum;
    }

    /**
     * 设置卫星数目
     *
     * @param satellitesNum
     */
    public void setSatellitesNum(int satellitesNum) {
        this.satellitesNum = satellitesNum;
    }

    /**
     * 卫星数目
     */
    public int satellitesNum = -1;

    /**
     * 方向
     */
    private float flpBearing = -1;


    /**
     * 置信度
     */
    private float flpConfidence = -1;

    /**
     * vdr点可用状态
     */
    private int flpStatus = -1;

    /**
     * vdr置信度
     */
    private int flpVdrConfidence = 0;


    /**
     * flpBearing, flpConfidence and flpStatus default to -1 as "unset"; flpVdrConfidence starts at
     * 0.
     */
    public float getFlpBearing() {
        return flpBearing;
    }

    public void setFlpBearing(float flpBearing) {
        this.flpBearing = flpBearing;
    }

    public float getFlpConfidence() {
        return flpConfidence;
    }

    public void setFlpConfidence(float flpConfidence) {
        this.flpConfidence = flpConfidence;
    }

    public int getFlpVdrConfidence() {
        return flpVdrConfidence;
    }

    public void setFlpVdrConfidence(int flpVdrConfidence) {
        this.flpVdrConfidence = flpVdrConfidence;
    }

    public int getFlpStatus() {
        return flpStatus;
    }

    public void setFlpStatus(int flpStatus) {
        this.flpStatus = flpStatus;
    }

    public String getProvider() {
        return provider;
    }

    public String getSource() {
        return source;
    }

    /**
     * 获取定位点的纬度
     */
    public double getLatitude() {
        return latitude;
    }


    /**
     * 获取定位点的经度
     */
    public double getLongitude() {
        return longitude;
    }


    /**
     * 获取定位点的高度
     *
     * @return
     */
    public double getAltitude() {
        return altitude;
    }


    /**
     * 获取定位点的精度
     */
    public float getAccuracy() {
        return accuracy;
    }


    /**
     * 获取定位点的角度
     *
     * @return
     */
    public float getBearing() {
        // Returns the direction field, which is -1 until set.
        return direction;
    }

    /**
     * 获取定位点的速度
     *
     * @return
     */
    public float getSpeed() {
        // Returns the velocity field.
        return velocity;
    }

    /**
     * 获取定位时刻
     */
    public long getTime() {
        return time;
    }

    public boolean isForNav() {
        // A null or empty provider never counts as usable for navigation.
        if (StringUtil.isEmpty(provider)) {
            return false;
        } else {
            // Case-insensitive substring test: "GPS" or "fused_vdr" match, "network" does not.
            return (provider.toLowerCase().contains("gps")
                    || provider.toLowerCase().contains("vdr"));
        }
    }

    // 是否由GPS或VDR来源
    public static boolean isForNav(String trj_provider) {
        // The argument must be non-null, because it is lower-cased without a check.
        return  (trj_provider.toLowerCase().contains("gps")
                || trj_provider.toLowerCase().contains("vdr"));
    }


    /**
     * 是否由GPS来源
     *
     * @return
     */
    public boolean isFromGps() {
        // Delegates to isForNav, so VDR providers also count as GPS here.
        return isForNav();
    }


    /**
     * 比较两个gps点是否相等
     *
     * @param gps
     * @return
     */
    public boolean isEquals(NavigationGpsDescriptor gps) {
        if (gps == null) {
            return false;
        } else {
            // Compares six fields with ==, ignoring time, provider, source and flp data; a NaN in
            // any compared field makes the result false.
            return this.latitude == gps.latitude &&
                    this.longitude == gps.longitude &&
                    this.direction == gps.direction &&
                    this.altitude == gps.altitude &&
                    this.accuracy == gps.accuracy &&
                    this.velocity == gps.velocity;
        }
    }

    /**
     * 返回字符串形式
     */
    @Override
    public String toString() {
        // Field order: longitude, latitude, speed, time, localTime, provider, direction,
        // flpBearing, flpConfidence prefixed "nvdrc:", flpVdrConfidence, flpStatus, source.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(longitude);
        builder.append(", ");
        builder.append(latitude);
        builder.append(", ");
        builder.append(velocity);
        builder.append(", ");
        builder.append(time);
        builder.append(", ");
        builder.append(localTime);
        builder.append(", ");
        builder.append(provider);
        builder.append(", ");
        builder.append(direction);
        builder.append(", ");
        builder.append(flpBearing);
        builder.append(", ");
        builder.append("nvdrc:" + flpConfidence);
        builder.append(", ");
        builder.append(flpVdrConfidence);
        builder.append(", ");
        builder.append(flpStatus);
        builder.append(", ");
        builder.append(source);
        builder.append("]");

        return builder.toString();
    }

    /**
     * 字符串形式的定位点，用逗号分隔经度纬度
     */
    public String getPosString() {
        // Longitude comes first, e.g. longitude 116.3 and latitude 39.9 give "116.3,39.9".
        return (Double.toString(longitude) + ',' + Double.toString(latitude));
    }


    public String getCity() {
        // Always null in this class, as is getName.
        return null;
    }

    public String getName() {
        return null;
    }
}
