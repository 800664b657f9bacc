/*
 * Adds an IMEI source to the dispatcher; DAQUtils.getCustomIMEI checks for this type.
 */
package com.didi.security.wireless;

public interface ISecurityDispathcer2 extends ISecurityDispatcher {
    String getIMEI();
}
