/*
 * A mutable option holder: the interval defaults to NORMAL, and the module key stays null until it
 * is set.
 */
package com.didichuxing.bigdata.dp.locsdk;

/**
 * How often a listener wants fixes, and the module that asks for them.
 */
public class DIDILocationUpdateOption {
    /**
     * The NORMAL default means 3000 ms between fixes unless a caller picks another mode.
     */
    private IntervalMode interval = IntervalMode.NORMAL;
    private String moduleKey;

    public IntervalMode getInterval() {
        return interval;
    }

    public void setInterval(IntervalMode interval) {
        this.interval = interval;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    /**
     * Each mode maps to a fixed gap between fixes: 1, 3, 9 or 36 seconds.
     */
    public enum IntervalMode {
        HIGH_FREQUENCY(1000L),
        NORMAL(3000L),
        LOW_FREQUENCY(9000L),
        BATTERY_SAVE(36000L);

        private final long value;

        IntervalMode(long value) {
            this.value = value;
        }

        /**
         * Milliseconds between two fixes.
         */
        public long getValue() {
            return value;
        }
    }
}
