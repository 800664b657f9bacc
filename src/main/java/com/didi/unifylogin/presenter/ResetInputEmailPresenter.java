/*
 * Submits a replacement email for the account and moves the flow to the code-entry state when the
 * server accepts it.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IInputEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IInputEmailView;

public class ResetInputEmailPresenter extends LoginBasePresenter<IInputEmailView> implements IInputEmailPresenter {


    public ResetInputEmailPresenter(IInputEmailView iInputEmailView, Context context) {
        super(iInputEmailView, context);
    }

    @Override
    public void resetEmail() {
        view.showLoading(null);
        // The new email is written to the shared messenger first and the request reads it back
        // from there, so the messenger holds the same address that was sent.
        messenger.setNewEmail(view.getNewEmail());
        ResetEmailParam param = new ResetEmailParam(context, getSceneNum())
                .setNewEmail(messenger.getNewEmail())
                .setCell(messenger.getCell())
                .setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).resetEmail(param, new LoginServiceCallback<SetEmailResponse>(view) {
            @Override
            protected boolean handleResponse(SetEmailResponse response) {
                // Errno 51002 only logs an event. It still falls through to the check below and
                // returns false, because success here is errno 41000, not 0.
                if (response.errno == 51002) {
                    new LoginOmegaUtil("tone_p_x_email_reg").send();
                }

                if (response.errno != 41000) {
                    return false;
                }
                transform(LoginState.STATE_CODE);
                return true;
            }
        });
    }

}
