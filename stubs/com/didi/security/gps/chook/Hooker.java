/*
 * Stand-in for the security SDK's native GPS hook checker (com.didi.security.gps.chook.Hooker, a
 * JNI class whose library can't be had here): it reports no hook and holds no hooked location, so
 * the checker keeps to the locations that the system gives.
 */
package com.didi.security.gps.chook;

public class Hooker {

    public int nativeHook() {
        return 0;
    }

    public static byte[] getB() {
        return null;
    }
}
