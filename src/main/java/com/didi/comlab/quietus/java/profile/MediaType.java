/*
 * Lists audio and video media, each with a lowercase string from getType.
 */
package com.didi.comlab.quietus.java.profile;

public enum MediaType {
    AUDIO("audio"),
    VIDEO("video");

    private String type;
    MediaType(String str) {
        this.type = str;
    }

    public String getType() {
        return this.type;
    }
}
