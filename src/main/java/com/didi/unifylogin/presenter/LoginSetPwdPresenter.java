/*
 * Sends a new password for the current cell, together with the temporary token held in LoginStore,
 * and routes the server's answer back to the set-password view. setPassword shows loading, builds
 * the request from the scene number, token, messenger cell and given password, then waits on the
 * callback. Only errno 0 moves the flow on through goFillNextInfo; every other outcome hides
 * loading and shows an error.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.view.ability.ISetPwdView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class LoginSetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView> implements ISetPwdPresenter {

    public LoginSetPwdPresenter(ISetPwdView iView, Context context) {
        super(iView, context);
    }

    @Override
    public void setPassword(String pwd) {
        view.showLoading(null);
        SetPasswordParam param = new SetPasswordParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getTemporaryToken())
                .setCell(getMessenger().getCell())
                .setNewPassword(pwd);
        LoginModel.getNet(context).setPassword(param, new RpcService.Callback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // A null body is treated the same as a network failure and gets the generic
                // network error text.
                if (baseResponse == null) {
                    view.hideLoading();
                    view.showError(context.getResources().getString(R.string.login_unify_net_error));
                } else {
                    if (baseResponse.errno == 0) {
                        // Loading is not hidden on this path, unlike every failure branch.
                        goFillNextInfo();
                    } else {
                        view.hideLoading();
                        // The server's own message wins when it is non-empty; a null or empty
                        // error falls back to the generic network error string.
                        view.showError(!TextUtils.isEmpty(baseResponse.error) ? baseResponse.error : context.getResources().getString(R.string.login_unify_net_error));
                        // The failure event is sent only while the store reports no login in
                        // progress; for example errno 5 with an empty error shows the generic text
                        // and, if not logged in, tracks errno 5.
                        if (!OneLoginFacade.getStore().isLoginNow()) {
                            new LoginOmegaUtil("tone_p_x_login_fail_sw")
                                    .add("errno", baseResponse.errno)
                                    .send();
                        }
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // IO failures never track an event, only show the generic message.
                view.hideLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }
}
