/*
 * Login choice screen: the passport and SSO buttons each start a login of that kind through
 * LoginFacade and close this screen. When the stored preference flag is set, a privacy dialog is
 * shown first; its callback clears the flag and asks for fine location permission only if it is
 * not yet granted.
 */
package com.didichuxing.rainbow.ui.activity;

import android.Manifest;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import butterknife.Bind;

import com.cynolio.droid.base.BaseEventActivity;
import com.cynolio.droid.utils.StatusBarUtils;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.DialogUtils;
import com.didichuxing.rainbow.utils.PermissionUtils;

public class LoginActivity extends BaseEventActivity{

    @Bind(R.id.rootView)
    View rootView;
    @Bind(R.id.passport_login)
    Button mPassportBtn;
    @Bind(R.id.sso_login)
    Button mSsoBtn;

    @Override
    protected View getLoadingTarget() {
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setTransparentStatusBar(this);
        mPassportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the application context, since this activity is finished right after.
                LoginFacade.login(LoginFacade.LoginSource.PASSPORT,getApplicationContext());

                LoginActivity.this.finish();
            }
        });

        mSsoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginFacade.login(LoginFacade.LoginSource.SSO,getApplicationContext());
                LoginActivity.this.finish();
            }
        });
        // The flag is cleared only inside the callback, so the dialog shows again on the next
        // start until that callback runs.
        if (AppUtils2.getPrefFlag()) {
            DialogUtils.showPrivacyDialog(this, new LocationPermissionCallback() {
                @Override
                public void onPermissionReady() {
                    AppUtils2.clearPrefFlag();
                    String[] notGrantedPermissions = PermissionUtils.getNotGrantedPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                    if (notGrantedPermissions.length > 0) {
                        // Requests only the permissions still missing, with request code 1.
                        ActivityCompat.requestPermissions(LoginActivity.this, notGrantedPermissions, 1);
                    }
                }
            });
        }
    }

    /**
     * Callback handed to DialogUtils.showPrivacyDialog; its onPermissionReady clears the flag and
     * requests location here.
     */
    public interface LocationPermissionCallback {
        void onPermissionReady();
    }
}
