/*
 * Forwards two Chrome client events to the ShareableContainer host. Page titles go to setTitle,
 * and file-chooser requests go to the host's FileChooser.
 */
package com.didichuxing.rainbow.hybird.hybird;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.onehybrid.container.FusionWebChromeClient;

public class HybridChromeClient extends FusionWebChromeClient {
    private final ShareableContainer host;

    public HybridChromeClient(ShareableContainer host) {
        super(host.getWebView());
        this.host = host;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Titles ending in "htm" or "html", such as a bare file name, are not shown.
        if (!TextUtils.isEmpty(title) && !title.endsWith("htm") && !title.endsWith("html")) {
            host.setTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells WebView the callback will be answered later.
        host.getFileChooser().openFileChooser(webView, filePathCallback, fileChooserParams);
        return true;
    }
}
