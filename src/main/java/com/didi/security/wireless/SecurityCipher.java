/*
 * Abstract contract for encrypting, decrypting and signing strings and for storing, reading and
 * removing string values by key, where each operation can fail with DAQException.
 */
package com.didi.security.wireless;

import android.content.Context;

public abstract class SecurityCipher {

    private static SecurityCipher sInstance = null;

    public static SecurityCipher getInstance(Context context, String publicKey) {
        return null;
    }

    public abstract String encrypt(String plainText) throws DAQException;

    public abstract String decrypt(String cipher) throws DAQException;

    public abstract String sign(String message) throws DAQException;

    /**
     * Returns an int result whose meaning is left to each implementation.
     */
    public abstract int putString(String key, String value) throws DAQException;

    public abstract String getString(String key) throws DAQException;

    public abstract void removeString(String key) throws DAQException;

}
