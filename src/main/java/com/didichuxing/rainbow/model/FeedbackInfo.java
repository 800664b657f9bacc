/*
 * Gson model for the feedback entry, read through getters for title, desc, path and omega_id. The
 * sample above shows these keys inside a feedback object next to num, so this class matches that
 * inner object, not the outer one.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

public class FeedbackInfo {
    /**
     * "num": 2,
     "feedback": {
     "title": "有何吐槽？",
     "desc": "",
     "path": "PageVoteIndex",
     "omega_id": "enterprise_fourth_home_tucao"
     }
     */

    @SerializedName("title")
    private String feedbackTitle;
    @SerializedName("desc")
    private String feedbackContent;
    @SerializedName("path")
    private String feedbackPath;

    @SerializedName("omega_id")
    private String feedbackOmegaId;

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackOmegaId() {
        return feedbackOmegaId;
    }

    public String getFeedbackPath() {
        return feedbackPath;
    }

    public String getFeedbackTitle() {
        return feedbackTitle;
    }
}
