/*
 * Sink for one analytics event, made of a name and an attribute map.
 */
package com.cynolio.droid.e;

import java.util.HashMap;

public interface Reporter {
    void report(String method, HashMap info);
}
