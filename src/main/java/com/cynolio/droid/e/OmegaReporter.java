/*
 * Reporter that copies the attribute map onto a Tracker event and records it through
 * trackEventSampled with a rate of 1.0.
 */
package com.cynolio.droid.e;

import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;

public class OmegaReporter implements Reporter {

    @Override
    public void report(String event, HashMap params) {
        Event e = new Event(event);
        e.putAllAttrs(params);
        Tracker.trackEventSampled(e, 1.0F);
    }

}
