package com.didichuxing.omega.sdk.analysis;

import android.webkit.WebChromeClient;

/**
 * The base of the app's web chrome clients: every callback keeps the platform's behaviour unless a
 * subclass overrides it (the SDK's page tracking is not part of this build).
 */
public class OmegaWebChromeClient extends WebChromeClient {
}
