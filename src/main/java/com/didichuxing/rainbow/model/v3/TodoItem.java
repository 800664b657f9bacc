/*
 * Mirrors AppItem field for field and key for key, but as a to-do entry; the setters assign one
 * field each and return this for chaining.
 */
package com.didichuxing.rainbow.model.v3;

import com.google.gson.annotations.SerializedName;

// 待办事项
public class TodoItem {
    @SerializedName("app_name") public String appName;
    @SerializedName("app_icon") public String icon;
    @SerializedName("app_url") public String url;
    @SerializedName("omega_id") public String omegaId;
    @SerializedName("red_label") public String redLabel;
    /**
     * A primitive int, so it reads 0 when the key is absent.
     */
    @SerializedName("red_dots") public int redPoint;

    public TodoItem setName(String name) {
        this.appName = name;
        return this;
    }

    public TodoItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public TodoItem setUrl(String url) {
        this.url = url;
        return this;
    }

    public TodoItem setOmegaId(String omegaId) {
        this.omegaId = omegaId;
        return this;
    }

    public TodoItem setRedPoint(int redPoint) {
        this.redPoint = redPoint;
        return this;
    }
}
