/*
 * Gson maps this reply to an unlock request; its body carries a praise_list array in the same
 * shape as the praise-list reply, left null if the JSON omits it.
 */
package com.didi.beatles.im.plugin.robot.net.response;

import com.didi.beatles.im.api.entity.IMBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 解锁机器人 Response
 */
public class IMRobotUnlockRobotResponse extends IMBaseResponse {

    @SerializedName("body")
    public Body body;

    public static class Body implements Serializable {

        @SerializedName("praise_list")
        public List<IMRobotPraise> praiseList;
    }
}
