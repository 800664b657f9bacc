/*
 * Declares what every navigation listener shares: index and coordinate-pair changes, TTS text,
 * reset, an active flag and an id.
 */
package com.didichuxing.map.maprouter.sdk.navi.callback;

import android.util.Pair;

import com.didi.common.map.model.GeoPoint;
import com.didi.common.navigation.data.TtsText;

public interface NaviBaseListener {

    void onIndexChanged(int index);

    void onPairChanged(Pair<String, String> coorType, GeoPoint geoPoint);

    /**
     * play tts voice
     */
    void onTtsText(TtsText text);

    void onNaviReset();

    boolean isNaviActive();

    String getNaviId();
}
