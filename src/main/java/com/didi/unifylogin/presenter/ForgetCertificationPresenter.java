/*
 * Runs the identity check in the forgot-password flow. The name, last name and ID number are read
 * from the view and stored in the shared messenger. They are then sent together with the cell,
 * code and code type that the messenger already holds. The reply goes through a
 * LoginServiceCallback built with the view. Errno 41004 moves on to setting a new password, and
 * errno 41010 shows the rejection. Each of these two cases also sends its own tracking event.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ICertificationPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICertificationView;

public class ForgetCertificationPresenter extends LoginBasePresenter<ICertificationView> implements ICertificationPresenter {

    public ForgetCertificationPresenter(ICertificationView view, Context context) {
        super(view, context);
    }

    @Override
    public void certification() {
        view.showLoading(null);
        // The values are saved to the messenger before the request is built, so the request reads
        // them back from the messenger and later steps can reuse them.
        messenger.setName(view.getName())
                .setLastName(view.getLastName())
                .setIdNum(view.getIdNum());
        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneNum())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setName(messenger.getName())
                .setLastName(messenger.getLastName())
                .setIdNum(messenger.getIdNum());

        LoginModel.getNet(context).forgetPassword(param, new LoginServiceCallback<BaseLoginSuccessResponse>(view) {
            @Override
            protected boolean handleResponse(BaseLoginSuccessResponse t) {
                switch (t.errno) {
                    case 41004:
                        transform(LoginState.STATE_SET_PWD);
                        new LoginOmegaUtil("tone_p_x_idcheck_success_sw").send();
                        break;
                    case 41010:
                        // The generic network error text is used when the server sends no message.
                        view.showError(!TextUtils.isEmpty(t.error) ? t.error : context.getResources().getString(R.string.login_unify_net_error));
                        new LoginOmegaUtil("tone_p_x_idcheck_fail_sw").send();
                        break;

                    default:
                        // Returning false tells LoginServiceCallback that this errno was not
                        // handled here, while true marks the response as handled.
                        return false;

                }
                return true;
            }
        });
    }


}
