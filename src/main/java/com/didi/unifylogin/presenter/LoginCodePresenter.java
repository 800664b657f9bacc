/*
 * Signs in with the code the user entered, plus the cell and code type kept in the shared
 * messenger, and routes on the reply's errno. Errno 0 goes to handToken. Errno 41012 stores the
 * verify-email texts and moves to the verify-email state. Errno 41015 asks the view to show
 * identity-auth prompt info. Anything else shows an error, clears the code field and logs a
 * failure event. After any non-null reply, a code-check event is sent with the errno, plus the uid
 * when it is positive. getChoices builds, once, the alternative ways offered for receiving a code.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入验证码信息后登录，请求后端
 */
public class LoginCodePresenter extends BaseCodePresenter {

    public LoginCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(null);
        // The code is stored in messenger before the request, so the request and later steps use
        // the same value.
        messenger.setCode(view.getCode());

        SignInByCodeParam param = new SignInByCodeParam(context, getSceneNum())
                .setCell(messenger.getCell())
                .setCodeType(messenger.getCodeType())
                .setCode(messenger.getCode());
        // A plain RpcService.Callback is used instead of LoginServiceCallback, so this class
        // handles null replies and network failures itself.
        LoginModel.getNet(context).signInByCode(param, new RpcService.Callback<SignInByCodeResponse>() {
            @Override
            public void onSuccess(SignInByCodeResponse response) {
                // A null reply shows the generic network error and returns before the code-check
                // event, so no event is logged for it.
                if(response == null){
                    view.hideLoading();
                    view.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                }
                switch (response.errno) {
                    case 0:
                        handToken(response);
                        break;
                    case 41012:
                        view.hideLoading();

                        // The texts are stored as their toString form, or null when the reply has
                        // none, and passed on through messenger's temp data.
                        messenger.setTempData(response.verifyEmailTexts == null ? null : response.verifyEmailTexts.toString());
                        transform(LoginState.STATE_VERIFY_EMAIL);
                        break;
                    case 41015:
                        view.hideLoading();
                        view.showIdentityAuthPromptInfo();
                        break;
                    default:
                        view.hideLoading();
                        view.showError(TextUtils.isEmpty(response.error) ? context.getResources().getString(R.string.login_unify_net_error) : response.error);
                        // The code field is cleared only on this default branch, so the user
                        // re-enters a code after a rejected attempt.
                        view.cleanCode();
                        new LoginOmegaUtil("tone_p_x_login_fail_sw").add("errno", response.errno).send();
                }
                // This event is sent for every errno, including 0, after the branch above has run.
                LoginOmegaUtil loginOmegaUtil = new LoginOmegaUtil("tone_p_x_login_code_check")
                        .add("errno", response.errno);
                // The uid is added only when positive. For example, a reply with uid 0 and errno
                // 41015 sends just the errno.
                if (response.uid > 0) {
                    loginOmegaUtil.add("uid", response.uid);
                }
                loginOmegaUtil.send();
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                // 网络错误
                view.showError(R.string.login_unify_net_error);
            }
        });
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // The list is built on the first call and cached in choiceItems. Later changes to
        // WhatsApp, voice or email availability are not reflected on later calls.
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
            // The WhatsApp option requires a listener that reports both code support and an
            // installed app. Inserting at index 0 into the new list puts it first.
            if (ListenerManager.getWhatsAppListener() != null && ListenerManager.getWhatsAppListener().supportWhatsAppVerificationCode() && ListenerManager.getWhatsAppListener().whatsAppInstalled()) {
                choiceItems.add(0, new LoginChoicePopUtil.ChoiceItem(4, context.getString(R.string.login_unify_choice_whatsapp)));
            }
            // The voice option is offered only when messenger reports voice support.
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
            }
            // The email-code option is offered only when getHideEmail returns non-empty text.
            if (!TextUtils.isEmpty(messenger.getHideEmail())) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(3, context.getString(R.string.login_unify_choice_email_code)));
            }
        }
        // Returns an empty list when none of the three conditions hold.
        return choiceItems;
    }
}
