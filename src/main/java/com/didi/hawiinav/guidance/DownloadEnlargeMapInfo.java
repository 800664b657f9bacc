/*
 * Builds an EnlargeMapInfo from the engine's download variant of the enlarge-map record; it adds
 * no fields of its own.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.swig.RGBIDownloadEnlargeMap_t;

public class DownloadEnlargeMapInfo extends EnlargeMapInfo {

    public static DownloadEnlargeMapInfo fromDownloadMap(RGBIDownloadEnlargeMap_t downloadEnlargeMap) {
        DownloadEnlargeMapInfo r = new DownloadEnlargeMapInfo();
        // Both URLs are read with the same 512 argument that EnlargeMapInfo.fromEnlargeMap passes
        // to readWideString.
        r.bkPicUrl = RouteGuidanceJniWrapper.readWideString(downloadEnlargeMap.getBkPicUrl(), 512);
        r.arrowPicUrl = RouteGuidanceJniWrapper.readWideString(downloadEnlargeMap.getArrowPicUrl(), 512);
        return r;
    }
}
