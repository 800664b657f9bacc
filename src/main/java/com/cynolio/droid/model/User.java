/*
 * Gson model of the signed-in user, with several JSON keys renamed (photo, name, cnName, mobile,
 * mail) and a JumpInfo link to the user's profile page. A user counts as valid only when ticket is
 * non-empty.
 */
package com.cynolio.droid.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
    /**
     * A fixed value keeps serialized users readable as long as the field layout stays compatible.
     */
    static final long serialVersionUID = 2925924503318306174L;

    public String uid;
    @SerializedName("photo")
    public String avatar;
    public String ticket;
    public String imToken;

    /**
     * Starts as the string 0 rather than null.
     */
    public String lastReqVersion = "0";
    public long lastReqId;

    public String depart;
    public int paycodeStatus;
    @SerializedName("name")
    public String userNameEn;
    public int userId;
    public String job;
    public int imStatus;

    @SerializedName("cnName")
    public String name;

    @SerializedName("mobile")
    public String phone;

    @SerializedName("mail")
    public String email;
    public String empNum;
    public List<DeptInfo> departmentInfo;

    public JumpInfo userInfoUrl;

    public boolean isValid() {
        return !TextUtils.isEmpty(ticket);
    }

    /**
     * A non-static inner class, so each JumpInfo holds a reference to its enclosing User, and Java
     * serialization writes that User out as well.
     */
    public class JumpInfo implements JumpToBean, Serializable {
        public String jumpTo;
        public int id;

        @Override
        public String getInfo() {
            // Info and id both return the numeric id as a string, while title is empty and
            // nativeId is 0.
            return String.valueOf(id);
        }

        @Override
        public String getJumpTo() {
            return jumpTo;
        }

        @Override
        public String getId() {
            return String.valueOf(id);
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public int getNativeId() {
            return 0;
        }

        @Override
        public String getModule() {
            return "myInfo";
        }
    }
}
