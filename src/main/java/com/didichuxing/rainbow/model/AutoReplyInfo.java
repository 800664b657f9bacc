/*
 * Gson model for an auto-reply entry with the same four keys as the appeal and feedback models
 * (title, desc, path, omega_id), exposed only through getters.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

public class AutoReplyInfo {

    @SerializedName("title")
    private String replyTitle;
    @SerializedName("desc")
    private String replyContent;
    @SerializedName("path")
    private String replyPath;

    @SerializedName("omega_id")
    private String replyOmegaId;

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyOmegaId() {
        return replyOmegaId;
    }

    public String getReplyPath() {
        return replyPath;
    }

    public String getReplyTitle() {
        return replyTitle;
    }
}
