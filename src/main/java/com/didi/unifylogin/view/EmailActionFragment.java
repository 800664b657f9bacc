/*
 * Reuses the info-action page for the email-action state, with both name inputs hidden.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.utils.LoginState;

/**
 * 激活邮箱页面
 */
public class EmailActionFragment extends InfoActionFragment {

    @Override
    protected void updateView() {
        // The parent update runs first, so the hiding below is applied after it.
        super.updateView();
        setNameVisibility(false);
        setLastNameVisibility(false);
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_EMAIL_ACTION;
    }
}
