package com.didi.beatles.im.access.core;

/** Hears the IM pushes of the host's push channel: the payload and the channel it came over. */
public interface IMNotifyLister {
    void onPushArrive(String payload, int channel);
}
