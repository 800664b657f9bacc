/*
 * Runs the server side of an INVITE exchange. respond() stores each response and sends it while
 * Trying or Proceeding. A 1xx moves Trying to Proceeding, a 2xx ends the transaction immediately,
 * and a 3xx-6xx enters Completed and starts timer G to resend and timer H to give up. A
 * retransmitted INVITE gets the stored response again. An ACK in Completed stops G and H, moves to
 * Confirmed, notifies the listener and starts timer I, whose firing terminates the transaction.
 * Every termination path removes the id's signal listener and then clears the transaction
 * listener, so it is notified of termination at most once.
 */
package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimer;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimerManager;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

/**
 * 等待 Client 发来的 ACK, 才能修改状态
 */

public class InviteTransactionServer extends TransactionServer {

    private SIPTimer mTimerG = SIPTimerManager.getTimeG();
    private SIPTimer mTimerH = SIPTimerManager.getTimeH();
    private SIPTimer mTimerI = SIPTimerManager.getTimeI();
    /**
     * Last response passed to respond(); it is replaced on every call, and timer G and INVITE
     * retransmissions resend whatever is stored.
     */
    private Message mResponse;

    public InviteTransactionServer(SignalProvider provider, Message request, InviteTransactionServerListener listener, TraceContext context) {
        super("Invite",provider, request, listener, context);
        updateState(State.Trying);
    }

    @Override
    public void respond(Message response) {
        DIMVoIPLogger.d(TransactionName+"-TransactionServer in " + state.name() + " respond: " + response);
        this.mResponse = response;
        //发送消息
        Integer code = response.code;
        // A response with no code is logged and not sent.
        if (code == null) {
            DIMVoIPLogger.e(TransactionName + "-TransactionServer message code is null");
            return;
        }

        // In Completed or any later state the response is stored but not sent.
        if (state == State.Trying || state == State.Proceeding) {
            signalProvider.send(response, traceContext);
        }

        if (code >= 100 && code < 200) { //临时响应
            if (state == State.Trying) {
                updateState(State.Proceeding);
            }
        } else if (code >= 200 && code < 300) { //2xx
            // A 2xx ends the transaction without waiting for an ACK; only 3xx-6xx responses wait
            // in Completed.
            if (state == State.Trying || state == State.Proceeding) {
                signalProvider.removeListener(id);
                updateState(State.Terminated);
                if (listener != null) {
                    listener.onTransactionTerminated(this);
                }
                listener = null;
            }
        } else if (code >= 300 && code < 700) {
            if (state == State.Trying || state == State.Proceeding) {
                updateState(State.Completed);
                mTimerG.start(this);
                mTimerH.start(this);
            }
        } else {
            DIMVoIPLogger.w(TransactionName + "-TransactionServer unkown response code:" + code);
        }
    }

    @Override
    public void onReceived(Message request, TraceContext traceContext) {
        String method = request.method;
        if (request.isResponse() || method == null) {
            DIMVoIPLogger.e(TransactionName + "-TransactionServer received response");
            return;
        }

        DIMVoIPLogger.d(TransactionName+"-TransactionServer in " + state.name() + " received: " + request);

        if ("INVITE".equals(method)) {
            //收到invite说明客户端没有收到回复，需要重新返回请求
            if (state == State.Proceeding || state == State.Completed) {
                // Retransmitted INVITEs in Trying or Confirmed get no reply.
                if (mResponse != null) {
                    signalProvider.send(mResponse, traceContext);
                }
            }
        } else if ("ACK".equals(method)) {
            // An ACK in any other state, including a repeated ACK after Confirmed, is ignored.
            if( state == State.Completed) {
                mTimerG.cancel();
                mTimerH.cancel();
                updateState(State.Confirmed);

                if (listener != null) {
                    ((InviteTransactionServerListener)listener).onTransactionFailureAck(request, this);
                }

                mTimerI.start(this);
            }
        }
    }


    @Override
    public void run(SIPTimer timer) {
        // After an ACK the state is Confirmed, so later G firings stop resending.
        if (timer == mTimerG && state == State.Completed) {

            if (mResponse == null) {
                DIMVoIPLogger.e(TransactionName + "-TransactionServer response is null");
                return;
            }

            signalProvider.send(mResponse, traceContext);
        }

        // Timer H ends the transaction, like timer I, with only a termination callback.
        if (timer == mTimerH) {
            mTimerG.cancel();
            signalProvider.removeListener(id);
            updateState(State.Terminated);
            if (listener != null) {
                listener.onTransactionTerminated(this);
                listener = null;
            }
        }

        if (timer == mTimerI) {
            mTimerI.cancel();
            signalProvider.removeListener(id);
            updateState(State.Terminated);

            if (listener != null) {
                listener.onTransactionTerminated(this);
                listener = null;
            }
        }
    }

    @Override
    public void terminate() {
        // Unlike InviteTransactionClient.terminate(), this notifies the listener.
        mTimerG.cancel();
        mTimerH.cancel();
        mTimerI.cancel();
        signalProvider.removeListener(id);
        updateState(State.Terminated);
        if (listener != null) {
            listener.onTransactionTerminated(this);
        }
        listener = null;
    }

    @Override
    public String getTransactionName() {
        return "Invite-TransactionServer";
    }
}
