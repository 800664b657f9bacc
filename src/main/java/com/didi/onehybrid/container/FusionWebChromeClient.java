package com.didi.onehybrid.container;

import android.webkit.WebChromeClient;

/** The chrome client of hybrid screens, bound to their web view. */
public class FusionWebChromeClient extends WebChromeClient {

    public FusionWebChromeClient(FusionWebView webView) {
    }
}
