package com.didi.sdk.tpush;

/** Told the codes of the push connection's state (connected, lost, refused...). */
public interface IConnectionRspListener {
    void onPushConnRspCode(int code);
}
