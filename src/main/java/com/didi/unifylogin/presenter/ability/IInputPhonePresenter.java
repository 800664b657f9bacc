/*
 * Presenter contract for the phone input screen: logging in with a source id, retrieving an
 * account, going to the next step and getting a token from a third-party login.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IInputPhonePresenter extends ILoginBasePresenter {

    void goLogin(int sourceId);

    void retrieveAccount();

    void nextOperate();

    void getThirdPartyToken(AbsThirdPartyLoginBase thirdPartyLoginBase);
}
