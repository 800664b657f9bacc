/*
 * Contract for a sink that records a named event along with a raw map of values, which may be
 * null.
 */
package com.didi.comlab.voip.statistic;

import java.util.HashMap;

public interface IStatistic {
    void traceEvent(String event, HashMap value);
}
