/*
 * Sends a response and keeps resending it until it is stopped from outside or gives up. respond()
 * moves Trying to Processing, starts the resend and timeout timers, then sends once. Each
 * resend-timer firing sends the same response again. When the timeout timer fires, resending
 * stops, the state becomes Terminated and the listener is told once. terminate() stops both timers
 * without any callback.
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
 * ACK 事务的服务端（带重发）
 */
public class ACKTransactionServer implements SIPTimerRunnable {

    enum State {
        Trying,
        Processing,
        Terminated,
    }

    /**
     * run() tells these two timers apart by reference comparison.
     */
    private SIPTimer mAckTimeoutTimer = SIPTimerManager.getAckTimeoutTimer(); // 事务超时定时器
    private SIPTimer mAckResendTimer = SIPTimerManager.getAckResendTimer(); // 重发定时器
    private SignalProvider mSignalProvider;
    private ACKTransactionServerListener mListener;

    private State mState;
    private Message mResponse;
    private TraceContext mTraceContext;

    public ACKTransactionServer(SignalProvider provider, Message response, ACKTransactionServerListener listener, TraceContext context) {
        this.mSignalProvider = provider;
        this.mResponse = response;
        this.mListener = listener;
        this.mTraceContext = context;

        this.mState = State.Trying;
    }

    public void respond() {
        updateState(State.Processing);
        mAckResendTimer.start(this);
        mAckTimeoutTimer.start(this);

        mSignalProvider.send(mResponse, mTraceContext);
    }

    @Override
    public void run(SIPTimer timer) {
        if (timer == mAckResendTimer) {
            mSignalProvider.send(mResponse, mTraceContext);
        }

        if (timer == mAckTimeoutTimer) {
            mAckResendTimer.cancel();
            updateState(State.Terminated);
            if (mListener != null) {
                mListener.onTransactionAckTimeout(this);
                // Clearing the listener makes the callback fire at most once, even if the timeout
                // timer fires again.
                mListener = null;
            }
        }
    }

    // region private methods

    private void updateState(State newState) {
        DIMVoIPLogger.d("ACK-TransactionServer update state: " + mState.name() + " -> " + newState.name());
        this.mState = newState;
    }

    // endregion private methods

    public void terminate() {
        mAckResendTimer.cancel();
        mAckTimeoutTimer.cancel();
        updateState(State.Terminated);
        // Dropping the listener here means a timeout firing after terminate() reports nothing.
        mListener = null;
    }
}
