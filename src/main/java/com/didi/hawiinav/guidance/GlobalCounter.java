/*
 * A process-wide integer in a static volatile field, so writes are visible across threads.
 */
package com.didi.hawiinav.guidance;

public class GlobalCounter {
    public static volatile int counter = 0;
}
