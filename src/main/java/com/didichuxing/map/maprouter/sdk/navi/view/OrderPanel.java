/*
 * Declares an order panel that can be shown, hidden, released and asked whether it is visible,
 * plus the NightModeView calls.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

public interface OrderPanel extends NightModeView {
    void show();

    void hide();

    void release();

    boolean isVisible();
}
