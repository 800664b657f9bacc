/*
 * Sends the logout action to another component through a CC builder supplied earlier by
 * setCallBuilder, and reports the outcome through an optional callback.
 */
package com.cynolio.droid.component;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

public class ComponentNotify {
    private String actionName = "action_notify";
    private CC.Builder callBuilder;

    public void setCallBuilder(CC.Builder builder) {
        callBuilder = builder;
    }

    public interface LogoutCallback {
        void onResult(boolean logout);
    }

    /**
     * Maps each login source to the string value that getValue returns.
     */
    public enum LoginFromType {
        PASSPORT("didi-passport"),
        SSO("didi-sso"),
        DMGT("didi-dmgt");

        private final String src;

        LoginFromType(String src) {
            this.src = src;
        }

        public String getValue() {
            return src;
        }
    }

    /**
     * The CC call is synchronous, so a non-null callback receives result.isSuccess() on the
     * calling thread.
     */
    public void logout(LogoutCallback callback) {
        callBuilder.setActionName("action_cmpt_im_logout");
        CCResult result = callBuilder.build().call();
        if (callback != null) {
            callback.onResult(result.isSuccess());
        }
    }
}
