/*
 * Process-wide analytics hub. getInstance lazily creates a single synchronized instance, and
 * dispatch passes the event type and attributes to every registered reporter in insertion order.
 */
package com.cynolio.droid.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Analytics {
    private static Analytics instance;
    private List<Reporter> reporters = new ArrayList<>();

    private Analytics() {
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * default is omega
     */
    public void addDefaultReporter() {
        // Type 1 yields an OmegaReporter; calling this twice adds two reporters, so each event
        // would be reported twice.
        reporters.add(ReporterFactory.create(1));
    }

    public void track(String label, String eventType) {
        dispatch(label, eventType, null);
    }

    public void dispatch(String label, String eventType, HashMap info) {
        for (Reporter report : reporters) {
            report.report(eventType, info);
        }
    }
}
