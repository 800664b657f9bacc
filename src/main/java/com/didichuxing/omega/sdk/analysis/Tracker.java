package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Random;

/** Event tracking with sampling, and reports of caught errors. */
public final class Tracker {

    private static final Random RANDOM = new Random();

    private Tracker() {
    }

    /** Tracks the event with the given probability (1 = always, 0 = never). */
    public static void trackEventSampled(Event event, float rate) {
        if (rate >= 1f || RANDOM.nextFloat() < rate) {
            OmegaSDK.trackEvent(event);
        }
    }

    /** A caught error worth knowing about: tracked as an "omg_good" event. */
    public static void trackGood(String message, Throwable throwable) {
        Event event = new Event("omg_good");
        event.putAttr("msg", message);
        if (throwable != null) {
            event.putAttr("error", throwable.toString());
        }
        OmegaSDK.trackEvent(event);
    }
}
