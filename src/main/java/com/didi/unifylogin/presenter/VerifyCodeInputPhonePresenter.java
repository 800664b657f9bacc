/*
 * Takes the new phone number to bind and rejects it when it matches the number supplied by the
 * text adapter. Otherwise it stores the number and moves to the new-code state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;

/**
 * 绑定新手机时候的输入手机号页面
 */
public class VerifyCodeInputPhonePresenter extends LoginBasePresenter<IInputNewPhoneView> implements IInputNewPhonePresenter {

    public VerifyCodeInputPhonePresenter(IInputNewPhoneView iFatherInputNewPhoneView, Context context) {
        super(iFatherInputNewPhoneView, context);
    }

    /**
     * 如果文案适配器提供了标题和副标题，用它们替换页面文案
     */
    @Override
    public void updateView() {
        super.updateView();
        String title = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneTitle(context);
        if (!TextUtils.isEmpty(title)) {
            view.setTitle(title);
        }

        String subTitle = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneSubTitle(context);
        if (!TextUtils.isEmpty(subTitle)) {
            view.setSubTitle(subTitle);
        }
    }

    @Override
    public void verifyPhone() {
        String newPhone = view.getPhone();
        // The comparison below runs on the normalized number, and the normalized form is also what
        // gets stored.
        newPhone = PhoneUtils.toNormalPhone(newPhone);
        String reservePhone = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneTel(context);
        // A null adapter number skips the check; a match shows a toast and returns without
        // changing the messenger or the state.
        if (reservePhone != null && reservePhone.equals(newPhone)) {
            ToastHelper.showShortInfo(context, context.getString(R.string.login_unify_str_input_new_phone));
            return;
        }
        // The number is stored under the messenger's new-cell field, which
        // VerifyCodeInputCodePresenter reads for its request and for getPhone.
        getMessenger().setNewCell(newPhone);
        transform(LoginState.STATE_NEW_CODE);
    }
}
