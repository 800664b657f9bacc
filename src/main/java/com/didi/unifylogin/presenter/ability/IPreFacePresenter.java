/*
 * Presenter contract for the step before face verification, adding one call that starts it.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IPreFacePresenter extends ILoginBasePresenter {
    void verifyFace();
}
