/*
 * Turns a distance into a label: 25 or less gives "", 999 gives "999米", 1500 gives "1.5公里", and
 * 1000 gives "1公里" after the ".0" is trimmed.
 */
package com.didi.hawiinav.guidance;

public class DistanceFormatter {
    public static String formatDistance(int distance) {
        if (distance <= 25) {
            return "";
        } else if (distance < 1000) {
            return distance + "米";
        } else {
            String dis = String.format("%.1f", ((double)distance) / 1000);
            if (dis.endsWith(".0")) {
                dis = dis.substring(0, dis.length() - 2);
            }
            return dis + "公里";
        }
    }
}
