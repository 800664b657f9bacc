/*
 * WebView for the login flow. Loading a URL shows a non-cancelable dialog and arms a 5-second
 * timeout, and the WebViewClient turns page finishes, load errors and SSL errors into
 * InternalStateListener calls. Navigation to http(s) stays in the view, and URLs starting with
 * ssomdm go to the system. Any other URL is treated as the login redirect: its query parameters
 * are parsed, the ticket is stored and the parameters are passed to the LoginStateDataListener.
 * The handler and the loadFailed flag are shared between the timer and the client callbacks.
 */
package com.didichuxing.ldapsdk.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didichuxing.ldapsdk.util.LoadingDialogFactory;
import com.didichuxing.ldapsdk.listener.InternalStateListener;
import com.didichuxing.ldapsdk.listener.LoginStateDataListener;

import java.util.HashMap;

public class SDKWebView extends WebView {

    /**
     * Receives the parsed redirect parameters when a ticket is present; SDKLoginActivity sets it
     * from LoginSdk.
     */
    private LoginStateDataListener dataCallback;

    private Dialog loadingDialog;

    private InternalStateListener finishListener;

    /**
     * Created on the constructing thread. Its only queued work is the load-timeout runnable, so
     * removeCallbacksAndMessages(null) cancels exactly that timer.
     */
    private Handler handler = new Handler();

    /**
     * Set when an error with code -2 has been reported, so the later finish of the blank
     * replacement page does not report success. Reset on each loadUrl.
     */
    private boolean loadFailed;


    public SDKWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public SDKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    @Override
    public void loadUrl(String url) {
        // Only this one-argument overload resets the flag, shows the dialog and arms the timer.
        // The timer reports a failure with an empty message after 5000 ms unless onPageFinished or
        // an error with code -2 cancels it first.
        loadFailed = false;
        try {
            loadingDialog.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finishListener != null) {
                        finishListener.onLoadFailed("");
                    }
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("LoginSDK", "loadUrlCATCH;;;");
        }

        // The parent load runs even if showing the dialog threw.
        super.loadUrl(url);
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    private void initWebView(Context context) {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //关闭缩放控件
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式

        loadingDialog = LoadingDialogFactory.createLoadingDialog(context);

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Two cases blank the view: progress below 10, or code -2. Only code -2 with a
                // listener set marks the load failed, cancels the timer and reports. For example,
                // progress 5 with another code blanks the page silently and leaves the pending
                // timer to report an empty message. Past 10 percent, any other code reports the
                // description without blanking or cancelling the timer.
                if (getProgress() < 10 || errorCode == -2) {
                    loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    if (errorCode == -2 && finishListener != null) {
                        loadFailed = true;
                        handler.removeCallbacksAndMessages(null);
                        finishListener.onLoadFailed(description);
                    }
                } else {
                    if (finishListener != null) {
                        finishListener.onLoadFailed(description);
                    }

                }
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    Log.d("LoginSDK", "onReceivedErrorCATCH;;;");
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request; nothing proceeds past it.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try {
                    loadingDialog.dismiss();
                    // A finish below 40 percent is reported as a failure and the timer is left
                    // running. A finish at 40 or more counts as success only if no code -2 error
                    // was seen during this load. The catch also absorbs a missing finishListener.
                    if (getProgress() < 40) {
                        finishListener.onLoadFailed("");
                        Log.d("LoginSDK", "mInternalListener;;;");
                    } else if (!loadFailed) {
                        handler.removeCallbacksAndMessages(null);
                        finishListener.onLoadFinished();

                        Log.d("LoginSDK", "removeCallbacksAndMessages;;;=====" + getProgress());
                    }


                } catch (Exception e) {
                }

                Log.d("LoginSDK", url);


            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("LoginSDK", url);
                // Empty and http(s) URLs are loaded through the overridden loadUrl, so each
                // in-page navigation shows the dialog and restarts the timeout.
                if (TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                    return true;
                }

                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }

                // URLs with this prefix are handed through an implicit intent to whatever app
                // handles them; failures are only logged.
                if (url.startsWith("ssomdm")) {
                    try {
                        Uri uri1 = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setData(uri1);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("LoginSDK", "shouldOverrideUrlLoadingErrorCATCH;;;");
                    }
                    return true;
                }

                try {
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    String url_split = url.substring(url.indexOf("?") + 1);
                    Log.d("LoginSDK", url_split);
                    String[] retmap = url_split.split("&");
                    for (int i = 0; i < retmap.length; i++) {
                        String[] ret = retmap[i].split("=", 2);
                        dataMap.put(ret[0], ret.length > 1 ? Uri.decode(ret[1]) : "");
                    }

                    // Stored synchronously, before the callback runs, under the key
                    // LoginSdk.logout reads.
                    if (dataMap.containsKey("ticket")) {
                        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putString("sp_key_ticket", dataMap.get("ticket"));
                        editor.commit();

                        if (dataCallback != null) {

                            dataCallback.onLoginSuccess(dataMap);
                        }
                    }


                    // Runs for every such redirect, ticket or not, so the hosting activity
                    // finishes either way. The URL is then also offered to other apps, and a
                    // missing handler is ignored.
                    if (finishListener != null) {
                        finishListener.onLoginFinished();
                    }
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        context.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("LoginSDK", "=========error========ErrorCATCH;;;");

                    Log.d("LoginSDK", "=========error========");
                }


                // Always consumed, so the web view never loads these URLs itself.
                return true;
            }
        });


        // support Javascript
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                Log.d("LoginSDK", "progress:;" + newProgress);
                if (getProgress() < 40) {

                } else {
                    if (dataCallback != null) {
                    }

                }


            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

        });
        // Clears the app-wide CookieManager on each construction, so every login page starts
        // without earlier session cookies.
        clearCookies();


    }

    public void setDataCallBack(LoginStateDataListener callback) {
        dataCallback = callback;
    }

    public void setOnFinishLoginListener(InternalStateListener listener) {
        finishListener = listener;
    }


    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }


    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Cancels any pending timeout so it cannot report after detach. dismissLoading depends on
        // loadingDialog, which is null from here on.
        handler.removeCallbacksAndMessages(null);
        loadingDialog = null;
        dataCallback = null;
        finishListener = null;
    }


}
