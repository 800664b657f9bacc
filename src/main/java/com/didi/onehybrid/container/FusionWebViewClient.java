package com.didi.onehybrid.container;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The web view client of hybrid screens; pages load in the view itself. */
public class FusionWebViewClient extends WebViewClient {

    public FusionWebViewClient(HybridableContainer container) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** The bridge follows the page that the view now shows. */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view instanceof FusionWebView) {
            ((FusionWebView) view).pageStarted(url);
        }
    }
}
