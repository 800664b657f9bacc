/*
 * Loads and activates the email bound to the current account, sending the token from LoginStore as
 * the ticket on each request. getEmailState fetches the email info, stores the hidden email in the
 * inherited messenger and passes the status and activation time to the view. toActivate asks the
 * server to activate the email and shows a dialog on success. Both methods show a loading state
 * before calling the network.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IPreSetEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IPreSetEmailView;

import java.io.IOException;

public class PreSetEmailPresenter extends LoginBasePresenter<IPreSetEmailView> implements IPreSetEmailPresenter {

    public PreSetEmailPresenter(IPreSetEmailView iPreSetEmailView, Context context) {
        super(iPreSetEmailView, context);
    }

    @Override
    public void getEmailState() {
        view.showLoading(null);
        SimpleParam param = new SimpleParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).getEmailInfo(param, new LoginServiceCallback<GetEmailInfoResponse>(view) {
            @Override
            protected boolean handleResponse(GetEmailInfoResponse response) {
                // Any nonzero errno shows the error view and returns false; only errno 0 reaches
                // the messenger and view updates below.
                if (response.errno != 0) {
                    view.showErrorView();
                    return false;
                }
                messenger.setHideEmail(response.email);
                view.upDateByState(response.emailStatus, response.activationTime);
                return true;
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure produces no response for handleResponse, so this override
                // hides loading and shows the error view itself.
                view.hideLoading();
                view.showErrorView();
            }
        });
    }

    @Override
    public void toActivate() {
        view.showLoading(null);
        SimpleParam param = new SimpleParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).activateEmail(param, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                if (response.errno != 0) {
                    return false;
                }
                view.showActivateDialog();
                return true;
            }
        });
    }
}
