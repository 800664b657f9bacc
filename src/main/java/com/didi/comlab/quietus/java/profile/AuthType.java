/*
 * Lists the two ways of authenticating: token or session key.
 */
package com.didi.comlab.quietus.java.profile;

public enum AuthType {
    TOKEN,
    SESSION_KEY
}
