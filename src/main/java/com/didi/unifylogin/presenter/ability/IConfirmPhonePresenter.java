/*
 * Presenter contract for phone confirmation, adding one identity request to the base presenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IConfirmPhonePresenter extends ILoginBasePresenter{
    void getIdentity();
}
