/*
 * Same controls as NavigationController except showNotice. It also provides origin and destination
 * POIs through PoiSource.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.TtsText;

public interface NavigationDelegate extends PoiSource {
    void stopNavigation();

    void updateProgress(int value);

    void updateRoute(LatLng origin, LatLng dest);

    void speak(TtsText ttsText);

    void showTips(String content);

    void refresh();

}
