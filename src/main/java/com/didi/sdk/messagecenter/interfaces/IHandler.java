package com.didi.sdk.messagecenter.interfaces;

/** Handles the messages of a subscription. */
public interface IHandler<T> {
    void handle(T message);
}
