/*
 * Builds a forgot-password request from data gathered on earlier steps plus the new password,
 * sends it, and passes a successful reply to handToken. The cell, code, code type, email, ID
 * number and names are all read from the shared messenger, so earlier presenters in the flow must
 * have stored them before setPassword runs. The ticket is LoginStore's regular token. A nonzero
 * errno hides loading, may log a failure event, and returns false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ISetPwdView;

/**
 * 输入新密码并提交
 */
public class ForgetSetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView> implements ISetPwdPresenter {

    public ForgetSetPwdPresenter(ISetPwdView view, Context context) {
        super(view, context);
    }

    @Override
    public void setPassword(String password) {
        // Loading stays visible on the success path here, because only the error branch below
        // hides it.
        view.showLoading(null);
        final ForgetPasswordParam param =
                new ForgetPasswordParam(context, getSceneNum()).setCell(messenger.getCell())
                        .setCode(messenger.getCode())
                        .setCodeType(messenger.getCodeType())
                        .setEmail(messenger.getEmail())
                        .setIdNum(messenger.getIdNum())
                        .setName(messenger.getName())
                        .setLastName(messenger.getLastName())
                        .setNewPassword(password)
                        .setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).forgetPassword(param,
                new LoginServiceCallback<BaseLoginSuccessResponse>(view, false) {
                    @Override
                    protected boolean handleResponse(BaseLoginSuccessResponse response) {
                        // Any errno other than 0 is treated as failure, including 41004, which the
                        // email-check step treats as the signal to move on.
                        if (response.errno != 0) {
                            // The failure event is sent only when OneLoginFacade's store reports
                            // that no login is currently in progress.
                            if (!OneLoginFacade.getStore().isLoginNow()) {
                                new LoginOmegaUtil("tone_p_x_login_fail_sw")
                                        .add("errno", response.errno)
                                        .send();
                            }
                            view.hideLoading();
                            // Returning false hands the response back to LoginServiceCallback as
                            // not handled here.
                            return false;
                        }

                        handToken(response);

                        return true;
                    }
                });
    }
}
