/*
 * Changes the password by sending the old and new passwords from the view, the cell from the
 * messenger and the stored token as ticket. It uses a plain RpcService.Callback, so it hides
 * loading, checks for a null body and picks the error text itself. It logs an event for each
 * server answer that has a body.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IResetPasswordPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.view.ability.IRestPwdView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class ResetPwdPresenter extends LoginBasePresenter<IRestPwdView> implements IResetPasswordPresenter {

    public ResetPwdPresenter(IRestPwdView iRestPwdView, Context context) {
        super(iRestPwdView, context);
    }

    @Override
    public void resetPassword() {
        view.showLoading(null);
        ResetPasswordParam param = new ResetPasswordParam(context, messenger.getSceneNum())
                .setCell(messenger.getCell())
                .setPassword(view.getOldPwd())
                .setNewPassword(view.getNewPwd())
                .setTicket(LoginStore.getInstance().getToken());// 获取token值

        LoginModel.getNet(context).resetPassword(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse bodyArray) {
                view.hideLoading();
                // A null body is treated like a network error, and no event is logged.
                if (bodyArray == null) {
                    view.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                }

                if (bodyArray.errno != 0) {//reset failed
                    // The server's error text is shown when it is non-empty, otherwise the generic
                    // network error string. The failure event records the errno.
                    view.showError(!TextUtils.isEmpty(bodyArray.error) ? bodyArray.error : context.getResources().getString(R.string.login_unify_net_error));
                    new LoginOmegaUtil("tone_p_x_pswdchge_old_error_sw").add("errno", bodyArray.errno).send();
                } else {//reset success
                    // Success closes the flow with RESULT_OK before logging the success event.
                    view.onFlowFinish(Activity.RESULT_OK);
                    new LoginOmegaUtil("tone_p_x_pswdchge_success_sw").send();
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }

        });

    }
}
