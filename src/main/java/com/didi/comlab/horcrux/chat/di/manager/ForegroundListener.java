/*
 * Callback pair for the app moving to background or foreground.
 */
package com.didi.comlab.horcrux.chat.di.manager;

public interface ForegroundListener {
    void onAppBackground();

    void onAppForeground();
}
