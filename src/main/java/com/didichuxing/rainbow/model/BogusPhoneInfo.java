/*
 * Gson model that wraps a phone_info object holding two numbers.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

public class BogusPhoneInfo {

    @SerializedName("phone_info")
    private PhoneInfo info;

    public PhoneInfo getInfo() {
        return info;
    }

    /**
     * Returns the other party's number, or null when phone_info was missing from the JSON.
     */
    public String getCalledNumber() {
        if (info != null) {
            return info.calledNumber;
        }

        return null;
    }

    public static class PhoneInfo {
        @SerializedName("me_bogus_phone")
        private String callerNumber;

        @SerializedName("other_bogus_phone")
        private String calledNumber;
    }


}
