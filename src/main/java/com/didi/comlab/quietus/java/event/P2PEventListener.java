/*
 * Adds a one-to-one call event callback, empty by default, to the shared call callbacks.
 */
package com.didi.comlab.quietus.java.event;

public abstract class P2PEventListener extends CallEventListener {

    public void onP2PCallEvent(P2PEvent event) { }

}
