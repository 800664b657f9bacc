/*
 * Single-method callback for login and session events; being an interface with no default body,
 * every implementer must define it.
 */
package com.didi.comlab.quietus.java.event;

public interface UserEventListener {
    public void onUserEvent(UserEvent userEvent);
}
