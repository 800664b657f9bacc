/*
 * Callback with a single no-argument onComplete notification.
 */
package com.didichuxing.rainbow.ui.business;

public interface RequestCallback {

    void onComplete();

}
