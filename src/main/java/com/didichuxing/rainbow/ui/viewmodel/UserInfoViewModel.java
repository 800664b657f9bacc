/*
 * Fetches user info through LoginManager and posts a successful result to the inherited LiveData.
 */
package com.didichuxing.rainbow.ui.viewmodel;

import com.didichuxing.rainbow.login.LoginManager;
import com.didichuxing.rainbow.model.UserInfo;

public class UserInfoViewModel extends LiveDataViewModel {

    public void subscribeUserInfo() {
        LoginManager.getInstance().fetchUserInfo(new LoginManager.UserInfoListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                setValue(userInfo);
            }

            // Errors post nothing, so observers keep whatever value they last received.
            @Override
            public void onError() {

            }
        });
    }


}
