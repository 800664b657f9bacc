/*
 * Requests robot configuration, sending nothing beyond the base command code and the caller's id.
 */
package com.didi.beatles.im.plugin.robot.net.request;

import com.didi.beatles.im.api.entity.IMBaseRequest;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMRobotGetConfigureRequest extends IMBaseRequest {

    /**
     * Created eagerly so that Gson writes an empty body object instead of dropping a null field.
     */
    @SerializedName("body")
    public Body body = new Body();

    public IMRobotGetConfigureRequest(int id) {
        // 21: get robot configure command
        super(21, id);
    }

    private static class Body implements Serializable {
    }
}
