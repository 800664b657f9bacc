/*
 * Department member implementing IDeptMember. It holds a login name, nickname, full name,
 * workstation, avatar, mail and flags for membership, selection and manager status. Identity rests
 * on the name field, which getLdap returns: equals matches any IDeptMember whose getLdap equals
 * it, and hashCode hashes it or gives 0 for null. Only fullname, nickName, avatarUrl, job and the
 * three flags have setters here; id, name and mail are only read.
 */
package com.didichuxing.rainbow.dim.model;

import android.text.TextUtils;

import com.cynolio.droid.model.IDeptMember;

public class DeptMember implements IDeptMember {

    private String id;

    private String name;//ldap

    private String nickName;//昵称

    private String fullname;//中文名

    private String job;//工位信息

    private String avatarUrl;//头像

    private String mail;//邮箱

    private boolean isMember; //是否为成员

    private boolean isChecked;//是否选中

    private boolean isManager;//是否是负责人


    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getAvatar() {
        return avatarUrl;
    }

    @Override
    public String getUserName() {
        // Shows the full name and adds the nickname in parentheses when one is set: fullname
        // "Full" with nickName "nick" gives "Full(nick)", while an empty or null nickName gives
        // just "Full".
        if (TextUtils.isEmpty(nickName))
            return fullname;
        else
            return fullname + "(" + nickName + ")";
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    @Override
    public String getEmail() {
        return mail;
    }


    @Override
    public String getLdap() {
        return name;
    }


    @Override
    public boolean isMember() {
        return isMember;
    }

    @Override
    public void setIsMember(boolean ifMember) {
        isMember = ifMember;
    }

    @Override
    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    @Override
    public boolean getIsChecked() {
        return isChecked;
    }

    /**
     * Exposes the id field, which no setter here writes.
     */
    public String getUid() {
        return id;
    }

    @Override
    public void setIsChecked(boolean isChecked) {

        this.isChecked = isChecked;
    }


    @Override
    public boolean equals(Object obj) {
        // An object that is not an IDeptMember is not equal; a null name throws on the comparison.
        if (!(obj instanceof IDeptMember)) {
            return false;
        }
        IDeptMember target = (IDeptMember) obj;
        return name.equals(target.getLdap());
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public int getCount() {
        // Each member counts as one, while a Dept reports its stored member total.
        return 1;
    }
}
