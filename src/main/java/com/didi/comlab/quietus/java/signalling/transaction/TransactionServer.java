/*
 * Server side of a request/response exchange keyed by id: it registers with the SignalProvider
 * under that id, hands every incoming message to its listener, sends replies through respond(),
 * and resends the latest reply when the request repeats. State moves from Trying to Proceeding on
 * a 1xx reply and to Completed on a 200–699 reply, which also starts timer J. When that timer
 * fires in Completed, or terminate() is called, it unregisters, enters Terminated and notifies the
 * listener at most once.
 */
package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimer;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimerManager;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimerRunnable;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

public class TransactionServer
        extends Transaction implements SIPTimerRunnable {
    protected TransactionServerListener listener;
    private Message mResponse;
    private SIPTimer mTimerJ;

    /**
     * Until respond() stores a reply, mResponse holds the message passed here, which is the same
     * one handed to the superclass. Registering under id must happen before any message arrives,
     * and terminate() or timer J undoes it.
     */
    public TransactionServer(String id, SignalProvider signalProvider, Message mResponse,
            TransactionServerListener listener, TraceContext tc) {
        super(id, mResponse, signalProvider, tc);
        this.mTimerJ = SIPTimerManager.getTimeJ();
        this.listener = listener;
        this.mResponse = mResponse;
        signalProvider.addListener(this.id, this);
    }

    public void respond(Message mResponse) {
        DIMVoIPLogger.d(this.TransactionName + "-TransactionServer in " + this.state.name() + " respond: " + mResponse);
        // Replies are dropped once Completed or Terminated, so only the first final response goes
        // out.
        if (this.state != State.Trying && this.state != State.Proceeding) {
            return;
        }
        Integer code = mResponse.code;
        if (code == null) {
            DIMVoIPLogger.e(this.TransactionName + "-TransactionServer message code is null");
            return;
        }
        // The message is sent and kept before its code is classified. A code outside 100–699
        // therefore still goes out and is resent on repeats, while the state stays put.
        this.signalProvider.send(mResponse, this.traceContext);
        this.mResponse = mResponse;
        // Example: 180 in Trying moves to Proceeding, and a later 183 leaves it there. A 200 then
        // moves to Completed and starts timer J.
        if (code >= 100 && code < 200) {
            if (this.state == State.Trying) {
                this.updateState(State.Proceeding);
            }
        } else if (code >= 200 && code < 700) {
            this.updateState(State.Completed);
            this.mTimerJ.start(this);
        } else {
            DIMVoIPLogger.w(this.TransactionName + "-TransactionServer unkown mResponse code:" + code);
        }
    }

    @Override
    public void onReceived(Message message, TraceContext tc) {
        DIMVoIPLogger.d(this.TransactionName + "-TransactionServer in " + this.state.name() + " received: " + message);
        TransactionServerListener transactionServerListener = this.listener;
        if (transactionServerListener != null) {
            transactionServerListener.onReceiveRequest(message, this);
        }
        // A repeated request is answered again with the response held in mResponse, which is the
        // last response sent by respond().
        if (this.state == State.Proceeding || this.state == State.Completed) {
            if (this.mResponse == null) {
                DIMVoIPLogger.e(this.TransactionName + "-TransactionServer mResponse is null");
                return;
            }
            this.signalProvider.send(this.mResponse, tc);
        }
    }

    @Override
    public void terminate() {
        this.mTimerJ.cancel();
        this.signalProvider.removeListener(this.id);
        this.updateState(State.Terminated);
        TransactionServerListener transactionServerListener = this.listener;
        if (transactionServerListener != null) {
            transactionServerListener.onTransactionTerminated(this);
        }
        this.listener = null;
    }

    @Override
    public void run(SIPTimer timer) {
        // Fires from any other timer, or outside Completed, are ignored.
        if (timer == this.mTimerJ && this.state == State.Completed) {
            this.mTimerJ.cancel();
            this.signalProvider.removeListener(this.id);
            this.updateState(State.Terminated);
            TransactionServerListener transactionServerListener = this.listener;
            if (transactionServerListener != null) {
                transactionServerListener.onTransactionTerminated(this);
            }
            this.listener = null;
        }
    }
}
