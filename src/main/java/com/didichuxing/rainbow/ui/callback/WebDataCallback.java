package com.didichuxing.rainbow.ui.callback;

/**
 * Callback that delivers one piece of web data.
 */
public interface WebDataCallback<T> {

    void onData(T data);

}
