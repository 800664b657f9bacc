/*
 * Push server host and port, set once in the constructor and only read afterwards, through the
 * getters.
 */
package com.didi.sdk.tpush.entity;

public class PushAddress {

    private String pushIp;
    private int pushPort = -1;

    public PushAddress(String pushIp, int pushPort) {
        this.pushIp = pushIp;
        this.pushPort = pushPort;
    }

    public String getPushIp() {
        return pushIp;
    }

    public int getPushPort() {
        return pushPort;
    }
}
