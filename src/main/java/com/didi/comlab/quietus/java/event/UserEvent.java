/*
 * Login and session event passed to user listeners, holding the event kind, an optional session
 * key and an error code. Unlike the call events, its fields are private and accessed through
 * getters and setters. Constructors cover every combination of key and code, and any field not
 * given keeps its default.
 */
package com.didi.comlab.quietus.java.event;

public class UserEvent {

    private Event event;
    /**
     * Null unless a constructor taking a session key or the setter supplies one.
     */
    private String sessionKey;
    /**
     * Defaults to 0 when no code is given.
     */
    private Integer errorCode = 0;

    public UserEvent(Event event) {
        this.event = event;
    }

    public UserEvent(Event event, Integer errorCode) {
        this.event = event;
        this.errorCode = errorCode;
    }

    public UserEvent(Event event, String sessionKey) {
        this.event = event;
        this.sessionKey = sessionKey;
    }

    public UserEvent(Event event, String sessionKey, Integer errorCode) {
        this.event = event;
        this.sessionKey = sessionKey;
        this.errorCode = errorCode;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * A null session key prints inside quotes, e.g. UserEvent{event=LOGIN_SUCCESS,
     * sessionKey='null', errorCode=0}.
     */
    @Override
    public String toString() {
        return "UserEvent{" +
                "event=" + event +
                ", sessionKey='" + sessionKey + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public enum Event {
        LOGIN_SUCCESS,              //登录成功
        LOGIN_TIMEOUT,              //登录超时
        LOGIN_FAILED,               //登录失败
        AUTH_EXPIRED,               //鉴权过期
        SESSION_KEY_EXPIRES_SOON,   //即将过期
    }

}
