/*
 * Hosts the login web page. onCreate builds the login URL from UrlConfig, the project key and the
 * device id, wires the SDK listener and an internal state listener into SDKWebView, then loads the
 * page. Load results show or hide an error layout whose retry button reloads, and a completed
 * login finishes the activity. onDestroy detaches and destroys the web view.
 */
package com.didichuxing.ldapsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.didichuxing.ldapsdk.LoginSdk;
import com.didichuxing.ldapsdk.R;
import com.didichuxing.ldapsdk.config.UrlConfig;
import com.didichuxing.ldapsdk.util.DeviceIdProvider;
import com.didichuxing.ldapsdk.util.ProjectKeyReader;
import com.didichuxing.ldapsdk.listener.InternalStateListener;

import java.util.Map;

public class SDKLoginActivity extends Activity {

    private SDKWebView webView;
    private View errorLayout;
    private String loginUrl;
    private Map<String, String> extraHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_login);
        String projectKey = ProjectKeyReader.readProjectKey(this);
        // The base URL ends inside a percent-encoded redirect_uri value, so the project key and
        // each added pair are encoded with %26 and %3d to stay inside that value instead of
        // becoming outer query parameters.
        loginUrl = UrlConfig.loginUrl + projectKey + "%26login_mode%3doauth";
        String deviceId = DeviceIdProvider.getDeviceId(this);
        if (!TextUtils.isEmpty(deviceId)) {
            loginUrl += "%26device_id%3d" + deviceId;
        }

        webView = findViewById(R.id.webview);
        errorLayout = findViewById(R.id.ladp_layout_error);

        TextView mErrorRetry = findViewById(R.id.ladp_tv_error_retry);
        mErrorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLoginPage();
                errorLayout.setVisibility(View.GONE);
            }
        });

        //传递登录回调
        webView.setDataCallBack(LoginSdk.getInstance().getLoginListener());
        webView.setOnFinishLoginListener(new InternalStateListener() {
            @Override
            public void onLoadFinished() {
                webView.dismissLoading();
                errorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(String message) {
                // This callback can arrive after onDestroy has set webView to null; returning
                // early avoids touching the released view.
                if (webView == null) {
                    return;
                }
                webView.dismissLoading();
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoginFinished() {
                // Called for any non-http redirect the web view intercepts, with or without a
                // ticket.
                finish();
            }
        });

        loadLoginPage();
    }

    private void loadLoginPage() {
        if (!TextUtils.isEmpty(loginUrl)) {
            String url = loginUrl;
            // The provider is queried on every load, retries included, so its current value is
            // used each time.
            if (LoginSdk.getInstance().getLanguageProvider() != null) {
                url += "%26dchat-language%3d" + LoginSdk.getInstance().getLanguageProvider().getLanguage();
            }
            if (extraHeaders != null) {
                webView.loadUrl(url, extraHeaders);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy. The field is then nulled so that
        // late callbacks hit the guard in onLoadFailed.
        if (webView != null) {
            webView.removeAllViews();
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
