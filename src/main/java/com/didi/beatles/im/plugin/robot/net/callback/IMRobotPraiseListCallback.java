/*
 * Receives the outcome of loading a robot's praise list: onSucceed gets the list of praise
 * entries, and onFailed carries no details.
 */
package com.didi.beatles.im.plugin.robot.net.callback;

import com.didi.beatles.im.plugin.robot.net.response.IMRobotPraise;

import java.util.List;

public interface IMRobotPraiseListCallback {

    void onSucceed(List<IMRobotPraise> praiseRobotList);

    void onFailed();
}
