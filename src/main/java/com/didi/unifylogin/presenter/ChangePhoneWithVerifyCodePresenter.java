/*
 * A verification-code presenter whose nextOperate is empty, so confirming a code on this screen
 * sends no request and changes no state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.view.ability.IVerifyCodeView;

public class ChangePhoneWithVerifyCodePresenter extends BaseCodePresenter {

    public ChangePhoneWithVerifyCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {

    }
}
