/*
 * Checks the email the user typed, stores it in the shared messenger and submits it as a
 * forgot-password request together with the cell, code and code type stored there earlier. The
 * check is loose: any non-empty text containing "@" passes, so "a@" is accepted while "abc" shows
 * an error and sends nothing. Only a reply with errno 41004 moves the flow to the set-password
 * state. Every other reply is returned to LoginServiceCallback as unhandled.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyEmailView;

/**
 * 忘记密码时校验邮箱
 */
public class ForgetVerifyEmailPresenter extends
        LoginBasePresenter<IVerifyEmailView> implements IVerifyEmailPresenter {

    public ForgetVerifyEmailPresenter(IVerifyEmailView view, Context context) {
        super(view, context);
    }

    @Override
    public void verifyEmail() {
        if (TextUtil.isEmpty(view.getEmail()) || !view.getEmail().contains("@")) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }
        view.showLoading(null);
        // The email is saved in messenger before the request is built. ForgetSetPwdPresenter later
        // reads it from messenger for its own request.
        messenger.setEmail(view.getEmail());
        final ForgetPasswordParam param =
                new ForgetPasswordParam(context, getSceneNum())
                        .setCell(messenger.getCell())
                        .setCode(messenger.getCode())
                        .setCodeType(messenger.getCodeType())
                        .setEmail(messenger.getEmail());
        LoginModel.getNet(context).forgetPassword(param,
                new LoginServiceCallback<BaseLoginSuccessResponse>(view) {
                    @Override
                    protected boolean handleResponse(BaseLoginSuccessResponse response) {
                        // Only this errno counts as success for this step. Errno 0 falls through
                        // to false like any other code.
                        if (response.errno == 41004) {
                            transform(LoginState.STATE_SET_PWD);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
