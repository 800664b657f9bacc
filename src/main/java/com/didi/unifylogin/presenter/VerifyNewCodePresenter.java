/*
 * Submits the verification code for the new phone number and asks the server to change the
 * account's bound phone, then routes the flow by the returned errno. nextOperate sends the request
 * with the changeability check on. A confirmation dialog can resend it with the check off. Data
 * passes through the shared messenger (old cell, new cell, new code, new code type) and the token
 * in LoginStore. The phone and code-type accessors point the shared code screen at the new number
 * instead of the old one.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证新手机号的验证码，具体流程为：
 * 提交新手机号验证码
 * 变更手机号
 * 变更失败处理
 */
public class VerifyNewCodePresenter extends BaseCodePresenter {

    public VerifyNewCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        // The first submission keeps checkChangeable true, so the server can answer 41017 and the
        // user then decides in the dialog whether to resend without the check.
        setCell(false, true);
    }

    @Override
    public void setCell(final boolean isRealNameBack, boolean checkChangeable) {
        view.showLoading(null);
        // The typed code is written into the messenger before the request is built, because the
        // param reads the new code back from the messenger.
        messenger.setNewCode(view.getCode());
        // The request carries the old cell, the new cell, the new code and its type, with the
        // stored token as ticket.
        SetCellParam param = new SetCellParam(context, getSceneNum())
                .setCheckChangeable(checkChangeable)
                .setCell(messenger.getCell())
                .setNewCell(messenger.getNewCell())
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).setCell(param, new LoginServiceCallback<SetCellResponse>(view) {

            @Override
            protected boolean handleResponse(SetCellResponse response) {
                ((IVerifyCodeView) VerifyNewCodePresenter.this.view).hideLoading();
                // Only a call made after returning from real-name authentication reports its errno
                // to the result event.
                if (isRealNameBack) {
                    new LoginOmegaUtil("tone_p_x_real_name_auth_result_sw").add("errno", response.errno).send();
                }
                switch (response.errno) {
                    case 0:
                        // On success the new phone is saved to LoginStore before the flow finishes
                        // with RESULT_OK.
                        LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());
                        ((IVerifyCodeView) VerifyNewCodePresenter.this.view).onFlowFinish(Activity.RESULT_OK);
                        return true;
                    case 41003:
                        // A first 41003 starts the four-element check on the old cell; a 41003
                        // after returning from that check is only consumed by returning true.
                        if (!isRealNameBack) {
                            // 非实名认证返回时，发起四要素认证
                            CertificationController.checkFourElements(
                                    ((IVerifyCodeView) VerifyNewCodePresenter.this.view).getBaseActivity(),
                                    messenger.getCell());
                            new LoginOmegaUtil("tone_p_x_real_name_auth_sw").send();
                        }
                        return true;
                    case 41000:
                        transform(LoginState.STATE_CODE);
                        return true;
                    case 41017:
                        // The dialog shows the response text, or the error field when the text is
                        // empty.
                        showChangeDialog(TextUtils.isEmpty(response.text) ? response.error : response.text);
                        return true;
                    default:
                        ((IVerifyCodeView) VerifyNewCodePresenter.this.view).cleanCode();
                        // Any other errno clears the entered code and returns false, unlike the
                        // handled cases above, which return true.
                        return false;
                }
            }
        });
    }

    private void showChangeDialog(String msg) {
        view.showInfoDialog(null, msg, context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming resends with checkChangeable false; setCell reads
                        // view.getCode() again, so it uses whatever code is in the view at that
                        // moment.
                        setCell(false, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IVerifyCodeView)view).cleanCode();
                    }
                });
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // The list is built once on first call, so a later change in voice support is not
        // reflected.
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1,
                        context.getString(R.string.login_unify_choice_voice)));
            }
        }
        return choiceItems;
    }

    @Override
    public String getPhone() {
        // The code screen shows the new number, not the account's current one.
        return messenger.getNewCell();
    }

    @Override
    public int getCodeType() {
        // The code type is kept separately for the new number through the messenger's
        // new-code-type field.
        return messenger.getNewCodeType();
    }

    @Override
    public void setCodeType(int type) {
        messenger.setNewCodeType(type);
    }

}
