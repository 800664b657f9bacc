/*
 * Reporter that discards every event; ReporterFactory returns it for type 2.
 */
package com.cynolio.droid.e;

import java.util.HashMap;

public class NoOpReporter implements Reporter {

    @Override
    public void report(String method, HashMap info) {
        //no op
    }
}
