/*
 * Verifies the code entered during password recovery and routes the flow by the server's errno.
 * nextOperate saves the code in the shared messenger and sends it with the cell and code type. On
 * reply it moves to password setting or email verification, shows a dialog, or shows an error and
 * clears the code. getChoices extends the base choice list once and caches the result in
 * choiceItems.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.List;

public class ForgetPwdCodePresenter extends BaseCodePresenter {

    public ForgetPwdCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(null);
        messenger.setCode(view.getCode());
        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneNum())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType());

        LoginModel.getNet(context).forgetPassword(param, new RpcService.Callback<BaseLoginSuccessResponse>() {

            @Override
            public void onSuccess(BaseLoginSuccessResponse t) {
                view.hideLoading();
                // A null body is reported with the generic network error and skips the tracking
                // event below.
                if (t == null) {
                    view.showError(R.string.login_unify_net_error);
                    return;
                }

                switch (t.errno) {
                    case 41004:
                        transform(LoginState.STATE_SET_PWD);
                        break;
                    // Errno 41006 opens a dialog whose button ends the flow with RESULT_CANCELED.
                    case 41006:
                        showStatusExceptionPromptInfo();
                        break;
                    case 41012:
                        transform(LoginState.STATE_VERIFY_EMAIL);
                        break;
                    case 41015:
                        view.showIdentityAuthPromptInfo();
                        break;
                    default:
                        view.showError(TextUtil.isEmpty(t.error) ? context.getString(R.string.login_unify_net_error) : t.error);
                        view.cleanCode();
                        break;
                }
                // The tracking event is sent after every non-null response, including the state
                // transitions above, with the errno attached.
                new LoginOmegaUtil("tone_p_x_login_fail_sw").add("errno", t.errno).send();
            }

            @Override
            public void onFailure(IOException e) {
                // The entered code is kept on a network failure, so the same code can be submitted
                // again.
                view.hideLoading();
                view.showError(R.string.login_unify_net_error);
            }
        });
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // The list is built only while choiceItems is null, and later calls return the same cached
        // list, so the retrieve item is added at most once.
        if (choiceItems == null) {
            choiceItems = super.getChoices();
            // The item with id 2 is offered only when no user is currently logged in and retrieval
            // is not turned off in LoginPreferredConfig.
            if (!OneLoginFacade.getStore().isLoginNow() && !LoginPreferredConfig.isCloseRetrieve()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(2, context.getString(R.string.login_unify_choice_retrieve)));
            }
        }
        return choiceItems;
    }


    private void showStatusExceptionPromptInfo() {
        view.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_status_exception_title),
                context.getString(R.string.login_unify_verify_dialog_status_exception_message),
                context.getString(R.string.login_unify_verify_dialog_know_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.onFlowFinish(Activity.RESULT_CANCELED);
                    }
                });
    }

}
