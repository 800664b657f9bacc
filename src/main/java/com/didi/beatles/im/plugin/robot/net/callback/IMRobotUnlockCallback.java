/*
 * Receives the outcome of unlocking a robot: onSucceed gets the unlock response body, and onFailed
 * carries no error details.
 */
package com.didi.beatles.im.plugin.robot.net.callback;

import com.didi.beatles.im.plugin.robot.net.response.IMRobotUnlockRobotResponse;

public interface IMRobotUnlockCallback {

    void onSucceed(IMRobotUnlockRobotResponse.Body body);

    void onFailed();
}
