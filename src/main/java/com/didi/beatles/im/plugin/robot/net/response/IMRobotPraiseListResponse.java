/*
 * Gson maps this reply to the praise-list request: the JSON body's praise_list array becomes
 * praiseList, which stays null when the field is absent.
 */
package com.didi.beatles.im.plugin.robot.net.response;

import com.didi.beatles.im.api.entity.IMBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 获取机器人点赞列表 Response
 */
public class IMRobotPraiseListResponse extends IMBaseResponse {

    @SerializedName("body")
    public Body body;

    public static class Body implements Serializable {

        @SerializedName("praise_list")
        public List<IMRobotPraise> praiseList;
    }
}
