/*
 * Callbacks for a navigation session: simulation start and stop, mission info, attach results and
 * events, MJO link lists, GPS status, speed, progress and no-park events. transformBytes is the
 * only member that returns a value, handing back a byte array for the bound bytes it receives.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;

import java.util.ArrayList;

public interface NavCallback {

    void onSimuStart();

    void onSimuStop();

    void onMissionInfo(NaviMissionListener.NavInternalMissionInfo info);

    void onAttachResult(NavigationAttachResult result);

    void onAttachEvent(NavigationAttachResult attachResult, NavigationEventDescriptor eventResult, boolean isSuccess);

    void onMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> links);

    byte[] transformBytes(byte[] mapBound);

    void onGpsStatus(int state);

    void onSpeedChanged(int speed);

    void onProgress(int progress);

    void onNoParkEvent(NoParkEvent event);
}
