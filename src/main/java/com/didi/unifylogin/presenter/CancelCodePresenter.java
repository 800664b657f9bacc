/*
 * Submits an account deletion request once the user has entered a verification code. It then
 * either ends the flow or shows the server's error. The request is filled from the shared
 * messenger (cell and code type), the view (entered code) and the login store's token. Results
 * reach the view only through the asynchronous callback.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CancelCodePresenter extends BaseCodePresenter {

    public CancelCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }


    @Override
    public void nextOperate() {
        view.showLoading(null);
        DeleteAccountParam param = new DeleteAccountParam(context, getSceneNum())
                .setCell(messenger.getCell())
                .setCode(view.getCode())
                .setCodeType(messenger.getCodeType())
                .setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).deleteAccount(param, new RpcService.Callback<DeleteAccountResponse>() {

            @Override
            public void onSuccess(DeleteAccountResponse t) {
                view.hideLoading();
                // A null response is handled like a network failure and shows the generic error
                // message.
                if (t == null) {
                    view.showError(R.string.login_unify_net_error);
                    return;
                }
                switch (t.errno) {
                    // Only errno 0 counts as success, and the flow closes with RESULT_OK.
                    case 0:
                        view.onFlowFinish(Activity.RESULT_OK);
                        break;
                    default:
                        // The generic network error text is used when the server sends no message.
                        view.showError(TextUtil.isEmpty(t.error)
                                ? context.getString(R.string.login_unify_net_error) : t.error);
                        // The entered code is cleared, so the user must type a fresh one before
                        // retrying.
                        view.cleanCode();
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showError(R.string.login_unify_net_error);
                e.printStackTrace();
            }
        });
    }
}
