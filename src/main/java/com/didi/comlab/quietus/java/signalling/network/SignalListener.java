/*
 * Receives a routed inbound message; SignalProvider passes a null context for non-SIP messages.
 */
package com.didi.comlab.quietus.java.signalling.network;

import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

public interface SignalListener {

    void onReceived(Message message, TraceContext context);
}
