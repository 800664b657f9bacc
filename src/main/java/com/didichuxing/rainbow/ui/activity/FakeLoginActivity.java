/*
 * Turns the query string of the link that opened this screen into single sign-on data. initViews
 * splits the query into key/value pairs, URL-decodes each value, saves the map under the SSO
 * preference key, shows a loading message and starts an SSO login through LoginFacade. Any
 * exception in that path is printed and the login is not started.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;

import butterknife.Bind;

import com.cynolio.droid.base.BaseEventActivity;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.filetype.AppConstants;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class FakeLoginActivity extends BaseEventActivity {

    @Bind(R.id.loading_target)
    View loadingTarget;

    @Override
    protected View getLoadingTarget() {
        return loadingTarget;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fakelogin;
    }

    @Override
    protected void initViews() {
        applyLabelAsTitle();
    }

    private void applyLabelAsTitle() {
        if(getIntent() != null) {
            String urlBase = getIntent().getDataString();
            try {
                // Takes everything after the first '?'; with no '?', indexOf gives -1, so the
                // whole string is parsed, and a null data string throws into the catch.
                String parameter = urlBase.substring(urlBase.indexOf("?")+1);
                String[] keyvalue = null;
                Map<String,String> map= new HashMap<>();
                String[] items = parameter.split("&");
                for (String item : items) {
                    // Limit 2 keeps any later '=' inside the value; a repeated key keeps its last
                    // value.
                    keyvalue = item.split("=", 2);
                    map.put(keyvalue[0], decodeParamValue(keyvalue));
                }
                showLoading(getString(R.string.loading_message));
                PreferenceUtils.putObject(AppConstants.ssoJsonKey,map);

                LoginFacade.loginFromActivity(this,LoginFacade.LoginSource.SSO);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    private String decodeParamValue(String[] keyvalue) {
        String value = keyvalue[1];
        try {
            value = URLDecoder.decode(keyvalue[1], "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }
}
