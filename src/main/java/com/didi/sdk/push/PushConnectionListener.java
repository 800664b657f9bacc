package com.didi.sdk.push;

/** Told each code of the push connection's state. */
public interface PushConnectionListener {
    void onConnection(int code);
}
