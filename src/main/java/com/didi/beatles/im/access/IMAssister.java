package com.didi.beatles.im.access;

import com.didi.beatles.im.access.core.IMNotifyLister;

/** The host app's help to the IM engine: it opens the channel that the engine's pushes come over. */
public interface IMAssister {
    void createPushChannel(IMNotifyLister callback);
}
