/*
 * Sets up a JavaScript-enabled WebView with DOM storage, app cache, database and geolocation, and
 * prefixes its user agent with "zhushou" and the cached app version name. The WebViewClient
 * installed in initWebView serves a few script, style and font files from the APK assets instead
 * of the network. It hands tel:, mailto: and other non-http links to system activities. It also
 * reports page-finish and early load errors to the listeners set through setPageFinish and
 * setDataCallBack. Network images stay blocked until the first page finishes loading.
 */
package com.didichuxing.rainbow.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynolio.droid.utils.network.NetworkUtils;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.ui.callback.WebDataCallback;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CustomWebview extends WebView implements View.OnLongClickListener {

    /**
     * File names served from assets. A request matches only when the text after its last slash
     * equals one of these exactly, so a URL ending in "ionic.min.css?v=1" still goes to the
     * network.
     */
    private List<String> localAssets = new ArrayList<>();
    private Context appContext;
    /**
     * Read on each onReceivedError call, so setting it after construction still takes effect; null
     * means errors are not reported.
     */
    private WebDataCallback dataCallback;
    private PageFinish pageFinishListener;

    public CustomWebview(Context context) {
        super(context);
        // In the layout editor preview the view is left unconfigured; the same check guards the
        // other two constructors.
        if (isInEditMode()) {
            return;
        }
        initWebView(context);
    }

    public CustomWebview(Context context, AttributeSet attributes) {
        super(context, attributes);
        if (isInEditMode()) {
            return;
        }
        initWebView(context);
    }

    public CustomWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        initWebView(context);
    }

    public void setPageFinish(PageFinish listener) {
        pageFinishListener = listener;
    }

    private void initWebView(Context context) {
        appContext = context;
        localAssets.add("ionic.bundle.min.js");
        localAssets.add("ionic.min.css");
        localAssets.add("ionicons.ttf");

        getSettings().setJavaScriptEnabled(true);
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibilityTraversal");
        removeJavascriptInterface("accessibility");
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setBuiltInZoomControls(false);// 原网页基础上缩放
        getSettings().setUseWideViewPort(true);
        // Images are blocked while the page loads and unblocked in onPageFinished, so text renders
        // before images are fetched.
        getSettings().setBlockNetworkImage(true);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // The cache path comes from the application context, while the database path is a private
        // "database" directory that the geolocation database shares.
        String appCachePath = RainbowAppDelegate.getAppContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCachePath);
        String databasePath = this.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        getSettings().setDatabasePath(databasePath);
        getSettings().setGeolocationEnabled(true);// 启用地理定位
        getSettings().setGeolocationDatabasePath(databasePath);// 设置定位的数据库路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        getSettings().setAllowFileAccess(true);// 设置可以访问文件
        getSettings().setAppCacheEnabled(true);// 启用Application Cache
        getSettings().setDatabaseEnabled(true);
        String ua = getSettings().getUserAgentString();
        // The default user agent is kept and prefixed, so it reads "zhushou", a space, the cached
        // version name, a space, then the platform string.
        ua = "zhushou " + AppUtils2.getCachedVersionName() + " " + ua;
        getSettings().setUserAgentString(ua);
        Logger2.logDebug("ua="+getSettings().getUserAgentString());
        //设置cache模式
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Connectivity is checked only once, at construction: a view built while offline keeps
            // reading only from cache until the cache mode is changed again.
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /*
             * 在接收HTTP错误时回调该方法,errorCode - 来自于WebViewClient定义的ERROR_*常量
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only errors near the start of a load (progress under 10) or a failed DNS lookup
                // replace the page; other errors leave the partly loaded content in place.
                if (getProgress() < 10 || errorCode == ERROR_HOST_LOOKUP) {
                    // Loads an empty HTML document so the WebView's own error page is not shown,
                    // then reports the description to the data callback if one is set.
                    loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    if (dataCallback != null) {
                        dataCallback.onReceivedError(description);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.getCookie(url);
                // Lifts the image block set in initWebView; it stays lifted for all later loads in
                // this view.
                getSettings().setBlockNetworkImage(false);
                if (pageFinishListener != null) {
                    pageFinishListener.onPageFinish(url);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                int lastSlash = url.lastIndexOf("/");
                if (lastSlash < 0) {
                    return super.shouldInterceptRequest(view, url);
                }
                //从url中取出缓存资源名称
                final String lastPath = url.substring(lastSlash + 1);
                //若该资源不在缓存列表中，继续使用网络请求
                if (!localAssets.contains(lastPath)) {
                    return super.shouldInterceptRequest(view, url);
                }

                // The MIME type comes from the file name: "js" and "css" must be suffixes, while
                // "ttf" may appear anywhere in the name.
                String mime = "";
                if (lastPath.endsWith("js")) {
                    mime = "text/javascript";
                } else if (lastPath.endsWith("css")) {
                    mime = "text/css";
                } else if (lastPath.contains("ttf")) {
                    mime = "application/x-font-ttf";
                }

                // mime still holds the empty literal it started with only when none of the three
                // checks matched, so the request goes to the network.
                if (mime == "") {
                    return super.shouldInterceptRequest(view, url);
                }

                //根据该资源对应的格式，和指定的相对路径查找该文件，取出该文件的数据流
                InputStream stream = null;
                WebResourceResponse response = null;
                try {
                    // If the asset cannot be opened, response stays null. Returning null lets the
                    // WebView fetch the URL itself.
                    stream = appContext.getAssets().open(lastPath);
                    response = new WebResourceResponse(mime, "utf-8", stream);
                    Logger2.logDebug(lastPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger2.logError(e.getMessage());
                }
                return response;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the request, so pages with bad certificates do
                // not load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // support call phone in webView
                if (url.startsWith("tel:")) {
                    // tel: links open the dialer through ACTION_VIEW and are consumed even when no
                    // activity handles them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        appContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger2.logError(e.getMessage());
                    }
                    return true;
                }else if (url.startsWith("mailto:")) {
                    // mailto: links go to an ACTION_SENDTO handler, and the WebView never loads
                    // them itself.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(url));
                    try {
                        appContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger2.logError(e.getMessage());
                    }
                    return true;
                }
                // other schemes are handed to the system
                if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https")) {
                    // The "http" prefix test also covers "https". Any other scheme, such as a
                    // custom app link, is sent as a browsable intent, and failures are swallowed.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        appContext.startActivity(intent);
                    } catch (Exception e) {
                        // no activity can handle this link
                    }
                    // Returning true here keeps the WebView from trying to load the scheme,
                    // whether or not an activity was started.
                    return true;
                }
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // A null hit test result means the navigation was not started by a touch on the
                // page, so the URL is loaded in this same view.
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
                // Returning false lets the WebView load http(s) links started by touches itself.
                return false;
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                // Takes focus back after a zoom change, from both the normal and touch paths.
                requestFocus();
                requestFocusFromTouch();
            }

        });
    }

    public void setDataCallBack(final WebDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public WebDataCallback getCallback() {
        return dataCallback;
    }


    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface ImageLongClickListener {

        void onImageLongClick(String imageUrl);
    }

    private ImageLongClickListener longClickListener;

    @Override
    public boolean onLongClick(View v) {
        final HitTestResult result = getHitTestResult();
        if (result.getType() == HitTestResult.IMAGE_TYPE) {
            longClickListener.onImageLongClick(result.getExtra());
        }
        // Returns false so the long press is not consumed and default handling still runs.
        return false;
    }
    
    /**
     * Called from onPageFinished with the finished URL, after network images have been unblocked.
     */
    public interface PageFinish{

        void  onPageFinish(String url);
    }
}
