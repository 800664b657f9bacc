/*
 * Callback that receives the decoded query parameters of a successful login redirect.
 */
package com.didichuxing.ldapsdk.listener;

import java.util.HashMap;

public interface LoginStateDataListener {

    /**
     * 登录成功
     */
    void onLoginSuccess(HashMap<String,String> dataMap);
}
