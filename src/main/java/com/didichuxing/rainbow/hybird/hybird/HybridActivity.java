/*
 * Shows a web page inside a FusionWebView and acts as that web view's container. onCreate builds a
 * HybridModel from the launching Intent's extras and closes the activity unless the model's URL is
 * a network URL. It then sets the layout and the share button. Whenever a View is passed to
 * setContentView, initViews finds the title bar and web view, configures the web view, attaches
 * HybridWebViewClient and HybridChromeClient, and loads the URL. Those clients call back here for
 * titles, file choosing, URL handling and page events. Bridge modules reach the title bar through
 * updateUI and getModule. hybridModel is shared state: the title, back and view setup code read
 * it, and it is replaced when the right menu changes.
 */
package com.didichuxing.rainbow.hybird.hybird;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cynolio.droid.utils.StatusBarUtils;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.BaseHybridActivity;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.ImageModule;
import com.didichuxing.rainbow.hybird.hybird.JSBridgeModule.UserModule;
import com.didichuxing.rainbow.hybird.titlebar.TitleBar;
import com.didichuxing.rainbow.hybird.titlebar.WebTitleLeftView;
import com.didichuxing.rainbow.hybird.titlebar.WebTitleRightView;
import com.didichuxing.rainbow.hybird.webview.ViewFinder;
import com.didichuxing.rainbow.model.ShareModel;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.DialogUtils;

public class HybridActivity extends BaseHybridActivity
        implements HybridableContainer, UpdateUIHandler, FileChooserHost, ShareableContainer {
    /**
     * Assigned by initViews. It stays null until a layout containing a FusionWebView has been set,
     * and every caller null-checks it through getWebView.
     */
    protected FusionWebView webView;
    /**
     * Stored by showFileChooser and read once when request 150 returns, to decode the picked or
     * captured Uris.
     */
    private CaptureChooser fileChooser;
    /**
     * The pending WebView file callback. It is cleared right after it is answered, so each
     * callback receives exactly one value: the Uris, or null on cancel.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Built in onCreate from Intent extras. updateUI replaces it with a copy when the page sets a
     * new right menu.
     */
    private HybridModel hybridModel;

    private TitleBar titleBar;
    private WebTitleRightView rightTitleView;
    private WebTitleLeftView leftTitleView;
    private ShareModel shareModel;

    /**
     * Title-bar back taps follow the same target/history/finish order as handleBack.
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleBack();
        }
    };
    private final View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hybridModel == null) {

            }
        }
    };
    /**
     * While true, finish() always reports RESULT_OK to the caller. Nothing shown sets it to false.
     */
    private boolean setResultOnFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23+ this flag asks for dark status-bar icons on a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // If dark icons cannot be set, the status bar is tinted a translucent black instead (alpha
        // 0x55, about one third opaque).
        if (!StatusBarUtils.setDarkStatusIcon(this, true)) {
            StatusBarUtils.setTintColor(this, 0x55000000);
        }
        hybridModel = new HybridModel.Builder(getIntent()).build();
        if (hybridModel != null) {
            // The check uses the URL after Builder.build() has rewritten it. A null or non-http(s)
            // URL ends the activity before any layout is set.
            if (!URLUtil.isNetworkUrl(hybridModel.getUrl())) {
                finish();
                return;
            }
            hasTitleBar = hybridModel.hasTitleBar();
            boolean haveGoBack = hybridModel.hasGoBack();
            // Pages with neither a title bar nor a go-back option open with a fade instead of the
            // default transition.
            if (!hasTitleBar && !haveGoBack) {
                overridePendingTransition(R.anim.driver_sdk_alpha_in, R.anim.driver_sdk_alpha_out);
            }

            // With no title bar, the status bar is made transparent so the page can draw beneath
            // it.
            if (!hasTitleBar) {
                StatusBarUtils.setTransparentStatusBar(this);
            }
        }
        setContentView(R.layout.driver_sdk_activity_fusion);
        // shareModel is still null here, so the listener installed now shares with a null model.
        // shareContent then falls back to the web-view dialog.
        showShareButton();
    }

    /**
     * Both View overloads run initViews, so the title bar and web view are looked up whichever one
     * is used.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews(view, null);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The injected script pauses every audio and video element, catching errors one element at
        // a time. After that, the web view's focus, child views and native resources are released.
        super.onDestroy();
        Log.i("jdoe", "onDestroy");
        FusionWebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl("javascript:(function(){"
                    + "Array.prototype.slice.call(document.getElementsByTagName('audio')).concat("
                    + "Array.prototype.slice.call(document.getElementsByTagName('video')))"
                    + ".forEach(function(av){try{av.pause();}catch(e){console.log(e.stack);}});" + "})();");
            webView.clearFocus();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are dispatched by request code. Request 1 reloads the page, and
        // the image request codes are forwarded to ImageModule if the web view exports one.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    getWebView().reload();
                    break;
                case 100:
                case 101:
                case 103:
                case 104:
                case 105:
                case 106:
                case 110:
                    ImageModule imageModule = getModule(ImageModule.class);
                    if (imageModule != null) {
                        imageModule.handleActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 130:
                    imageModule = getModule(ImageModule.class);
                    if (imageModule != null) {
                        imageModule.handleActivityResult(requestCode, resultCode, data);
                    }
                    break;
                // A file-chooser result is decoded by the stored chooser when there is one, and
                // otherwise by the static CaptureChooser parser.
                case 150:
                    if (fileCallback != null) {
                        Uri[] result = fileChooser == null ?
                                CaptureChooser.parseResult(resultCode, data) : fileChooser.getResultUris(resultCode, data);
                        fileCallback.onReceiveValue(result);
                        fileCallback = null;
                    }
                    break;
            }
        } else if (requestCode == 150) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }

    /**
     * Unchecked cast of the instance the web view exports for clazz. It returns null until the web
     * view exists or when nothing is exported for that class.
     */
    protected final <T extends BaseHybridModule> T getModule(Class<T> clazz) {
        return (T) getExportModuleInstance(clazz);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 301:
                UserModule userModule = getModule(UserModule.class);
                if (userModule != null) {
                    // Location permission counts as granted only when the first result is granted.
                    // An empty result array, as when the request is interrupted, is reported as
                    // denied.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        userModule.handleLocationPermissionResult(true);
                    } else {
                        userModule.handleLocationPermissionResult(false);
                    }
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public FusionWebView getWebView() {
        return webView;
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final Object getExportModuleInstance(Class clazz) {
        FusionWebView webView = getWebView();
        if (webView != null) {
            return webView.getExportModuleInstance(clazz);
        }
        return null;
    }

    @Override
    public final UpdateUIHandler getUpdateUIHandler() {
        return this;
    }

    @Override
    public void onPageLoaded(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    /**
     * Needs a model, a title bar and a non-empty title. If the model has both right-menu text and
     * a link, the title is shown with the menu and the method returns early, so no left view is
     * installed. Otherwise, a back arrow is shown. The left view with back and close buttons is
     * added only when the web view can go back.
     */
    @Override
    public void setTitle(String title) {
        HybridModel hybridModel = this.hybridModel;
        if (hybridModel == null) {
            return;
        }
        TitleBar titleBar = getTitleBar();
        if (titleBar == null || TextUtils.isEmpty(title)) {
            return;
        }
        FusionWebView webView = getWebView();

        if (TextUtils.isEmpty(hybridModel.getRightMenu()) || TextUtils.isEmpty(hybridModel.getRightMenuLink())) {
            titleBar.setTitleHasBack(title, backClickListener);
        } else {
            titleBar.setTitle(title, backClickListener, hybridModel.getRightMenu(), menuClickListener);
            return;
        }
        WebTitleLeftView view = getLeftTitleView();
        if (view == null) {
            return;
        }
        if (webView == null || !webView.canGoBack()) {
            return;
        }
        view.setBackListener(backClickListener);
        // Close skips the page history and ends the activity, so finish() still sets RESULT_OK.
        view.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setLeftView(view);
    }

    @Override
    public void showFileChooser(WebView webView, ValueCallback<Uri[]> callback, CaptureChooser chooser) {
        // Any earlier pending callback is replaced by this one. Request code 150 ties the result
        // back to onActivityResult.
        this.fileCallback = callback;
        this.fileChooser = chooser;
        startActivityForResult(chooser.createCaptureIntent(), 150);
    }

    @Override
    public boolean handleUrl(String url) {
        // Returning false leaves URLs that HybridWebViewClient did not intercept to the web view.
        return false;
    }

    @Override
    public void updateUI(String key, Object... args) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            // args[0] is the menu text and the optional args[1] names a page JavaScript function.
            // For example, ("Help", "onHelp") shows "Help" and a tap runs javascript:onHelp();.
            // The model is rebuilt with the new menu so that later setTitle calls keep it.
            case "intent.action.SET_TITLE_BAR_RIGHT": {
                TitleBar titleBar = getTitleBar();
                if (titleBar == null || args == null || args.length <= 0) {
                    return;
                }
                String menu = String.valueOf(args[0]);
                String clickCallbackName = args.length < 2 ? null : String.valueOf(args[1]);
                if (hybridModel != null) {
                    hybridModel = hybridModel.newBuilder().setRightMenu(menu).build();
                }
                String title = titleBar.getTitle();
                titleBar.setTitle(title, backClickListener, menu, TextUtils.isEmpty(clickCallbackName) ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FusionWebView congWebView = getWebView();
                        if (congWebView != null) {
                            congWebView.loadUrl("javascript:" + clickCallbackName + "();");
                        }
                    }
                });
                break;
            }
            // Renames the title, then calls the optional JavaScript callback named in args[1] once
            // the name is set.
            case "intent.action.ACTION_SET_TITLE_BAR_NAME": {
                TitleBar titleBar = getTitleBar();
                if (titleBar == null || args == null || args.length <= 0) {
                    return;
                }
                String titleName = String.valueOf(args[0]);
                if (TextUtils.isEmpty(titleName)) {
                    return;
                }
                titleBar.setTitleName(titleName);
                String callbackName = args.length >= 2 ? String.valueOf(args[1]) : null;
                if (TextUtils.isEmpty(callbackName)) {
                    return;
                }
                FusionWebView congWebView = getWebView();
                if (congWebView != null) {
                    congWebView.loadUrl("javascript:" + callbackName + "();");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setShareModel(ShareModel mShareModel) {
        this.shareModel = mShareModel;
    }

    @Override
    public void showShareButton() {
        final ShareModel mShareModel = shareModel;
        final TitleBar titleBar = getTitleBar();
        final View rightTitleView = getRightTitleView();
        if (titleBar != null && rightTitleView != null) {
            if (rightTitleView.getVisibility() == View.GONE) {
                rightTitleView.setVisibility(View.VISIBLE);
            }
            titleBar.setRightView(rightTitleView);
            rightTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareContent(mShareModel);
                }
            });
        }
    }

    @Override
    public void hideShareButton() {
        View rightTitleView = getRightTitleView();
        if (rightTitleView != null) {
            rightTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void share(ShareModel mModel, ICallback.IPlatformShareCallback mCallback) {
        shareContent(mModel);
    }

    public final TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public FileChooser getFileChooser() {
        return new FileChooser(getWebView(), this);
    }

    public WebTitleRightView getRightTitleView() {
        return rightTitleView;
    }

    public WebTitleLeftView getLeftTitleView() {
        return leftTitleView;
    }

    /**
     * Priority is: launch the model's target Intent and finish, else step back through usable
     * history, else finish. Every path counts as handled.
     */
    @Override
    protected boolean handleBack() {
        boolean handled = false;
        WebView webView = getWebView();
        HybridModel mModel = hybridModel;
        Intent target = mModel != null ? mModel.getTarget() : null;
        do {
            if (target != null) {
                startActivity(target);
                finish();
            } else if (webView != null && hasBackHistory()) {
                webView.goBackOrForward(getBackSteps());
            } else {
                finish();
            }
            handled = true;
        } while (false);
        return handled;
    }

    private boolean hasBackHistory() {
        return getBackSteps() != null;
    }

    /**
     * Walks backward from the current history entry to the nearest one that is not the bundled
     * error page, and returns the negative offset to it. Example: entries A, error, C with current
     * index 2 skip index 1 and return -2. If every earlier entry is the error page, the result is
     * null, hasBackHistory is false, and back finishes the activity.
     */
    private Integer getBackSteps() {
        WebView webView = getWebView();
        Integer backSteps = null;
        if (webView != null && getWebView().canGoBack()) {
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            int currentIndex = backForwardList.getCurrentIndex();
            for (int index = currentIndex - 1; index >= 0; --index) {
                if (!"file:///android_asset/connect_error.html".equals(backForwardList.getItemAtIndex(index).getUrl())) {
                    int step = index - currentIndex;
                    backSteps = step < 0 ? step : null;
                    break;
                }
            }
            return backSteps;
        }
        return backSteps;
    }

    @Override
    public void onPageError(String url, int errorCode, String errorMsg) {
    }

    @Override
    public void finish() {
        if (setResultOnFinish) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Views are searched from the window's root view, not only inside the view passed in.
        ViewFinder viewFinder = new ViewFinder(rootView.getRootView());
        HybridModel mModel = hybridModel;
        // The title bar, left view and right view are created only when the model asks for a title
        // bar. setTitle runs after titleBar is assigned, because it returns early without one.
        if (mModel != null && mModel.hasTitleBar()) {
            titleBar = viewFinder.findView(TitleBar.class);
            leftTitleView = new WebTitleLeftView(this);
            rightTitleView = new WebTitleRightView(this);
            if (!TextUtils.isEmpty(mModel.getTitle())) {
                setTitle(mModel.getTitle());
            }
        }
        webView = viewFinder.findView(FusionWebView.class);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // Safe Browsing is turned off only on API 26+ and only when the ApolloManager toggle
            // allows it.
            if (ApolloManager.getToggle("rainbow_android_safe_broswer_switcher", false).allow()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settings.setSafeBrowsingEnabled(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21+, mixed content is loaded in compatibility mode rather than blocked
                // outright.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // The app's cached version name is appended to the web view's user agent after the
            // "didi.rainbow/" prefix.
            webView.appendUserAgent("didi.rainbow/" + AppUtils2.getCachedVersionName());
            webView.setWebViewClient(new HybridWebViewClient(this));
            webView.setWebChromeClient(new HybridChromeClient(this));
            if (mModel != null && !TextUtils.isEmpty(mModel.getUrl())) {
                webView.loadUrl(mModel.getUrl());
            }
        }
    }

    private void shareContent(ShareModel model) {
        // A non-null model opens the share dialog only if at least one channel is set. Otherwise
        // nothing happens.
        if (model != null) {
            if (model.mShareWXFriends != null || model.mShareWXCircle != null || model.mShareSMS != null
                    || model.channelModels != null) {
                DialogUtils.showShareDialog(this, model, null);
            }
        } else {
            // With no model, the dialog is given the web view instead. If there is no web view, a
            // short toast is shown.
            if (webView != null) {
                DialogUtils.showShareDialog(this, model, webView);
            } else {
                ToastHelper.showShortInfo(getActivity(), "暂不支持分享");
            }
        }
    }

}
