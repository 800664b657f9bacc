/*
 * Gson model for a call-permission answer: whether virtual calling applies, an optional alert with
 * title and content, a per-user list of who may be called, and the call actions to offer.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallStatus {

    /**
     * {
     "is_virtual": false,
     "is_alert": false,
     "alert_title": "",
     "alert_content": "",
     "call_list": [
        {
            "dichat_uid": "...", //用户uid
            "is_call": true, //允许拨打
        }
     ],
     "operation_list": [
        {
             "operation_message": "虚拟号码", //用户动作显示文案
             "type": 1 //用户动作行为，0 → 普通拨打；1 → 通过虚拟号拨打
        }
     ]
     }

     *
     */

    @SerializedName("is_virtual")
    public Boolean hasVirtualCall;

    /**
     * A boxed Boolean, like hasVirtualCall, so it is null rather than false when the key is
     * missing.
     */
    @SerializedName("is_alert")
    public Boolean showAlert;

    @SerializedName("alert_title")
    public String title;

    @SerializedName("alert_content")
    public String content;

    /**
     * A missing call_list key leaves this null, not an empty list.
     */
    @SerializedName("call_list")
            public List<User> callList;

    public class User {
        @SerializedName("dichat_uid")
        public String uid;

        @SerializedName("is_call")
        public boolean canCall;
    }

    @SerializedName("operation_list")
    public List<ActionList> actionList;
    /**
     * One entry per action to offer; actionName is its label text and type picks the calling mode.
     */
    public class ActionList {
        @SerializedName("operation_message")
        public String actionName;

        @SerializedName("type")
        public int type;
    }
}
