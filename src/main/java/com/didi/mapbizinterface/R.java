package com.didi.mapbizinterface;

/**
 * Resource file for current module.
 */
public final class R {

    private R() {

    }

    public static final class string {
        public static final int app_name = 2131820685;

        private string() {
        }
    }
}
