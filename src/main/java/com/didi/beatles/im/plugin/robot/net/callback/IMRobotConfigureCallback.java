/*
 * Receives the outcome of fetching robot configuration: onSucceed gets the response body, and
 * onFailed carries no error details.
 */
package com.didi.beatles.im.plugin.robot.net.callback;

import com.didi.beatles.im.plugin.robot.net.response.IMRobotGetConfigureResponse;

public interface IMRobotConfigureCallback {

    void onSucceed(IMRobotGetConfigureResponse.Body configure);

    void onFailed();
}
