/*
 * Plain field holder for one channel member; Gson maps the avatar_url key onto avatarUrl, and
 * isAdmin starts false.
 */
package com.didichuxing.rainbow.dim.model;

import com.google.gson.annotations.SerializedName;

public class ChannelMemberBean {

    public boolean isAdmin = false;

    public String email;

    public String id;
    public String name;
    public String nickname;

    @SerializedName("avatar_url")
    public String avatarUrl;

    public String fullname;
}
