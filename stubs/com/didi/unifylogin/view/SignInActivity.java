/*
 * Stand-in for the login SDK's sign-in screen (its phone and code pages are not in this tree).
 * The member gives the phone to sign in with (the last account's phone is filled in); the passport
 * server signs it in, the store keeps the account and the login listeners get this screen and the
 * token, as the SDK hands its own screen on. A refused phone is shown here and the screen stays;
 * leaving it with Back tells the listeners onCancel. The app's activity delegate takes part in
 * onCreate, before the screen's own.
 */
package com.didi.unifylogin.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class SignInActivity extends FragmentActivity {
    /** The scene number of a sign-in. */
    private static final int SCENE_LOGIN = 1;

    private EditText phone;
    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoginListeners.LoginBaseActivityDelegate delegate = OneLoginFacade.getConfigApi().getActivityDelegate();
        if (delegate != null) {
            delegate.onCreate(savedInstanceState, this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_sdk_sign_in);
        phone = findViewById(R.id.login_sdk_phone);
        error = findViewById(R.id.login_sdk_error);
        phone.setText(LoginStore.getInstance().getPhone());
        findViewById(R.id.login_sdk_sign_in).setOnClickListener(v -> signIn(phone.getText().toString().trim()));
    }

    private void signIn(String cell) {
        error.setText("");
        SignInByCodeParam param = new SignInByCodeParam(this, SCENE_LOGIN).setCell(cell);
        LoginModel.getNet(this).signInByCode(param, new RpcService.Callback<SignInByCodeResponse>() {
            @Override
            public void onSuccess(SignInByCodeResponse response) {
                if (response == null || response.errno != 0) {
                    refuse(response == null ? "no answer" : response.error);
                    return;
                }
                LoginStore.getInstance().saveLoginInfo(response.ticket, response.uid, response.cell);
                for (LoginListeners.LoginListener listener : ListenerManager.getLoginListeners()) {
                    listener.onSuccess(SignInActivity.this, response.ticket);
                }
            }

            @Override
            public void onFailure(IOException e) {
                refuse(String.valueOf(e.getMessage()));
            }
        });
    }

    private void refuse(String reason) {
        LoginLog.write("go2Login refused: " + reason);
        error.setText(getString(R.string.login_sdk_refused, reason));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        for (LoginListeners.LoginListener listener : ListenerManager.getLoginListeners()) {
            listener.onCancel();
        }
    }
}
