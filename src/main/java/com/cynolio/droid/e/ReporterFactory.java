/*
 * Maps an integer type to a Reporter: 1 gives OmegaReporter, 2 gives NoOpReporter, and any other
 * value gives null.
 */
package com.cynolio.droid.e;

public class ReporterFactory {
    /**
     * create reporter
     * @param type type
     * @return reporter
     */
    public static Reporter create(int type) {
        switch (type) {
            case 1:
                return new OmegaReporter();
            case 2:
                return new NoOpReporter();
            default:
                return null;
        }
    }
}
