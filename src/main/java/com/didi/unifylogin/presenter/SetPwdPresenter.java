/*
 * Sets a new password for the account, taking it as an argument rather than from the view, and
 * sends it with the messenger's cell and the stored token as ticket.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ISetPwdView;

public class SetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView> implements ISetPwdPresenter {

    public SetPwdPresenter(ISetPwdView iFatherSetPwdView, Context context) {
        super(iFatherSetPwdView, context);
    }

    @Override
    public void setPassword(String newPwd) {
        view.showLoading(null);
        SetPasswordParam param = new SetPasswordParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getToken())
                .setCell(getMessenger().getCell())
                .setNewPassword(newPwd);
        LoginModel.getNet(context).setPassword(param, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                // Only errno 0 finishes the flow with RESULT_OK; any other errno returns false
                // from handleResponse and leaves the flow open.
                if (response.errno != 0) {
                    return false;
                }
                view.onFlowFinish(Activity.RESULT_OK);
                return true;
            }
        });
    }
}
