/*
 * Receives log lines, each as a tag plus an info message.
 */
package com.didi.commoninterfacelib.statuslightning;

public interface ILightnightLogging {

    void log(String tag, String info);
}
