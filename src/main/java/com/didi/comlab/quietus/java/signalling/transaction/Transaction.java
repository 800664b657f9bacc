/*
 * Shared base for signalling transactions. It holds the request, the provider, the trace context
 * and a state that begins at Trying, and keys the transaction by the request's transaction id.
 * Subclasses drive state through updateState(), which logs each change. They also override
 * onReceived(), which here ignores every message, and terminate().
 */
package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.identifier.Identifier;
import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.network.SignalListener;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

/**
 * 事务基类，按事务 id 监听信令
 */
public abstract class Transaction implements SignalListener {

    protected enum State {
        Idle,
        Trying,
        Proceeding,
        Completed,
        Confirmed,
        Terminated,
    }

    protected Message request;
    protected SignalProvider signalProvider;
    protected State state;
    /**
     * Taken from request.getTransactionId() at construction; subclasses register and remove their
     * signal listener under this key.
     */
    public Identifier id;
    protected String TransactionName;
    protected TraceContext traceContext;

    Transaction(String TransactionName, Message request, SignalProvider signalProvider, TraceContext traceContext) {
        this.TransactionName = TransactionName;
        this.signalProvider = signalProvider;
        this.request = request;
        this.id = request.getTransactionId();
        // The state must be non-null before the first updateState(), which logs the old state's
        // name.
        this.state = State.Trying;
        this.traceContext = traceContext;
    }

    void updateState(State state) {
        DIMVoIPLogger.v(getTransactionName() + " update state: " + this.state.name() + " -> " + state.name());
        this.state = state;
    }

    @Override
    public void onReceived(Message message, TraceContext traceContext) {
        // super empty method
    }

    public String getTransactionName() {
        // Example: a TransactionClient named "Foo" reports "Foo-TransactionClient"; both Invite
        // subclasses override this.
        String className = getClass().getSimpleName();
        return TransactionName + "-" + className;
    }

    public abstract void terminate();

    @Override
    public String toString() {
        return getTransactionName();
    }

    public Message getRequest() {
        return request;
    }
}
