/*
 * Builds fresh SIPTimer instances preset with SIP transaction timer values in milliseconds. All
 * values derive from T1 = 500, T2 = 4000 and T4 = 5000; for example, TimerB = TimerF = TimerH =
 * TimerJ = 64 × 500 = 32000, and TimerK = TimerI = 5000. Each getter returns a new timer that the
 * caller owns and must cancel. The retransmit timers A, E and G loop with doubling.
 */
package com.didi.comlab.quietus.java.signalling.timer;

public class SIPTimerManager {

    // SIP timer values in milliseconds
    private static int T1 = 500;
    /**
     * Public and mutable, but the derived values below, such as Ringing, are fixed when the class
     * initializes; only getTimeE and getTimeG read T2 again on each call.
     */
    public static int T2 = 4000;
    private static int T4 = 5000;
    private static int TimerA = T1;
    private static int TimerB = 64 * TimerA;
    private static int TimerD = 64 * TimerA;
    private static int TimerE = TimerA;
    private static int TimerF = 64 * TimerE;
    private static int TimerK = T4;
    private static int TimerG = TimerE;
    private static int TimerH = 64 * TimerG;
    private static int TimerI = TimerK;
    private static int TimerJ = 64 * TimerG;

    private static int Ringing = T2;
    /**
     * CallTimeout is 120 × 500 = 60000 ms; DetectTimeout is 3 × 500 = 1500 ms.
     */
    private static int CallTimeout = 120 * TimerG;
    private static int DetectTimeout = 3 * TimerG;

    public static SIPTimer getTimeA() {
        return new SIPTimer("TimerA", TimerA, true, true, TimerB);
    }

    public static SIPTimer getTimeB() {
        return new SIPTimer("TimerB", TimerB, false);
    }

    public static SIPTimer getTimeD() {
        return new SIPTimer("TimerD", TimerD, false);
    }

    public static SIPTimer getTimeE() {
        // Delays run 500, 1000, 2000, 4000, then stay at 4000.
        return new SIPTimer("TimerE", TimerE, true, true, T2);
    }

    public static SIPTimer getTimeF() {
        return new SIPTimer("TimerF", TimerF, false);
    }

    public static SIPTimer getTimeK() {
        return new SIPTimer("TimerK", TimerK, false);
    }

    public static SIPTimer getTimeJ() {
        return new SIPTimer("TimerJ", TimerJ, false);
    }

    public static SIPTimer getTimeG() {
        return new SIPTimer("TimerG", TimerG, true, true, T2);
    }

    public static SIPTimer getTimeH() {
        return new SIPTimer("TimerH", TimerH, false);
    }

    public static SIPTimer getTimeI() {
        return new SIPTimer("TimerI", TimerI, false);
    }

    /**
     * The caller's delay is in seconds; it is multiplied by 1000 to get milliseconds.
     */
    public static SIPTimer getSessionKeyExpireTimer(long delay) {
        return new SIPTimer("SessionKeyExpireTimer", delay * 1000, false);
    }

    public static SIPTimer getAckTimeoutTimer() {
        return new SIPTimer("AckTimeoutTimer", TimerF, false);
    }

    public static SIPTimer getAckResendTimer() {
        // Resends at 500 ms, doubling up to 64 × 500 = 32000 ms.
        return new SIPTimer("AckResendTimer", T1, true, true, 64 * T1);
    }

    public static SIPTimer getRingingTimer() {
        // Loops every 4000 ms with no doubling until cancelled.
        return new SIPTimer("RingingTimer", Ringing, true);
    }

    public static SIPTimer getDetectTimeoutTimer() {
        return new SIPTimer("DetectTimer", DetectTimeout, false);
    }

    public static SIPTimer getCallTimeoutTimer() {
        return new SIPTimer("CallTimeoutTimer", CallTimeout, false);
    }
}
