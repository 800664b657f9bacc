/*
 * Carries an integer event code plus an optional typed payload; the code starts at -1, but each
 * constructor overwrites it.
 */
package com.cynolio.droid.b;

public class EventMessage<T> {
    private int code = -1;
    private T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
