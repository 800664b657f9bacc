/*
 * Sends the first name, last name, email and promo code typed by the user to the set-email
 * service, using LoginStore's temporary token as the ticket, and branches on the errno in the
 * reply. Errno 0 saves the returned email through setAndSaveHideEmail and continues with
 * goFillNextInfo. Errno 41029 also saves it but stays on this page, showing the promo dialog when
 * the reply carries a promo config and an error otherwise. Every other errno, and any network
 * failure, hides loading and shows either the server's error text or the generic network message.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.IInputInfoPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.view.ability.IInputInfoView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 填写邮箱、姓名等信息并提交
 */
public class InputInfoPresenter extends LoginBaseFillerPresenter<IInputInfoView> implements IInputInfoPresenter {

    public InputInfoPresenter(IInputInfoView view, Context context) {
        super(view, context);
    }

    @Override
    public void fillInInfo() {
        view.showLoading(null);
        SetEmailParam setEmailParam = new SetEmailParam(context, getSceneNum());
        // The ticket here is the temporary token, not the getToken value that the set-password and
        // new-phone steps send.
        setEmailParam.setTicket(LoginStore.getInstance().getTemporaryToken())
                .setFirstName(view.getFirstName())
                .setLastName(view.getLastName())
                .setNewEmail(view.getEmail())
                .setPromoCode(view.getPromoCode());
        LoginModel.getNet(context).setEmail(setEmailParam, new RpcService.Callback<SetEmailResponse>() {
            @Override
            public void onSuccess(SetEmailResponse response) {
                switch (response.errno) {
                    case 0:
                        LoginStore.getInstance().setAndSaveHideEmail(response.email);
                        // Loading is left visible on this path only; every other branch hides it
                        // before showing anything.
                        goFillNextInfo();
                        break;
                    case 41029:
                        LoginStore.getInstance().setAndSaveHideEmail(response.email);
                        view.hideLoading();
                        if (response.promoConfig != null) {
                            view.showPromoDialog(response.promoConfig);
                        } else {
                            // Empty or null error text falls back to the generic network string.
                            // For example, errno 41029 with no promoConfig and error "" shows
                            // login_unify_net_error.
                            view.showError(TextUtils.isEmpty(response.error) ? context.getResources().getString(R.string.login_unify_net_error) : response.error);
                        }
                        break;
                    default:
                        view.hideLoading();
                        // Errno 51002 also sends the tone_p_x_email_reg event before the error is
                        // shown.
                        if (response.errno == 51002) {
                            new LoginOmegaUtil("tone_p_x_email_reg").send();
                        }
                        view.showError(TextUtils.isEmpty(response.error) ? context.getResources().getString(R.string.login_unify_net_error) : response.error);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // The IOException is not inspected, so the user only sees the generic
                // network-error message.
                view.hideLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }
}
