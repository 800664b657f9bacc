/*
 * Log sink with a single method that takes one string line.
 */
package com.didi.flp;

public interface IBamaiLogInterface {
    void log(String str);
}
