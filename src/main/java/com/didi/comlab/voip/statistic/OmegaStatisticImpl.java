/*
 * Statistic sink that passes each event and its map, unchanged, to the VoIPTraceSender given at
 * construction.
 */
package com.didi.comlab.voip.statistic;

import java.util.HashMap;

public class OmegaStatisticImpl implements IStatistic {
    private VoIPTraceSender mSender;

    public OmegaStatisticImpl(VoIPTraceSender sender) {
        mSender = sender;
    }

    @Override
    public void traceEvent(String event, HashMap value) {
        // A null sender from the constructor surfaces here as a NullPointerException.
        mSender.send(event, value);
    }
}
