/*
 * Holds the background and arrow picture URLs of an enlarged map, read as wide strings from the
 * engine's enlarge-map record.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.swig.RGDIEnlargeMap_t;

public class EnlargeMapInfo {
    public String bkPicUrl;
    public String arrowPicUrl;

    @Override
    public String toString() {
        return "arrowPicUrl:" + arrowPicUrl + ",backPicUrl:" + bkPicUrl;
    }

    /**
     * Converts both engine wide-string URLs to Java strings with the same 512 argument.
     */
    public static EnlargeMapInfo fromEnlargeMap(RGDIEnlargeMap_t getEnlargeMap) {
        EnlargeMapInfo r = new EnlargeMapInfo();
        r.bkPicUrl = RouteGuidanceJniWrapper.readWideString(getEnlargeMap.getBkPicUrl(), 512);
        r.arrowPicUrl = RouteGuidanceJniWrapper.readWideString(getEnlargeMap.getArrowPicUrl(), 512);
        return r;
    }
}
