/*
 * Static helpers for the stat package that reduce fixes of three types (LocationInfo, AMapLocation
 * and k) to small category codes. They also filter fixes by coordinate and accuracy thresholds,
 * measure distances through GeoMath.distance, and format lists of longs as a total or a
 * semicolon-separated string. Each helper accepts null input and returns a fallback: code 2,
 * false, Float.MAX_VALUE, "0" or an empty string.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.k;
import com.didichuxing.bigdata.dp.locsdk.GeoMath;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;

import java.util.List;

class LocationUtils {
    /**
     * @return GPS [0], network providers [1], Others [2]
     */
    static int getProviderCode(LocationInfo info) {
        // Starts at 0, but every switch branch overwrites it; a null info or null provider skips
        // straight to the final return of 2.
        int typeCode = 0;
        if (info != null && info.getProvider() != null) {
            switch (info.getProvider()) {
                case LocationManager.GPS_PROVIDER:
                    typeCode = 0;
                    break;
                case "nlp_network":
                    typeCode = 3;
                    break;
                case "didi_cell":
                    typeCode = 2;
                    break;
                case "didi_wifi":
                    typeCode = 1;
                    break;
                case "tencent_network":
                    typeCode = 4;
                    break;
                default:
                    typeCode = -1;
                    break;
            }
            // The second stage folds per-provider codes into three buckets. For example,
            // "didi_cell" becomes 2 above and is returned as 1 here, while the -1 of an
            // unrecognised provider matches no case and falls through to return 2.
            switch (typeCode) {
                case 0:
                    return 0;
                case 1:
                case 2:
                case 3:
                case 4:
                    return 1;
            }
        }
        return 2;
    }

    /**
     * @return GPS [0], location types 5 and 6 [1], Others [2]
     */
    static int getLocationTypeCode(AMapLocation location) {
        // A null location, or any type other than GPS, 5 or 6, yields 2.
        if (location != null) {
            int type = location.getLocationType();
            if (type == AMapLocation.LOCATION_TYPE_GPS) {
                return 0;
            }

            if (type == 5 ||
                    type == 6) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * @return navi type 0 [0], navi type 1 [1], Others [2]
     */
    static int getNaviLocationCode(k location) {
        if (location != null) {
            int naviType = location.a();
            if (naviType == 0) {
                return 0;
            }

            if (naviType == 1) {
                return 1;
            }
        }

        return 2;
    }

    /**
     * check LocationInfo is gps
     */
    static boolean isValidGpsLocation(LocationInfo locationInfo) {
        if (locationInfo != null && LocationManager.GPS_PROVIDER.equals(locationInfo.getProvider())) {
            // Both coordinates must be strictly greater than 1 and accuracy strictly below 65. A
            // fix at 0,0, any coordinate at or under 1, or an accuracy of exactly 65 is rejected.
            if (locationInfo.getLongitude() > 1 && locationInfo.getLatitude() > 1 && locationInfo.getAccuracy() < 65) {
                return true;
            }
        }
        return false;
    }

    /**
     * check AMapLocation is gps
     */
    static boolean isValidAmapLocation(AMapLocation location) {
        // Uses the same thresholds as isValidGpsLocation, but GPS is recognised by location type
        // rather than by provider name.
        if (location != null && location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
            if (location.getLongitude() > 1 &&
                    location.getLatitude() > 1 &&
                    location.getAccuracy() < 65) {
                return true;
            }
        }
        return false;
    }

    static boolean isValidNaviLocation(k li) {
        if (li != null && li.a() == 0) {
            // Checked before the thresholds so j() is not dereferenced when it returns null; the
            // same 1 and 65 limits then apply to j().b(), j().a() and f().
            if (li.j() != null) {
                if (li.j().b() > 1 && li.j().a() > 1 && li.f() < 65) {
                    return true;
                }
            }
        }
        return false;
    }

    static double distanceBetween(LocationInfo a, LocationInfo b) {
        if (a != null && b != null) {
            return GeoMath.distance(
                    a.getLongitude(), a.getLatitude(),
                    b.getLongitude(), b.getLatitude()
            );
        }
        // Float.MAX_VALUE, widened to double, marks a missing endpoint, so it exceeds any finite
        // distance threshold.
        return Float.MAX_VALUE;
    }

    static double distanceBetween(AMapLocation a, AMapLocation b) {
        if (a != null && b != null) {
            return GeoMath.distance(
                    a.getLongitude(), a.getLatitude(),
                    b.getLongitude(), b.getLatitude()
            );
        }
        return Float.MAX_VALUE;
    }

    static double distanceBetween(k a, k b) {
        // j() is null-checked on both arguments, so a missing value falls back to Float.MAX_VALUE
        // instead of throwing a NullPointerException.
        if (a != null && a.j() != null && b != null && b.j() != null) {
            return GeoMath.distance(
                    a.j().b(), a.j().a(),
                    b.j().b(), b.j().a()
            );
        }
        return Float.MAX_VALUE;
    }

    static String sumOf(List<Long> numbers) {
        // The long accumulator holds totals beyond the int range.
        long sum = 0;
        if (numbers != null) {
            // A null or empty list returns "0"; each Long is unboxed as it is added.
            for (long n : numbers) {
                sum += n;
            }
        }
        return String.valueOf(sum);
    }

    static String joinWithSemicolon(List<Long> numbers) {
        StringBuilder sb = new StringBuilder();
        if (numbers != null) {
            for (Long n : numbers) {
                sb.append(n);
                sb.append(";");
            }
        }
        // Each number is followed by a semicolon, so the trailing one is dropped: [3, 5] builds
        // "3;5;" and returns "3;5". A null or empty list skips this and returns an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
