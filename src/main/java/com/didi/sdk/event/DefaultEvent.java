package com.didi.sdk.event;

/** An event with a code (what) and a payload (obj), as the stores dispatch them. */
public class DefaultEvent extends Event {
    public final int what;
    public final Object obj;

    public DefaultEvent(String type, int what, Object obj) {
        super(type);
        this.what = what;
        this.obj = obj;
    }
}
