/*
 * Runs a non-INVITE client transaction. request() enters Trying, starts resend timer E and timeout
 * timer F, registers under the transaction id, then sends. A 1xx stops E and moves to Proceeding.
 * Any 2xx-6xx stops E and F, enters Completed, reports success or failure and starts timer K,
 * whose firing terminates the transaction. If timer F fires before a final response, it reports a
 * timeout and then termination. InviteTransactionClient extends this class but replaces each of
 * these methods.
 */
package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimer;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimerManager;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimerRunnable;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

/**
 * 在这里做实际事物
 */
public class TransactionClient extends Transaction implements SIPTimerRunnable {

    private SIPTimer mTimerE = SIPTimerManager.getTimeE();
    private SIPTimer mTimerF = SIPTimerManager.getTimeF();
    private SIPTimer mTimerK = SIPTimerManager.getTimeK();

    /**
     * Subclasses read this directly; it may be null, and every callback site checks it.
     */
    protected TransactionClientListener listener;

    public TransactionClient(String TransactionName, SignalProvider provider, Message request, TransactionClientListener listener, TraceContext traceContext) {
        super(TransactionName, request, provider, traceContext);
        this.listener = listener;
    }

    public void request() {

        updateState(State.Trying);

        mTimerE.start(this);
        mTimerF.start(this);

        //先监听，后发送
        signalProvider.addListener(id, this);
        signalProvider.send(request, traceContext);
    }


    /**
     * Server响应情况
     */
    @Override
    public void onReceived(Message response, TraceContext traceContext) {

        if(response == null || !response.isResponse()) {
            return;
        }
        DIMVoIPLogger.d(TransactionName  + "-TransactionClient in " + state.name() + " received: " + response.getSipImportant());

        int code = response.code;

        if (code >= 100 && code <= 199) { //1xx
            if (state != State.Trying && state != State.Proceeding) {
                return;
            }

            // Cancelling E on the first 1xx stops request resends, while F keeps running, so a
            // transaction stuck in Proceeding still times out.
            mTimerE.cancel();

            if (state == State.Trying) {
                updateState(State.Proceeding);
            }

            if (this.listener != null) {
                this.listener.onProvisionalResponse(response, this);
            }
        } else if (code >= 200 && code <= 699) { //2xx -- 6xx

            // Once Completed, retransmitted final responses are ignored until K terminates the
            // transaction.
            if (state != State.Trying && state != State.Proceeding) {
                return;
            }

            mTimerE.cancel();
            mTimerF.cancel();

            updateState(State.Completed);

            if (this.listener != null) {
                // Example: 200 goes to onTransactionSuccessResponse, 404 to
                // onTransactionFailureResponse.
                if (code < 300) {
                    this.listener.onTransactionSuccessResponse(response, this);
                } else {
                    this.listener.onTransactionFailureResponse(response, this);
                }
            }

            mTimerK.start(this);
        } else {
            // Codes below 100 or above 699 are only logged.
            DIMVoIPLogger.d(TransactionName  + "-TransactionClient Unknown response code: " + code +" in State:"+state.name());
        }

    }


    @Override
    public void run(SIPTimer timer) {
        if (timer == mTimerE) {
            // Each E firing resends the request while no final response has arrived.
            if (state == State.Trying || state == State.Proceeding) {
                signalProvider.send(this.request, traceContext);
            }

            if (state == State.Proceeding) {
                mTimerE.updateDelay(SIPTimerManager.T2);
            }
        }

        // On timer F expiry the listener is removed and timer K is not started.
        if (timer == mTimerF && (state == State.Trying || state == State.Proceeding)) {
            mTimerE.cancel();
            mTimerF.cancel();
            signalProvider.removeListener(id);
            if (this.listener != null) {
                this.listener.onTransactionTimeout(this);
                this.listener.onTransactionTerminated(this);
            }
            // The state becomes Terminated only after both callbacks, so during them it is still
            // Trying or Proceeding.
            updateState(State.Terminated);
        }

        // Timer K ends a Completed transaction, reporting termination only.
        if (timer == mTimerK) {
            mTimerE.cancel();
            mTimerF.cancel();
            mTimerK.cancel();
            signalProvider.removeListener(id);
            updateState(State.Terminated);
            if (this.listener != null) {
                this.listener.onTransactionTerminated(this);
            }
        }
    }

    @Override
    public void terminate() {
        mTimerE.cancel();
        mTimerF.cancel();
        mTimerK.cancel();
        updateState(State.Terminated);
        signalProvider.removeListener(id);
    }

}
