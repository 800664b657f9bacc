/*
 * Hosts a FusionWebView page inside a fragment. onCreate turns the arguments into a HybridModel;
 * onViewCreated finds the title bar and WebView in the inflated layout, configures settings, user
 * agent and clients, and loads the URL if it is a network URL. It also acts as the file chooser
 * host: it keeps the pending callback and CaptureChooser between startActivityForResult and
 * onActivityResult under a shared request code. It also drives the title bar and the share button.
 * The page and URL hooks do nothing here, so subclasses can override them.
 */
package com.didichuxing.rainbow.hybird.hybird;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onekeyshare.callback.ICallback;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.rainbow.hybird.titlebar.TitleBar;
import com.didichuxing.rainbow.hybird.titlebar.WebTitleLeftView;
import com.didichuxing.rainbow.hybird.titlebar.WebTitleRightView;
import com.didichuxing.rainbow.hybird.webview.ViewFinder;
import com.didichuxing.rainbow.model.ShareModel;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.ShareUtils2;

public class HybridFragment extends Fragment implements UpdateUIHandler, FileChooserHost, ShareableContainer {

    private FusionWebView webView;
    private String currentUrl = "";
    private ShareModel shareModel;
    private HybridModel hybridModel;

    private WebTitleLeftView leftTitleView;
    private WebTitleRightView rightTitleView;
    private TitleBar titleBar;

    // file upload
    private CaptureChooser fileChooser;
    /**
     * Set by showFileChooser and cleared once answered in onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated and setTitle, which both read hybridModel.
        hybridModel = new HybridModel.Builder(getArguments()).build();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewFinder finder = new ViewFinder(view);
        // The title views are created only when the model asks for a title bar, so leftTitleView
        // and rightTitleView stay null otherwise.
        if (hybridModel.hasTitleBar()) {
            titleBar = finder.findView(TitleBar.class);
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }

            leftTitleView = new WebTitleLeftView(getActivity());
            rightTitleView = new WebTitleRightView(getActivity());
        }

        // 初始化webview
        webView = finder.findView(FusionWebView.class);
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            // When the named remote toggle is allowed, safe browsing is turned off; the setting
            // exists from Oreo on.
            if (ApolloManager.getToggle("rainbow_android_safe_broswer_switcher", false).isAllowed()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    webSettings.setSafeBrowsingEnabled(false);
                }
            }
            String appendUa = "didi.rainbow/" + AppUtils2.getCachedVersionName();
            webView.appendUserAgent(appendUa);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
                // blocking all mixed content.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            HybridWebViewClient webViewClient = new HybridWebViewClient(this);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new HybridChromeClient(this));
            String url = hybridModel.getUrl();
            // Non-network URLs, such as file or javascript URLs, are not loaded here.
            if (URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * 如果url有变化，则重新加载
     */
    public boolean loadUrlIfChanged(String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        // Only the part before the first "&" is compared, ignoring case, against the last URL
        // loaded here, while the full URL is what gets loaded. For example, after p?a=1&b=2, the
        // URL p?a=1&b=3 compares as p?a=1 and is not reloaded. currentUrl starts empty and is not
        // set by the initial load in onViewCreated.
        String cmpUrl = url;
        if (url.contains("&")) {
            int index = url.indexOf("&");
            cmpUrl = url.substring(0, index);
        }
        if (!currentUrl.equalsIgnoreCase(cmpUrl) && webView != null) {
            currentUrl = cmpUrl;
            webView.loadUrl(url);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebView webView = getWebView();
        if (null != webView) {
            // 停止播放声音
            String stopMediaCmd = "(function(){Array.prototype.slice.call(document.getElementsByTagName('audio')).concat(Array.prototype.slice.call(document.getElementsByTagName('video'))).forEach(function(av){try{av.pause();}catch(e){console.log(e.stack);}});})();";
            webView.loadUrl("javascript:" + stopMediaCmd);
            webView.clearFocus();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick still answers the pending callback with null, because WebView
        // expects every file request to be resolved.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 150 && filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            return;
        }
        if (requestCode == 150 && filePathCallback != null) {
            // With no stored chooser, the intent is parsed directly; with one, a written capture
            // file takes precedence over the intent.
            Uri[] result = fileChooser == null
                    ? CaptureChooser.parseResult(resultCode, data)
                    : fileChooser.getResultUris(resultCode, data);
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public WebTitleLeftView getLeftTitleView() {
        return leftTitleView;
    }

    public WebTitleRightView getRightTitleView() {
        return rightTitleView;
    }

    @Override
    public FusionWebView getWebView() {
        return webView;
    }

    @Override
    public FileChooser getFileChooser() {
        // Each call returns a fresh chooser bound to the current WebView, with this fragment as
        // its host.
        return new FileChooser(getWebView(), this);
    }

    @Override
    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    @Override
    public void showShareButton() {
        // Copied to a final local, so the click listener keeps this model even if setShareModel
        // later replaces the field.
        final ShareModel model = shareModel;
        if (model == null) {
            return;
        }

        TitleBar titleBar = getTitleBar();
        View rightView = getRightTitleView();
        // No button is shown without a model, a title bar or a right view, or when all four share
        // targets in the model are null.
        if (titleBar == null
                || rightView == null
                || (model.mShareWXFriends == null && model.mShareWXCircle == null && model.mShareSMS == null && model.channelModels == null)) {
            return;
        }
        getActivity();
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(model, null);
            }
        });
        titleBar.setRightView(rightView);
    }

    @Override
    public void hideShareButton() {
        View rightTitle = getRightTitleView();
        if (rightTitle != null) {
            rightTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void share(ShareModel shareModel, ICallback.IPlatformShareCallback iPlatformShareCallback) {
        ShareUtils2.shareAll(getActivity(), shareModel, iPlatformShareCallback);
    }

    @Override
    public Object getExportModuleInstance(Class moduleClass) {
        FusionWebView webView = getWebView();
        if (webView == null) {
            return null;
        }
        return webView.getExportModuleInstance(moduleClass);
    }

    @Override
    public void setTitle(String title) {
        if (getTitleBar() == null || TextUtils.isEmpty(title)) {
            return;
        }
        TitleBar titleBar = getTitleBar();
        FusionWebView webView = getWebView();
        // Without both a right menu label and its link, the bar shows the title with back. If the
        // WebView also has history, the left view gets back and a close that finishes the
        // activity. leftView is non-null here, because it is created together with the title bar
        // checked above.
        if ((TextUtils.isEmpty(hybridModel.getRightMenu()) || TextUtils.isEmpty(hybridModel.getRightMenuLink()))) {
            titleBar.setTitleHasBack(title, backClickListener);
            if (webView != null && webView.canGoBack()) {
                WebTitleLeftView leftView = getLeftTitleView();
                leftView.setBackListener(backClickListener);
                leftView.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
                titleBar.setLeftView(leftView);
            }
        } else {
            // With both the label and the link set, the right menu label is shown with the close
            // handler.
            titleBar.setTitle(title, backClickListener, hybridModel.getRightMenu(), closeClickListener);
        }
    }

    @Override
    public void updateUI(String event, Object... args) {
    }

    /**
     * Final, so subclasses cannot swap out the handler; the fragment itself receives updateUI
     * events.
     */
    @Override
    public final UpdateUIHandler getUpdateUIHandler() {
        return this;
    }

    @Override
    public void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, CaptureChooser fileChooser) {
        this.filePathCallback = filePathCallback;
        this.fileChooser = fileChooser;
        // The request code must match the one checked in onActivityResult. A new request
        // overwrites any callback still pending.
        startActivityForResult(fileChooser.createCaptureIntent(), 150);
    }

    /**
     * No-op hooks, overridden by subclasses such as ErrorPageFragment.
     */
    @Override
    public void onPageLoaded(String url) {
    }


    @Override
    public void onPageError(String url, int errorCode, String description) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public boolean handleUrl(String urlString) {
        return false;
    }
}
