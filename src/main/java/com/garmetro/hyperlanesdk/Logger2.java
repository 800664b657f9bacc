/*
 * Logging entry points with empty bodies, so every message is dropped.
 */
package com.garmetro.hyperlanesdk;

public class Logger2 {

    public static void info(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }
}
