/*
 * Holds one app-list entry as Gson reads it from JSON, with each field bound to the snake_case key
 * in its annotation. The setters each assign one field and return the same instance, so an item
 * can be filled in one chained expression.
 */
package com.didichuxing.rainbow.model.v3;

import com.google.gson.annotations.SerializedName;

// 统一应用
public class AppItem {
    @SerializedName("app_name") public String appName;
    @SerializedName("app_icon") public String icon;
    @SerializedName("app_url") public String url;
    @SerializedName("omega_id") public String omegaId;
    @SerializedName("red_label") public String redLabel;
    /**
     * Being a primitive int, this stays 0 when the key is absent or never set.
     */
    @SerializedName("red_dots") public int redPoint;

    /**
     * Returns this, so new AppItem().setName(n).setUrl(u) fills two fields on one object; redLabel
     * has no setter and is filled only from JSON or by direct field access.
     */
    public AppItem setName(String name) {
        this.appName = name;
        return this;
    }

    public AppItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public AppItem setUrl(String url) {
        this.url = url;
        return this;
    }

    public AppItem setOmegaId(String omegaId) {
        this.omegaId = omegaId;
        return this;
    }

    public AppItem setRedPoint(int redPoint) {
        this.redPoint = redPoint;
        return this;
    }
}
