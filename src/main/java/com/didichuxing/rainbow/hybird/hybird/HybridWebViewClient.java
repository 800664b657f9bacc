/*
 * Routes web-view navigation and page events to the ShareableContainer host. FusionWebViewClient
 * gets the first chance at every URL. After that, tel, thanos and unidriver schemes are opened
 * outside the page, and anything left over is decided by host.handleUrl. Page start and finish are
 * reported to the host, and a non-empty page title is passed on. A load error replaces the page
 * with a bundled error page, shows a toast and notifies the host.
 */
package com.didichuxing.rainbow.hybird.hybird;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.thanos.weex.ThanosBridge;
import com.didichuxing.rainbow.RainbowAppDelegate;

public class HybridWebViewClient extends FusionWebViewClient {
    private final ShareableContainer host;

    public HybridWebViewClient(ShareableContainer host) {
        super(host);
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        do {
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            Uri requestUri = Uri.parse(url);
            String scheme = requestUri.getScheme();
            // A failed dial or view launch, for example when no app can handle it, breaks out of
            // the switch, and the URL falls through to host.handleUrl. NEW_TASK is added to the
            // launched Intent.
            switch (scheme) {
                case "tel":
                    try {
                        host.getActivity().startActivity(new Intent("android.intent.action.DIAL", requestUri).addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK));
                        return true;
                    } catch (Exception e) {
                        break;
                    }
                case "thanos":
                    // thanos URLs are always consumed after being handed to ThanosBridge.
                    ThanosBridge.routeToThanosPageWithUrl(host.getActivity(), url, null);
                    return true;
                case "unidriver":
                    try {
                        host.getActivity().startActivity(new Intent("android.intent.action.VIEW", requestUri).addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK));
                        return true;
                    } catch (Exception e) {
                        break;
                    }
            }
        } while (false);
        return host.handleUrl(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        host.onPageLoaded(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        host.onPageFinished(url);
        final String title = view.getTitle();
        // Same title filter as the Chrome client, applied to the finished page's title.
        if (!TextUtils.isEmpty(title) && !title.endsWith("htm") && !title.endsWith("html")) {
            host.setTitle(title);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // HybridActivity's back-step search skips this error-page URL, so going back does not land
        // on it.
        view.loadUrl("file:///android_asset/connect_error.html");
        Context context = RainbowAppDelegate.getAppContext();
        Toast.makeText(context, "加载失败，请重试", Toast.LENGTH_LONG).show();
        host.onPageError(failingUrl, errorCode, description);
    }
}
