/*
 * Verifies the code typed for a new phone number and stores the returned access token in the
 * shared messenger. nextOperate runs getKey, which copies the code from the view into the
 * messenger, sends it with the new cell and closes the flow with RESULT_OK on success. getPhone,
 * getCodeType and setCodeType read and write the messenger's new-phone fields. getChoices offers a
 * voice option only when the messenger reports voice support.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定新手机时候的验证码输入页面
 */

public class VerifyCodeInputCodePresenter extends BaseCodePresenter {

    public VerifyCodeInputCodePresenter(IVerifyCodeView iFatherVerifyCodeView, Context context) {
        super(iFatherVerifyCodeView, context);
    }

    /**
     * 如果文案适配器提供了标题，用它替换页面标题
     */
    @Override
    public void updateView() {
        super.updateView();
        String title = LoginPreferredConfig.getTextAdapter(messenger).getInputCodeTitle(context);
        if (!TextUtils.isEmpty(title)) {
            view.setTitle(title);
        }
    }

    @Override
    public void nextOperate() {
        getKey();
    }

    private void getKey() {

        // The code is routed through the messenger, so the request reads the same value that the
        // messenger keeps.
        messenger.setNewCode(view.getCode());
        String mobile = messenger.getNewCell();
        String code = messenger.getNewCode();
        view.showLoading(null);

        VerifyCodeParam param = new VerifyCodeParam(context, messenger.getSceneNum())
                .setCell(mobile)
                .setCode(code);
        LoginModel.getNet(context).verifyCode(param, new RpcService.Callback<VerifyCodeResponse>() {
            @Override
            public void onSuccess(VerifyCodeResponse bodyArray) {
                view.hideLoading();
                if (bodyArray == null) {
                    view.showError(R.string.login_unify_net_error);
                    return;
                }

                if (bodyArray.errno != 0) {
                    view.showError(TextUtils.isEmpty(bodyArray.error) ? context.getString(R.string.login_unify_net_error) : bodyArray.error);
                    // On a server error the entered code is cleared so the user can type it again;
                    // on a null body or a transport failure it is kept.
                    view.cleanCode();
                    return;
                }
                // The access token is saved in the messenger before the flow finishes.
                messenger.setVerifyCOdeKey(bodyArray.access_token);
                view.onFlowFinish(Activity.RESULT_OK);
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showError(R.string.login_unify_net_error);
                e.printStackTrace();
            }
        });
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // The list is built once and cached in choiceItems, so a later change to isVoiceSupport
        // does not alter it. Without voice support the list stays empty.
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
            }
        }
        return choiceItems;
    }

    @Override
    public String getPhone() {
        return messenger.getNewCell();
    }

    @Override
    public int getCodeType() {
        return messenger.getNewCodeType();
    }

    @Override
    public void setCodeType(int type) {
        messenger.setNewCodeType(type);
    }

}
