/*
 * Holds one message entry as public fields filled by Gson or set directly, and exposes part of it
 * through the JumpToBean getters. getModule always reports the fixed name "message". getInfo
 * returns the category in typeName, not the info field.
 */
package com.didichuxing.rainbow.model;

import com.cynolio.droid.model.JumpToBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements JumpToBean, Serializable {

    /**
     * A fixed serialVersionUID lets saved or passed instances deserialize after edits to the
     * class, as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = -805876067294272737L;

    public String from_vchannel_id;
    public String description;
    public String key;
    public String msg_key;
    public int nativeId;
    public String title;
    public String info;
    public String jumpTo;
    public String time;
    public boolean read;
    public long timestamp;

    /**
     * The JSON key "plugId" fills this field, and getId returns it.
     */
    @SerializedName("plugId")
    public String id;

    public String typeName;//消息分类

    @Override
    public String getJumpTo() {
        return jumpTo;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getInfo() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getModule() {
        return "message";
    }

    @Override
    public int getNativeId() {
        return nativeId;
    }

    @Override
    public String toString() {
        return "Message{" +
                "title='" + title + '\'' +
                ", info='" + info + '\'' +
                ", jumpTo='" + jumpTo + '\'' +
                ", time='" + time + '\'' +
                ", read=" + read +
                ", timestamp=" + timestamp +
                ", nativeId=" + nativeId +
                ", typeName='" + typeName + '\'' +
                ", id='" + id + '\'' +
                ", from_vchannel_id='" + from_vchannel_id + '\'' +
                ", key='" + key + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
