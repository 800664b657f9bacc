/*
 * Sends one custom request and reports either its reply or a timeout to the listener, never both.
 * request() registers under the message's custom id, sends with no trace context, and starts the
 * detect timer for messages typed "detect" or the general timer otherwise. The first reply while
 * Requesting is posted to the listener as success when its code equals Constant.CODE_OK. The first
 * timer firing calls onTimeout instead. Both paths check and set state under the object's lock, so
 * whichever runs first wins.
 */
package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.identifier.Identifier;
import com.didi.comlab.quietus.java.signalling.message.Message;
import com.didi.comlab.quietus.java.signalling.network.SignalListener;
import com.didi.comlab.quietus.java.signalling.network.SignalProvider;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimer;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimerManager;
import com.didi.comlab.quietus.java.signalling.timer.SIPTimerRunnable;
import com.didi.comlab.quietus.java.utils.Constant;
import com.didi.comlab.quietus.java.utils.ThreadUtils;
import com.didichuxing.ep.im.tracelog.trace.TraceContext;

/**
 * 自定义请求
 */

public class CustomRequestClient implements SignalListener, SIPTimerRunnable {

    enum State {Idle, Requesting,  Terminated }

    /**
     * Replies are routed by the request's custom id, not the transaction id used by Transaction
     * subclasses.
     */
    private Identifier id;
    private SignalProvider signalProvider;
    private CustomRequestClientListener listener;
    private Message request;
    private SIPTimer timer = SIPTimerManager.getTimeF(); //主要使用这个定时器
    private SIPTimer detectTimer = SIPTimerManager.getDetectTimeoutTimer();
    private State state = State.Idle;


    public CustomRequestClient(SignalProvider signalProvider, Message request, CustomRequestClientListener listener) {
        this.signalProvider = signalProvider;
        this.request = request;
        this.listener = listener;
        this.id = request.getCustomId();
    }

    public void request() {
        //先监听，后发送
        this.state = State.Requesting;
        signalProvider.addListener(id, this);
        signalProvider.send(request, null);
        // Example: voipMessageType "detect" starts detectTimer; null or any other value starts
        // timer.
        if (request.voipMessageType != null && request.voipMessageType.equals("detect")) {
            detectTimer.start(this);
        } else {
            timer.start(this);
        }
    }



    /** 当收到消息的时候 **/
    @Override
    public synchronized void onReceived(final Message message, TraceContext traceContext) {

        if (state != CustomRequestClient.State.Requesting) {
            return;
        }
        ThreadUtils.post(()->{
            if(message.code == Constant.CODE_OK) { //如果发回200 ok
                listener.onResponse(true, message);
            } else {
                listener.onResponse(false, message);
            }
        });
        // Both timers are cancelled because only one of them was started and this code does not
        // record which.
        timer.cancel();
        detectTimer.cancel();
        signalProvider.removeListener(id);
        state = CustomRequestClient.State.Terminated;
    }

    /**
     * Calls onTimeout directly on the timer thread, while listener removal is posted. The state
     * becomes Terminated, so a later reply is ignored.
     */
    @Override
    public void run(SIPTimer timer) {
        synchronized (this) {
            if (state != State.Requesting) {
                return;
            }
            state = State.Terminated;
        }
        // 超时1次
        this.listener.onTimeout();
        ThreadUtils.post(() -> CustomRequestClient.this.signalProvider.removeListener(id));
    }

}
