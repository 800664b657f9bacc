/*
 * Value object handed to one-to-one call listeners, carrying a call event kind with optional call
 * info, error code and self-hangup flag. The constructors mirror the meeting event: each one sets
 * at most one of errorCode or selfBye. The other extra keeps its default of 0 or false.
 */
package com.didi.comlab.quietus.java.event;

import com.didi.comlab.quietus.java.signalling.call.CallInfo;

public class P2PEvent {

    public Event event;
    public CallInfo info;
    /**
     * Left at 0 by every constructor except the error one; a null argument there leaves it null.
     */
    public Integer errorCode = 0;
    public boolean selfBye = false;

    public P2PEvent(Event event) {
        this.event = event;
    }

    public P2PEvent(Event event, CallInfo info) {
        this.event = event;
        this.info = info;
    }

    public P2PEvent(Event event, CallInfo info, Integer errorCode) {
        this.event = event;
        this.info = info;
        this.errorCode = errorCode;
    }

    /**
     * Used for hangup-style events. errorCode is not touched here and stays 0.
     */
    public P2PEvent(Event event, CallInfo info, boolean selfBye) {
        this.event = event;
        this.info = info;
        this.selfBye = selfBye;
    }

    /**
     * Call states for a one-to-one call; compared with the meeting set it adds ringing, busy,
     * decline and accepted outcomes.
     */
    public enum Event {
        CANCEL,         // 停止拨打
        START,          // 开始拨打
        RINGING,        // 对方振铃
        TIMEOUT,        // 会话超时（对方长时间未接听）
        NOT_FOUND,      // 被叫方不在线
        BUSY,           // 被叫方忙线
        DECLINE,        // 拒接
        OTHER_ERROR,    // 拨打错误
        ACCEPTED,       // 接听
        BEY,            // 通话挂断
        END,            // 通话结束
    }

}
