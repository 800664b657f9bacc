package com.didi.sdk.push.http;

/** A device's token on one push service, such as ("huawei_token", token). */
public class PushInfo {
    public final String name;
    public final String token;

    public PushInfo(String name, String token) {
        this.name = name;
        this.token = token;
    }
}
