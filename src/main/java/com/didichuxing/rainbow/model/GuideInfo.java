/*
 * Gson model for a guide greeting that describes a team group and its captain.
 */
package com.didichuxing.rainbow.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GuideInfo {

    /**
     * "is_org_driver": true,
     "team_group_name": "6月16日0行程优先池派单",
     "team_group_text": "大家可以在这里合理安排自己的行程,有问题可以在群里直接反馈哦~",
     "capital_head_img": "...",
     "capital_name": "...",
     "capital_text": "你有重要的补贴参考数据，请及时补录（参考微信通知）"
     */
    @SerializedName("is_org_driver")
    public int isOrgDriver;

    @SerializedName("team_group_text")
    public String groupHelloText;

    @SerializedName("team_group_name")
    public String teamName;

    @SerializedName("capital_head_img")
    public String captainHeadUrl;

    @SerializedName("capital_name")
    public String captainName;

    @SerializedName("capital_text")
    public String captainHelloText;

    /**
     * True when at least one of the five text fields is non-empty; isOrgDriver is not checked. For
     * example, only captainName set gives true, and all five null or empty gives false.
     */
    public boolean isDataEffective () {
        return !(TextUtils.isEmpty(teamName) && TextUtils.isEmpty(captainHeadUrl) &&
                TextUtils.isEmpty(captainName) && TextUtils.isEmpty(captainHelloText)
                && TextUtils.isEmpty(groupHelloText));
    }


}
