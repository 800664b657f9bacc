/*
 * Callback that delivers one boolean through onChanged.
 */
package com.didichuxing.rainbow.ui.business;

public interface BooleanCallback {

    void onChanged(boolean b);
}
