/*
 * Contract for login page presenters. They refresh the view, record the statistics scene, switch
 * between login states and handle login success. On success they either process the returned token
 * from a BaseLoginSuccessResponse or continue to the info-filling pages for the given LoginState.
 */
package com.didi.unifylogin.base.presenter;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.LoginState;

public interface ILoginBasePresenter {
    /**
     * 更新View
     */
    void updateView();

    /**
     * 设置统计使用的场景
     */
    void setScene(LoginScene scene);

    /**
     * 获取统计使用的场景
     */
    LoginScene getScene();

    /**
     * 获取统计使用场景号
     */
    int getSceneNum();

    /**
     * 翻转
     */
    void transform(LoginState nowState);

    /**
     * 跳转下页, 当前登录成功填资料页
     */
    void goFillInfo();

    /**
     * 登录成功处理返回token或登录成功填资料页提交成功
     */
    void handToken(final BaseLoginSuccessResponse loginData);

    /**
     * 登录成功填资料页处理
     */
    void goFillNextInfo(LoginState nowState);
}
