/*
 * Value object handed to meeting listeners: a meeting event kind plus optional call info, an error
 * code and a self-leave flag. Each overloaded constructor sets at most one of the two extras.
 * Whichever extra it does not set keeps its default of 0 or false.
 */
package com.didi.comlab.quietus.java.event;

import com.didi.comlab.quietus.java.signalling.call.CallInfo;

public class MeetingEvent {

    public Event event;
    public CallInfo info;
    /**
     * Stays 0 unless the three-argument error constructor is used; being boxed, it becomes null if
     * a caller passes null.
     */
    public Integer errorCode = 0;
    public boolean selfBye = false;

    public MeetingEvent(Event event) {
        this.event = event;
    }

    public MeetingEvent(Event event, CallInfo info) {
        this.event = event;
        this.info = info;
    }

    public MeetingEvent(Event event, CallInfo info, Integer errorCode) {
        this.event = event;
        this.info = info;
        this.errorCode = errorCode;
    }

    /**
     * Sets selfBye rather than errorCode, so no constructor sets both; errorCode remains 0 on this
     * path.
     */
    public MeetingEvent(Event event, CallInfo info, boolean selfBye) {
        this.event = event;
        this.info = info;
        this.selfBye = selfBye;
    }

    public enum Event {
        CANCEL,         // 停止会议
        START,          // 开始会议
        COMPLETED,      // 接听会议
        NOT_FOUND,      // 会议邀请被叫方不在线
        TIMEOUT,        // 会话超时（对方长时间未接听会议）
        OTHER_ERROR,    // 主动拨打会议时错误
        BEY,            // 离开会议
        END,            // 他人结束会议
    }
}
