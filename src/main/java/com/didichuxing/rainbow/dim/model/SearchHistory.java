/*
 * One search history or result entry, tagged by a type constant from 11 to 16. It is Serializable
 * and exposes jumpTo, id and nativeId through JumpToBean. Each constructor fills the fields for
 * one kind of entry and leaves the rest null, false or zero. Equality and hashing use only name,
 * imgUrl, channelId and type, so entries that differ only in id, fullName, jumpTo, status or
 * nativeId count as equal.
 */
package com.didichuxing.rainbow.dim.model;

import com.cynolio.droid.model.JumpToBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class SearchHistory implements Serializable, JumpToBean {
    /**
     * A fixed serialVersionUID keeps stored instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -6932804865268307536L;

    public static final int TYPE_CONTACT = 11;
    public static final int TYPE_GROUP = 12;
    public static final int TYPE_TOOL = 13;
    public static final int TYPE_KEY = 14;
    public static final int TYPE_OFFICIAL_ACCOUNT = 15;
    public static final int TYPE_FUNCTION = 16;


    public String name;
    @SerializedName("fullname")
    public String fullName;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("vchannel_id")
    public String channelId;
    @SerializedName("is_manager")
    public boolean manager;
    /**
     * Defaults to TYPE_KEY, but each of the four constructors overwrites it with its type
     * argument.
     */
    public int type = TYPE_KEY;

    public String id;
    public int status;

    @SerializedName("jump_to")
    public String jumpTo;

    @SerializedName("native_id")
    public int nativeId;


    /**
     * Name-and-type entry; imgUrl, channelId and the other fields stay at their defaults.
     */
    public SearchHistory(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Entry tied to a channel through channelId, with an image URL.
     */
    public SearchHistory(String name, String imgUrl, String channelId, int type) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.channelId = channelId;
        this.type = type;
    }

    /**
     * Entry with a jump target: id, jumpTo and nativeId feed the JumpToBean getters below.
     */
    public SearchHistory(String id, String name, String imgUrl, String jumpTo, int nativeId, int type) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        this.jumpTo = jumpTo;
        this.nativeId = nativeId;
        this.type = type;
    }

    /**
     * Entry carrying fullName and the manager flag; channelId stays null.
     */
    public SearchHistory(String name, String fullName, String imgUrl, boolean manager, int type) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.fullName = fullName;
        this.manager = manager;
        this.type = type;
    }

    /**
     * getModule and getTitle return null for every entry.
     */
    @Override
    public String getModule() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getJumpTo() {
        return jumpTo;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getNativeId() {
        return nativeId;
    }

    @Override
    public String getInfo() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchHistory)) {
            return false;
        }
        SearchHistory that = (SearchHistory) o;
        // Objects.equals treats two nulls as equal, so entries whose imgUrl and channelId are both
        // null match on name and type alone.
        return type == that.type && Objects.equals(name, that.name)
                && Objects.equals(imgUrl, that.imgUrl)
                && Objects.equals(channelId, that.channelId);
    }

    @Override
    public int hashCode() {

        // Hashes the same four fields that equals compares, so equal entries get equal hashes.
        return Objects.hash(name, imgUrl, channelId, type);
    }

    @Override
    public String toString() {
        return "SearchHistory{" +
                "name='" + name + '\'' +
                ", fullName='" + fullName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", channelId='" + channelId + '\'' +
                ", manager=" + manager +
                ", type=" + type +
                ", id='" + id + '\'' +
                ", status=" + status +
                ", jumpTo='" + jumpTo + '\'' +
                ", nativeId=" + nativeId +
                '}';
    }
}
