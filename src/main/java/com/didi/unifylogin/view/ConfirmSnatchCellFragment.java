/*
 * A prompt step that reports the confirm-snatch state and, when the inherited next button is
 * tapped, asks the shared presenter to move the login flow to the new-code state.
 */
package com.didi.unifylogin.view;

import android.view.View;

import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;

/**
 * 号码被占用页面
 */
public class ConfirmSnatchCellFragment extends AbsPromptFragment {

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CONFIRM_SNATCH;
    }

    @Override
    public void initListener() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state change is requested first, then two separate tracking events are built
                // and sent, each through its own LoginOmegaUtil instance.
                presenter.transform(LoginState.STATE_NEW_CODE);
                LoginOmegaUtil omegaUtil = new LoginOmegaUtil("tone_p_x_phoechge_change_ck");
                omegaUtil.send();
                LoginOmegaUtil loginOmegaUtil = new LoginOmegaUtil("tone_p_x_login_confm_ck");
                loginOmegaUtil.send();
            }
        });
    }
}
