/*
 * Presenter contract for the step before certification: checking the result and opening a
 * certification page by URL.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBaseFillerPresenter;

public interface IPreCertificationPresenter extends ILoginBaseFillerPresenter {
    void checkResult();
    void openCertification(String url);
}
