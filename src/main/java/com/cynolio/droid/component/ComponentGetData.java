/*
 * Fetches a token from another component through the CC router. setCallBuilder must run first;
 * fetchToken then sends action_get_data with param_get_data set to 108 and reads KEY_IM_TOKEN from
 * a successful result.
 */
package com.cynolio.droid.component;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import java.util.HashMap;
import java.util.Map;

public class ComponentGetData {
    private CC.Builder callBuilder;

    public void setCallBuilder (CC.Builder builder) {
        callBuilder = builder;
    }

    private CCResult invokeAction(Map<String, Object> param) {
        callBuilder.setActionName("action_get_data");
        callBuilder.setParams(param);
        return callBuilder.build().call();
    }

    public String fetchToken() {
        Map<String, Object> param = new HashMap<>();
        param.put("param_get_data", 108);
        CCResult r = invokeAction(param);
        if (r.isSuccess()) {
            return r.getDataItem("KEY_IM_TOKEN");
        }
        // A failed call yields an empty string rather than null.
        return "";
    }

}
