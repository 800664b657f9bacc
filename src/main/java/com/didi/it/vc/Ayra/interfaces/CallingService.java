/*
 * Contract for answering, rejecting and ending calls, with listeners registered for call events.
 * Video pick-up takes two WebRTC renderers, one for local and one for remote video, with an
 * overload that also takes an Intent; audio pick-up needs only a Context.
 */
package com.didi.it.vc.Ayra.interfaces;

import android.content.Context;
import android.content.Intent;

import org.webrtc.SurfaceViewRenderer;

public interface CallingService {
    void addListener(CallingServiceListener listener);

    void removeListener(CallingServiceListener listener);

    int pickUpCalling(Context context, SurfaceViewRenderer localView, SurfaceViewRenderer remoteView);

    int pickUpCalling(Context context, SurfaceViewRenderer localView, SurfaceViewRenderer remoteView, Intent data);

    int pickUpCallingAudio(Context context);

    int rejectCalling();

    int hangupCalling();

    /**
     * AyraSDK calls this on its cached calling service when the message monitor reports the
     * network may be lost.
     */
    int hangupByNetworkLost();

}
