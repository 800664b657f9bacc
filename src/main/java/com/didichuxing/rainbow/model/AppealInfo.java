/*
 * Gson model for an appeal entry that maps the JSON keys title, desc, path and omega_id onto
 * private fields. Gson fills them by reflection, so there are only getters.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

public class AppealInfo {

    @SerializedName("title")
    private String appealTitle;
    @SerializedName("desc")
    private String appealContent;

    @SerializedName("path")
    private String appealPath;

    @SerializedName("omega_id")
    private String appealOmegaId;

    public String getAppealContent() {
        return appealContent;
    }

    public String getAppealOmegaId() {
        return appealOmegaId;
    }

    public String getAppealPath() {
        return appealPath;
    }

    public String getAppealTitle() {
        return appealTitle;
    }
}
