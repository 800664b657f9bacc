/*
 * A blank screen that waits for a login result. initViews registers a LoginFacade callback, and
 * either outcome clears that callback, then opens MainActivity on success or logs out on failure,
 * and finishes the screen either way.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;

import butterknife.Bind;

import com.cynolio.droid.base.BaseEventActivity;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.AppUtils2;

public class LoginEmptyActivity extends BaseEventActivity {

    @Bind(R.id.rootView)
    View rootView;

    @Override
    protected View getLoadingTarget() {
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initViews() {
        LoginFacade.setCallback(new LoginFacade.LoginCallback() {
            @Override
            public void onSuccess() {
                LoginEmptyActivity.this.onLoginResult(true);
            }

            @Override
            public void onFailure() {
                LoginEmptyActivity.this.onLoginResult(false);
            }
        });
    }

    public void onLoginResult(boolean success) {
        // Clearing the callback first stops the facade from calling back into this finished
        // activity.
        LoginFacade.setCallback(null);
        if (success) {
            AppUtils2.startActivity(this,MainActivity.class);
            // Zero animations make the switch to MainActivity happen without a transition.
            overridePendingTransition(0, 0);
        } else {
            LoginFacade.logout(this);
        }
        finish();
    }

}
