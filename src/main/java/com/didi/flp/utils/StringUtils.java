/*
 * Formats location data as strings. Two methods pack selected InternalLocation fields into an
 * ExtendInfo message and return it as URL-safe Base64 without line breaks; two others build
 * comma-separated text. Numbers are formatted with Locale.US, and a shared static log hook
 * forwards messages once one is set.
 */
package com.didi.flp.utils;

import android.util.Base64;

import java.util.Locale;

import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.protobuff.ExtendInfo;
import com.didi.flp.protobuff.ExtraVdrPos;
import com.didi.vdr.entity.DidiVDRLocation;

public class StringUtils {

    /**
     * Public and static, so one hook is shared by all callers; toBamai drops messages while it is
     * null.
     */
    public static IBamaiLogInterface mLogInterface;

    /**
     * bit sets the number of digits after the point, rounded by String.format. For example,
     * formatDouble(116.397512, 5) gives "116.39751".
     */
    public static String formatDouble(double value, int bit) {
        String decimalStr = "%." + bit + "f";
        return String.format(Locale.US, decimalStr, value);
    }

    /**
     * Float version of formatDouble; for example, formatFloat(12.5f, 2) gives "12.50".
     */
    public static String formatFloat(float value, int bit) {
        String decimalStr = "%." + bit + "f";
        return String.format(Locale.US, decimalStr, value);
    }

    /**
     * Sets a field only when its condition holds, so unset fields are left out of the encoded
     * message. Unlike generateExtendString, it writes the provider marker whatever needGpsInfo is.
     * It also adds slope and elevation fields only when isWithinSlopeRoad is 1, and nests a second
     * position when the provider is 1 and that position is present.
     */
    public static String generateSimplifiedExtendString(InternalLocation location, boolean needGpsInfo, int isWithinSlopeRoad) {
        ExtendInfo.Builder builder = new ExtendInfo.Builder();
        if (location.getVdrBearing() >= 0) {
            builder.vdr_bearing(location.getVdrBearing());
            builder.vdr_bearing_confidence(location.getVdrBearingConfidence());
        }

        // is_static is true only for status 1; a negative status leaves the field unset.
        if (location.getStaticStatus() >= 0) {
            builder.is_static(location.getStaticStatus() == 1);
        }

        // Recall states 0, 2 and 3 write the real angle difference; any other state writes the
        // fixed value 361 instead.
        if (location.getVdrRecallState() == 0
                || location.getVdrRecallState() == 2
                || location.getVdrRecallState() == 3) {
            builder.vdr_angle_change(location.getVdrAngleDiff());
        } else {
            builder.vdr_angle_change(361f);
        }

        // Provider 2 maps to marker 0 and provider 4 to marker 2; any other provider sets no
        // marker here.
        if (location.getProvider() == 2) {
            builder.vdr_or_bad(0);
        } else if (location.getProvider() == 4) {
            builder.vdr_or_bad(2);
        }

        if (isWithinSlopeRoad == 1) {
            builder.nav_slope_status(isWithinSlopeRoad);
            builder.vdr_elevated_stauts(location.getIsElevated());
            builder.vdr_elevated_confidence(location.getEleConfidence());
            builder.vdr_relative_altitude(location.getRelativeAltitude());
        }

        if (needGpsInfo) {
            builder.longitude(location.getLongitude());
            builder.latitude(location.getLatitude());
            builder.accuracy(location.getAccuracy());
            builder.bearing(location.getBearing());
        }

        if (location.getProvider() == 2) {
            builder.confidence_4use(location.getVdrAllSceneConfidence4Use());
        }

        // The nested position copies pos[0..2] as longitude, latitude and altitude, a[0] as
        // bearing and posa[0] as accuracy, so these arrays must hold at least that many elements.
        if (location.getProvider() == 1
                && location.getExtraVdrPos() != null){

            DidiVDRLocation extraVdr = location.getExtraVdrPos();
            ExtraVdrPos.Builder extraVdrBuilder = new ExtraVdrPos.Builder();
            extraVdrBuilder.longitude(extraVdr.pos[0]);
            extraVdrBuilder.latitude(extraVdr.pos[1]);
            extraVdrBuilder.altitude(extraVdr.pos[2]);
            extraVdrBuilder.speed(extraVdr.s);
            extraVdrBuilder.bearing(extraVdr.a[0]);
            extraVdrBuilder.accuracy(extraVdr.posa[0]);
            extraVdrBuilder.time(extraVdr.ts);
            extraVdrBuilder.confidence_4use(extraVdr.confidence4Use);
            builder.extra_vdr(extraVdrBuilder.build());
        }

        ExtendInfo extend = builder.build();
        // URL_SAFE replaces + and / with - and _, and NO_WRAP keeps the result on one line.
        return Base64.encodeToString(extend.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * With needGpsInfo it writes the raw position fields and is_fused, taken from hasLbs, and no
     * provider marker. Without needGpsInfo, provider 2 gives marker 0, provider 4 gives 2, and
     * provider 1 gives 1 only when hasExtraVdrPos is true.
     */
    public static String generateExtendString(InternalLocation location, boolean hasExtraVdrPos, boolean hasLbs, boolean needGpsInfo) {
        ExtendInfo.Builder builder = new ExtendInfo.Builder();

        if (needGpsInfo) {
            builder.gps_ts(location.getTimestamp());
            builder.longitude(location.getLongitude());
            builder.latitude(location.getLatitude());
            builder.altitude(location.getAltitude());
            builder.speed(location.getSpeed());
            builder.bearing(location.getBearing());
            builder.accuracy(location.getAccuracy());
            builder.is_fused(hasLbs);
        } else {
            if (location.getProvider() == 2) {            //VDR
                builder.vdr_or_bad(0);
            } else if (location.getProvider() == 4) { //BAD
                builder.vdr_or_bad(2);
            } else if (location.getProvider() == 1 && hasExtraVdrPos) {
                builder.vdr_or_bad(1);
            }
        }

        if (location.getVdrBearing() >= 0) {
            builder.vdr_bearing(location.getVdrBearing());
            builder.vdr_bearing_confidence(location.getVdrBearingConfidence());
        }

        if (location.getStaticStatus() >= 0) {
            builder.is_static(location.getStaticStatus() == 1);
        }

        if (location.getVdrRecallState() == 0
                || location.getVdrRecallState() == 2
                || location.getVdrRecallState() == 3) {
            builder.vdr_angle_change(location.getVdrAngleDiff());
        } else {
            builder.vdr_angle_change(361f);
        }
        // Written on every call, unlike vdr_angle_change above.
        builder.vdr_angle_change3(location.getVdrAngleDiffThree());

        ExtendInfo extend = builder.build();
        return Base64.encodeToString(extend.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Builds plain comma-separated text. The prefix is "nogps" for the versions "vdr" or
     * "inertial", or "bad" for "gps" with isVDRUsed. Then come bearing, confidence and static
     * status, when either the bearing or the status is non-negative. For example, version "gps"
     * with isVDRUsed false and both values negative gives "". Any Throwable, such as one from a
     * null expVersion, also gives "".
     */
    public static String getStrategyJsonFormat(InternalLocation expLocation, String expVersion, boolean isVDRUsed) {
        try {
            StringBuilder strBuilder = new StringBuilder();
            //拼接key
            if ((expVersion.equals("vdr") || expVersion.equals("inertial"))) {
                // 未定位
                strBuilder.append("nogps");

            } else if (expVersion.equals("gps")) {
                if (isVDRUsed) {
                    strBuilder.append("bad");
                }
            }
            if (expLocation.getVdrBearing() >= 0 || expLocation.getStaticStatus() >= 0) {
                // Adds a comma only after a prefix, so the text never starts with one.
                if (!strBuilder.toString().equals("")) strBuilder.append(",");
                // 航向角
                strBuilder.append(expLocation.getVdrBearing()).append(",");
                // 航向置信度
                strBuilder.append(expLocation.getVdrBearingConfidence()).append(",");
                // 静与动
                strBuilder.append(expLocation.getStaticStatus());
            }
            return strBuilder.toString();
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Writes longitude and latitude to 5 decimals; speed, bearing and accuracy to 2; the raw
     * timestamp; and isVDRUsed. It then appends the same vdr triple as getStrategyJsonFormat when
     * that triple is available. For example, 116.397512, 39.908823, 12.5, 90, 1000, 5 and true
     * give "116.39751,39.90882,12.50,90.00,1000,5.00,true" when both vdr values are negative.
     */
    public static String genStrategyJsonFormat(InternalLocation location, String expVersion, boolean isVDRUsed) {
        try {
            StringBuilder strBuilder = new StringBuilder();
            // Numbers are formatted with Locale.US, so the decimal separator is always a point.
            strBuilder.append(StringUtils.formatDouble(location.getLongitude(), 5)).append(",");
            strBuilder.append(StringUtils.formatDouble(location.getLatitude(), 5)).append(",");
            strBuilder.append(StringUtils.formatFloat(location.getSpeed(), 2)).append(",");
            strBuilder.append(StringUtils.formatFloat(location.getBearing(), 2)).append(",");
            strBuilder.append(location.getTimestamp()).append(",");
            strBuilder.append(StringUtils.formatFloat(location.getAccuracy(), 2)).append(",");
            strBuilder.append(isVDRUsed);

            if (location.getVdrBearing() >= 0 || location.getStaticStatus() >= 0) {
                strBuilder
                        .append(",")
                        .append(location.getVdrBearing()).append(",")
                        .append(location.getVdrBearingConfidence()).append(",")
                        .append(location.getStaticStatus());
            }
            return strBuilder.toString();
        } catch (Throwable e) {
        }
        return "";
    }

    public static void toBamai(String msg) {
        if (mLogInterface != null) {
            mLogInterface.log(msg);
        }
    }
}
