/*
 * Callbacks a navigation session reports through: state and GPS changes, matched location and
 * guidance updates, remaining distances, road signs, turn icons, event text, arrival, and the
 * start and finish of rerouting. Most take a source string first; onVoiceBroadcast alone returns a
 * value to its caller.
 */
package com.didi.hawiinav.guidance;

import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavVoiceText;

public interface NavEventListener {

    void onStateChanged(int stateCode);

    void onLocationUpdate(String source, MatchedPoint matched, boolean valid);

    void onGpsSwitched(boolean onGps);

    void onGpsStatusChanged(boolean goodGps);

    void onNavigationUpdate(String source, MatchedPoint matched, TurnAction turnActionInfo, boolean matchPointSucc);

    void onArrived(String source, NavArrivedEventBackInfo arrivedEventBackInfo);

    void onUpdateSegmentLeftDistance(String source, int type);

    void onUpdateRouteLeftDistance(String source, int left);

    void onUpdateRoadSigns(String source, String roadSigns);

    void onUpdateTurnIcon(String source, int actionType, long[] array);

    void onUpdateTurnIndex(String source, int index);

    void onEventText(String source, String text);

    void onRecomputeRouteStarted();

    void onRecomputeRouteFinished(boolean success);

    int onVoiceBroadcast(NavVoiceText navVoiceText);
}
