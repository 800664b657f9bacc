package com.didichuxing.rainbow.hybird.hybird;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Implemented by the screen that can start activities and receive their results for a WebView file
 * chooser.
 */
public interface FileChooserHost {
    /**
     * Called to show file chooser of WebView
     *
     * @param webView WebView
     * @param filePathCallback same as WebChromeClient.onShowFileChooser
     * @param fileChooser take care of building chooser intent
     */
    void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, CaptureChooser fileChooser);
}
