/*
 * Checks once, at class load, whether the JVM name contains "hotspot" in any letter case;
 * isHotSpot returns that cached flag, which is false when the property is missing.
 */
package seldevio.iot.utils;

public class HotSpotDetector {

    private static boolean hotSpot;

    static {
        String s = System.getProperty("java.vm.name");
        if ((null != s) && (s.toLowerCase().indexOf("hotspot") != -1)) {
            hotSpot = true;
        }
    }

    public static boolean isHotSpot() {
        return hotSpot;
    }
}
