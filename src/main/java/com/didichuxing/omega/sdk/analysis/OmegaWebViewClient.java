package com.didichuxing.omega.sdk.analysis;

import android.webkit.WebViewClient;

/**
 * The base of the app's web view clients: every callback keeps the platform's behaviour unless a
 * subclass overrides it (the SDK's page tracking is not part of this build).
 */
public class OmegaWebViewClient extends WebViewClient {
}
