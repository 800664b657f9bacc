/*
 * Base presenter for info-filling pages. It adds a no-argument goFillNextInfo that reads the
 * current state from the view and passes it to the inherited goFillNextInfo(LoginState).
 */
package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;

public class LoginBaseFillerPresenter<V extends ILoginBaseFillerFragment> extends LoginBasePresenter<V> implements ILoginBaseFillerPresenter {
    public LoginBaseFillerPresenter(V view, Context context) {
        super(view, context);
    }

    @Override
    public void goFillNextInfo() {
        goFillNextInfo(view.getNowState());
    }
}
