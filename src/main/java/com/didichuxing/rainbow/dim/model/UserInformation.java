/*
 * Profile data for one user. Gson SerializedName maps the keys name, nickname, fullname, email,
 * english_name, avatarUrl and isFollow onto differently named fields such as ldap, cnName, photo
 * and follow. The other fields use their own names as keys. departmentInfo holds Dept objects, and
 * location holds a string-to-string map.
 */
package com.didichuxing.rainbow.dim.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class UserInformation {
    public String tips;

    @SerializedName("name")
    public String ldap;

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("fullname")
    public String cnName;

    @SerializedName("email")
    public String mail;

    @SerializedName("english_name")
    public String enName;

    @SerializedName("avatarUrl")
    public String photo;

    public String station;

    @SerializedName("isFollow")
    public boolean follow;

    public String empNum;

    public int departmentStatus;

    public int empStatus;

    public String managerName;
    public String managerFullname;
    public String managerMail;

    public Map<String, String> location;

    public String displayInfo;

    public boolean isManager;

    public List<Dept> departmentInfo;

    public String job;
}
