/*
 * Work a SIPTimer runs when it fires; it receives that timer so it can cancel or re-time it.
 */
package com.didi.comlab.quietus.java.signalling.timer;

public interface SIPTimerRunnable {

    void run(SIPTimer timer);
}
