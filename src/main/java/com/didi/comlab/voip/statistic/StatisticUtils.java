/*
 * Process-wide point that fans tracing out to a list of sinks. A lazily created singleton holds
 * the list, init appends an OMEGA sink around the given sender, and traceEvent hands each event to
 * every sink in the order they were added. Events traced before init reach no sink, and every
 * extra init call adds another sink, so the same event is then delivered more than once.
 */
package com.didi.comlab.voip.statistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticUtils {
    private static StatisticUtils singleton;
    private List<IStatistic> traceUtilList = new ArrayList<>();

    private StatisticUtils() {
    }

    public synchronized static StatisticUtils getInstance() {
        if (singleton == null) {
            singleton = new StatisticUtils();
        }
        return singleton;
    }

    public void init(VoIPTraceSender sender) {
        traceUtilList.add(StatisticFactory.getStatisticImpl(StatisticFactory.OMEGA, sender));
    }

    public void traceEvent(String event) {
        // The one-argument form sends null as the map to every sink.
        traceEvent(event, null);
    }

    public void traceEvent(String event, final HashMap value) {
        for (IStatistic statistic : traceUtilList) {
            statistic.traceEvent(event, value);
        }
    }
}
