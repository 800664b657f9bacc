/*
 * Sends one stored message through the signal provider with its trace context. Unlike
 * ACKTransactionServer, it keeps no state, starts no timers and registers no listener, so each
 * request() call is a single send.
 */
package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

/**
 * ACK 事务的客户端
 */
public class ACKTransactionClient {
    private SignalProvider mSignalProvider;
    private Message mRequest;
    private TraceContext mTraceContext;

    public ACKTransactionClient(SignalProvider provider, Message request, TraceContext context) {
        this.mSignalProvider = provider;
        this.mRequest = request;
        this.mTraceContext = context;
    }

    public void request() {
        mSignalProvider.send(mRequest, mTraceContext);
    }
}
