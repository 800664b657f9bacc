package com.didi.security.wireless;

/** What the security SDK asks the host app for: the signed-in user and the session ticket. */
public interface ISecurityDispatcher {
    String getPhone();

    String getUid();

    String getTicket();
}
