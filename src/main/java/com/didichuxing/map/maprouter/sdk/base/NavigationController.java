/*
 * Control surface for an active navigation: stop, progress, route, speech, tips, notices and
 * refresh. It also provides origin and destination POIs through PoiSource.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.TtsText;

public interface NavigationController extends PoiSource {

  void stopNavigation();

  void updateProgress(int value);

  void updateRoute(LatLng origin, LatLng dest);

  void speak(TtsText ttsText);

  void showTips(String content);

  void showNotice(String content);

  void refresh();

}
