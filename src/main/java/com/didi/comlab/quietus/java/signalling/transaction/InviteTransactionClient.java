/*
 * Runs the client side of an INVITE exchange. request() enters Trying, starts resend timer A and
 * overall timer B, registers under the transaction id and sends. A 1xx stops resending and moves
 * to Proceeding, and a 2xx ends the transaction at once. A 3xx-6xx builds and sends an ACK, enters
 * Completed and starts timer D, whose firing later terminates the transaction. When timer B ends
 * the transaction, it reports a timeout and then termination.
 */
package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.message.MessageFactory;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimer;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimerManager;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

/**
 * 等待 Server 接受后才能修改状态
 */
public class InviteTransactionClient extends TransactionClient {

    /**
     * Kept so that a retransmitted failure response received in Completed can be answered with the
     * same ACK.
     */
    private Message mAck;
    private SIPTimer mTimerA = SIPTimerManager.getTimeA();
    private SIPTimer mTimerB = SIPTimerManager.getTimeB();
    private SIPTimer mTimerD = SIPTimerManager.getTimeD();

    public InviteTransactionClient(SignalProvider provider, Message request, TransactionClientListener listener, TraceContext context) {
        super("Invite", provider, request, listener, context);
    }

    @Override
    public void request() {
        updateState(State.Trying);  // 初始状态下 state = trying
        mTimerA.start(this);
        mTimerB.start(this);
        signalProvider.addListener(id, this);
        signalProvider.send(request, traceContext);
    }

    @Override
    public void onReceived(Message response, TraceContext context) {
        if(response == null || !response.isResponse()) {
            return;
        }
        DIMVoIPLogger.d(TransactionName  + "-TransactionClient in " + state.name() + " received: " + response);

        int code = response.code;
        if (code >= 100 && code <= 199) { // 临时响应
            // Provisional responses that arrive after a final one are ignored.
            if (state != State.Trying && state != State.Proceeding) {
                return;
            }

            // Timer B keeps running through Proceeding, so a call that stays provisional too long
            // still times out.
            if (state == State.Trying) {
                // 1次收到临时响应
                mTimerA.cancel();
                updateState(State.Proceeding);
            }

            if (listener != null) {
                listener.onProvisionalResponse(response, this);
            }
        } else if (300 <= code && code <=699) { // 3xx-6xx 表示有错误
            if (state != State.Trying && state != State.Proceeding && state != State.Completed) {
                return;
            }

            if (state == State.Trying || state == State.Proceeding) {
                mTimerA.cancel();
                mTimerB.cancel();
                // Example: a 486 in Trying cancels A and B, sends the ACK, reports the failure,
                // then starts D. A second 486 in Completed only resends mAck.
                mAck = MessageFactory.createNon2xxAckRequest(request);
                updateState(State.Completed);
                signalProvider.send(mAck, context);
                if (listener != null) {
                    listener.onTransactionFailureResponse(response, this);
                }
                mTimerD.start(this);
            } else {
                if (mAck == null) {
                    DIMVoIPLogger.e(TransactionName + "-TransactionClient no ack found");
                    return;
                }
                signalProvider.send(mAck, context);
            }
        } else if (code >= 200 && code <= 299) { // 2xx 表示成功
            // A 2xx in Completed or Terminated is dropped, and no ACK is built here for any 2xx.
            if (state != State.Trying && state != State.Proceeding) {
                return;
            }
            mTimerA.cancel();
            mTimerB.cancel();
            // The signal listener is removed before the callbacks, so no further responses reach
            // this transaction.
            signalProvider.removeListener(id);
            updateState(State.Terminated);
            if (listener != null) {
                listener.onTransactionSuccessResponse(response, this);
                listener.onTransactionTerminated(this);
            }
        } else {
            DIMVoIPLogger.w(TransactionName  + "-TransactionClient Unknown response code: " + code +" in State:"+state.name());
        }
    }

    @Override
    public void run(SIPTimer timer) {
        // Resends only while Trying; once a 1xx arrives, A firings do nothing.
        if (timer == mTimerA && state == State.Trying) {
            signalProvider.send(request, traceContext);
        }
        // Timer B ends the transaction whatever the state, cancelling every timer before the
        // callbacks.
        if (timer == mTimerB) {
            mTimerA.cancel();
            mTimerB.cancel();
            mTimerD.cancel();
            signalProvider.removeListener(id);
            updateState(State.Terminated);
            if (listener != null) {
                listener.onTransactionTimeout(this);
                listener.onTransactionTerminated(this);
            }
        }
        // Timer D ends a Completed transaction quietly, reporting termination without a timeout.
        if (timer == mTimerD) {
            mTimerA.cancel();
            mTimerB.cancel();
            mTimerD.cancel();
            signalProvider.removeListener(id);
            updateState(State.Terminated);
            if (listener != null) {
                listener.onTransactionTerminated(this);
            }
        }
    }

    @Override
    public void terminate() {
        // Unlike the timer paths, terminate() calls no listener method.
        mTimerA.cancel();
        mTimerB.cancel();
        mTimerD.cancel();
        updateState(State.Terminated);
        signalProvider.removeListener(id);
    }

    @Override
    public String getTransactionName() {
        return "Invite-TransactionClient";
    }
}
