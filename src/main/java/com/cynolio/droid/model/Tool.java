/*
 * Gson- and Serializable-friendly model of a tool entry that also acts as a JumpToBean for
 * navigation and behaviour tracking. Its title and info both come from displayName, and its module
 * is derived from status. equals compares only id and iconUrl.
 */
package com.cynolio.droid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tool implements JumpToBean, Serializable {
    private String id;//工具机器id
    private int type;//工具类型
    private String displayName;//工具名称
    private String description;//描述
    /**
     * Only compared against 0 in getModule; no getter exposes it.
     */
    private int status;
    private int appId;
    private String jumpTo;
    private int toolTypeId;
    private long createTime;
    private long lastUpdateTime;
    private int androidType;
    private String iconUrl;
    private int nativeId;

    /**
     * Gson reads and writes this field under the JSON key newTool; it is an int flag, not a
     * boolean.
     */
    @SerializedName("newTool")
    private int isNewTool;// 是否新工具

    public Tool() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getModule() {
        // Status 0 puts the tool under allTool; any other value, such as 1 or -1, yields myTool.
        return status == 0 ? "allTool" : "myTool";
    }

    @Override
    public String getInfo() {
        // Behaviour tracking records the display name as info, the same value getTitle returns.
        return displayName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getJumpTo() {
        return jumpTo;
    }

    @Override
    public String getTitle() {
        return displayName;
    }

    @Override
    public int getNativeId() {
        // No setter is declared, so the value comes from deserialization or stays 0.
        return nativeId;
    }

    public void setJumpTo(String jumpTo) {
        this.jumpTo = jumpTo;
    }

    public int getIsNewTool() {
        return isNewTool;
    }

    public void setIsNewTool(int isNewTool) {
        this.isNewTool = isNewTool;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Equal when both id and iconUrl are equal (or both null).
     */
    @Override
    public boolean equals(Object o) {
        // The classes must match exactly, so an instance of a Tool subclass never equals a plain
        // Tool.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tool tool = (Tool) o;

        // A null id matches only another null id, and the same null-safe rule then applies to
        // iconUrl.
        if (id != null ? !id.equals(tool.id) : tool.id != null) return false;
        return iconUrl != null ? iconUrl.equals(tool.iconUrl) : tool.iconUrl == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over id, type, displayName, description, appId, jumpTo,
        // toolTypeId, createTime, androidType and iconUrl; status, lastUpdateTime, nativeId and
        // isNewTool are left out.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + type;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + appId;
        result = 31 * result + (jumpTo != null ? jumpTo.hashCode() : 0);
        result = 31 * result + toolTypeId;
        // Folds the 64-bit createTime into 32 bits by XORing its high and low halves, as
        // Long.hashCode does.
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + androidType;
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, including those left out of hashCode.
        return "Tool{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", displayName='" + displayName + '\'' +
                ", description='" + description + '\'' +
                ", status=" + status +
                ", appId=" + appId +
                ", jumpTo='" + jumpTo + '\'' +
                ", toolTypeId=" + toolTypeId +
                ", createTime=" + createTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", androidType=" + androidType +
                ", iconUrl='" + iconUrl + '\'' +
                ", nativeId=" + nativeId +
                ", isNewTool=" + isNewTool +
                '}';
    }
}
