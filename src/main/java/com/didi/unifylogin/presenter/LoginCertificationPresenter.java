/*
 * Takes the name, last name and ID number from the view, saves them in the shared messenger, and
 * signs in by code using them plus the cell, code and code type stored earlier. Errno 0 passes the
 * reply to handToken and sends a success event. Errno 41010 shows the server's error or the
 * generic network message, sends a failure event and counts as handled. Any other code hides
 * loading and returns false to LoginServiceCallback.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ICertificationPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICertificationView;

/**
 * 身份认证：提交姓名和证件号后登录
 */
public class LoginCertificationPresenter extends LoginBasePresenter<ICertificationView> implements ICertificationPresenter {

    public LoginCertificationPresenter(ICertificationView view, Context context) {
        super(view, context);
    }

    @Override
    public void certification() {
        view.showLoading(null);
        // These messenger values are the same ones ForgetSetPwdPresenter reads when it builds its
        // forgot-password request.
        messenger.setName(view.getName()).setLastName(view.getLastName()).setIdNum(view.getIdNum());
        SignInByCodeParam param = new SignInByCodeParam(context, getSceneNum())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setName(messenger.getName())
                .setLastName(messenger.getLastName())
                .setIdNum(messenger.getIdNum());
        LoginModel.getNet(context).signInByCode(param, new LoginServiceCallback<SignInByCodeResponse>(view,false) {
            @Override
            protected boolean handleResponse(SignInByCodeResponse response) {
                switch (response.errno){
                    case 0:
                        // Loading is not hidden on success; only the 41010 and default branches
                        // hide it.
                        handToken(response);
                        new LoginOmegaUtil("tone_p_x_idcheck_success_sw").send();
                        return true;
                    case 41010:
                        view.hideLoading();
                        view.showError(TextUtils.isEmpty(response.error) ? context.getResources().getString(R.string.login_unify_net_error) : response.error);
                        new LoginOmegaUtil("tone_p_x_idcheck_fail_sw").send();
                        // True is returned for this failure too, because the error has already
                        // been shown and logged here.
                        return true;
                    default:
                        view.hideLoading();
                        return false;
                }
            }
        });
    }
}
