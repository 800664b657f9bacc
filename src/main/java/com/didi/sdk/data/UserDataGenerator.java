/*
 * The host's answer to who is signed in: phone, uid, token and login state.
 */
package com.didi.sdk.data;

/** The signed-in user. */
public interface UserDataGenerator {
    String getPhone();

    String getUid();

    String getToken();

    boolean isLogin();
}
