/*
 * A navigation session that can reroute, speak, report a status, pause and resume, with PoiSource
 * endpoints.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.TtsText;

public interface NavigationSession extends PoiSource {

  void updateRoute(LatLng from,LatLng to);

  void speak(TtsText ttsText);

  int getStatus();

  void pause();

  void resume();
}
