/*
 * Immutable, serializable description of a web page to open: URL, title, right menu, back target
 * and title-bar flags. Builder fills these from Intent extras or copies them from an existing
 * model. build() then rewrites the URL by appending the pairs parsed from the param string, plus
 * an optional timestamp "randomKey". newBuilder lets callers change one field, such as the right
 * menu, and build a new model.
 */
package com.didichuxing.rainbow.hybird.hybird;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HybridModel implements Serializable {
    private final String mUrl;
    private final String mTitle;
    private final String mRightMenu;
    private final String mRightMenuLink;
    private final Intent mTarget;
    private final boolean mHasTitleBar;
    private final boolean mHasGoBack;
    private final String mParams;
    private final boolean mShouldRewriteUrl;

    private HybridModel(Builder builder) {
        mUrl = builder.url;
        mTitle = builder.title;
        mRightMenu = builder.rightMenu;
        mRightMenuLink = builder.rightMenuLink;
        mTarget = builder.target;
        mHasTitleBar = builder.hasTitleBar;
        mHasGoBack = builder.hasGoBack;
        mShouldRewriteUrl = builder.shouldRewriteUrl;
        mParams = builder.params;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getRightMenu() {
        return mRightMenu;
    }

    public String getRightMenuLink() {
        return mRightMenuLink;
    }

    public Intent getTarget() {
        return mTarget;
    }

    public boolean hasTitleBar() {
        return mHasTitleBar;
    }

    public boolean hasGoBack() {
        return mHasGoBack;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Splits on '&' and trims each item. An item without '=' maps to "". Only the first '='
     * splits, so "a=b=c" gives a → "b=c". A later duplicate key overwrites an earlier one. Values
     * are kept as written, not decoded, and empty input gives an empty map.
     */
    static Map<String, String> parseQueryParameters(String text) {
        if (TextUtils.isEmpty(text)) {
            return Collections.emptyMap();
        }
        Map<String, String> parameters = new HashMap<String, String>();
        String[] params = text.trim().split("&");
        if (params != null && params.length > 0) {
            for (String item : params) {
                item = item.trim();
                int eqIndex = item.indexOf('=');
                if (-1 == eqIndex) {
                    parameters.put(item, "");
                } else {
                    String key = item.substring(0, eqIndex);
                    String value = item.substring(eqIndex + 1);
                    parameters.put(key, value);
                }
            }
        }
        return Collections.unmodifiableMap(parameters);
    }

    public static class Builder {
        private String url;
        private String title;
        private String rightMenu;
        private String rightMenuLink;
        private Intent target;
        private boolean hasTitleBar;
        private boolean hasGoBack;
        private String params;
        private boolean shouldRewriteUrl;

        public Builder() {

        }

        private Builder(HybridModel model) {
            url = model.mUrl;
            title = model.mTitle;
            rightMenu = model.mRightMenu;
            rightMenuLink = model.mRightMenuLink;
            target = model.mTarget;
            hasGoBack = model.mHasGoBack;
            hasTitleBar = model.mHasTitleBar;
            params = model.mParams;
            shouldRewriteUrl = model.mShouldRewriteUrl;
        }

        /**
         * Null extras leave every field at its Java default. That means no title bar and no
         * go-back, unlike the true defaults applied when a bundle is present.
         */
        public Builder(Intent intent) {
            this(intent.getExtras());
        }

        public Builder(Bundle bundle) {
            if (bundle != null) {
                String url = bundle.getString("webview_url");
                String title = bundle.getString("webview_title");
                String rightMenu = bundle.getString("webview_right_menu");
                String rightMenuLink = bundle.getString("webview_right_menu_link");
                // Missing keys default to showing a title bar and allowing go-back, with no URL
                // rewrite.
                final boolean hasTitleBar = bundle.getBoolean("webview_has_title_bar", true);
                final boolean hasGoBack = bundle.getBoolean("webview_has_go_back", true);
                final boolean shouldRewriteUrl = bundle.getBoolean("webview_extraparam", false);
                final String param = bundle.getString("webview_param");
                this.url = url;
                this.title = title;
                this.rightMenu = rightMenu;
                this.rightMenuLink = rightMenuLink;
                this.target = (Intent) bundle.getParcelable("webview_target");
                this.hasTitleBar = hasTitleBar;
                this.hasGoBack = hasGoBack;
                this.params = param;
                this.shouldRewriteUrl = shouldRewriteUrl;
            }
        }

        public Builder setRightMenu(String rightMenu) {
            this.rightMenu = rightMenu;
            return this;
        }

        public HybridModel build() {
            // Runs even when there is no URL, because the parsed map is only used inside the URL
            // branch.
            Map<String, String> parameters = parseQueryParameters(params);
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);

                // Rebuilds the URL from its encoded parts so that the extra pairs can be appended
                // after any existing query.
                Uri.Builder urlBuilder = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority())
                        .encodedPath(uri.getEncodedPath()).encodedQuery(uri.getEncodedQuery()).encodedFragment(uri.getEncodedFragment());
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    // appendQueryParameter encodes each key and value. HashMap order means the
                    // appended pairs may come out in any order.
                    urlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                if (shouldRewriteUrl) {
                    Set<String> keySet = uri.getQueryParameterNames();
                    if (!keySet.contains("randomKey")) {
                        urlBuilder.appendQueryParameter("randomKey", String.valueOf(System.currentTimeMillis()));
                    }
                }
                // The rewritten URL is written back into the builder, so the built model holds it.
                url = urlBuilder.build().toString();
            }
            return new HybridModel(this);
        }
    }
}
