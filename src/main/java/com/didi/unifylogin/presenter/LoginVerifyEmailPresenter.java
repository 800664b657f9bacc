/*
 * Validates the email typed in the view, saves it into the shared messenger, and signs in by code
 * using the cell, code and code type the messenger already holds plus that email. verifyEmail is
 * the single entry point; a successful response is passed to handToken, and anything else hides
 * loading and is reported as unhandled.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyEmailView;

public class LoginVerifyEmailPresenter extends LoginBasePresenter<IVerifyEmailView> implements IVerifyEmailPresenter {

    public LoginVerifyEmailPresenter(IVerifyEmailView view, Context context) {
        super(view, context);
    }

    @Override
    public void verifyEmail() {
        // Only emptiness and the presence of '@' are checked, so "a@" passes while "abc" is
        // rejected before any request or loading.
        if (TextUtil.isEmpty(view.getEmail())
                || !view.getEmail().contains("@")) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }
        view.showLoading(null);
        // The email must be in the messenger before the param is built, because setEmail below
        // reads it back from the messenger.
        messenger.setEmail(view.getEmail());

        SignInByCodeParam params = new SignInByCodeParam(context, getSceneNum()).setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail());

        LoginModel.getNet(context).signInByCode(params, new LoginServiceCallback<SignInByCodeResponse>(view, true) {
            @Override
            protected boolean handleResponse(SignInByCodeResponse response) {
                // Returning true marks the response handled here; any nonzero errno hides loading
                // and returns false, marking it not handled here.
                if (response.errno == 0) {
                    handToken(response);
                    return true;
                }else{
                    view.hideLoading();
                    return false;
                }
            }
        });
    }
}
