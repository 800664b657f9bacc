/*
 * Callback pair a listener implements to hear activity pause and resume.
 */
package com.didi.comlab.horcrux.chat.di.manager;

public interface ActivityOnResumeOrPauseListener {
    void onPause();

    void onResume();
}
