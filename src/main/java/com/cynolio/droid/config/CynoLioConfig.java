package com.cynolio.droid.config;

/**
 * The host's settings for the library's screens. By default (mode 0) a screen that is left goes
 * back as usual; in mode 1 leaving it opens the host's target screen first.
 */
public final class CynoLioConfig {

    public static Settings settings = new Settings() {
        @Override
        public int mode() {
            return 0;
        }

        @Override
        public Class<?> targetClass() {
            return null;
        }
    };

    private CynoLioConfig() {
    }

    public interface Settings {
        int mode();

        Class<?> targetClass();
    }
}
