package com.didichuxing.rainbow.ui.callback;

/**
 * Callback that delivers one piece of web data.
 */
public interface WebDataCallback<T> {

    void onData(T data);

    /** The page failed to load; description is the web view's. */
    void onReceivedError(String description);

}
