/*
 * Builds the praise-list request for one robot: the constructor passes a fixed command code and
 * the caller's id to the base request, and puts robotId in a body serialized as robot_id.
 */
package com.didi.beatles.im.plugin.robot.net.request;

import com.didi.beatles.im.api.entity.IMBaseRequest;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取机器人点赞列表 request
 */
public class IMRobotPraiseListRequest extends IMBaseRequest {

    @SerializedName("body")
    public Body body;

    public IMRobotPraiseListRequest(int id, String robotId) {
        // 22: get robot praise list command
        super(22, id);
        // Body is built in the constructor, so the field is never null once the request exists.
        body = new Body(robotId);
    }

    public static class Body implements Serializable {

        @SerializedName("robot_id")
        public String robotId;

        public Body(String robotId) {
            this.robotId = robotId;
        }
    }
}
