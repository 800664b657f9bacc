/*
 * Web fragment that shows an error image when a page fails to load and hides it once a page loads;
 * every other behaviour comes from its parent.
 */
package com.didichuxing.rainbow.hybird.hybird;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didichuxing.rainbow.R;

public class ErrorPageFragment extends HybridFragment {

    private ImageView errorView;

    /**
     * The arguments carry the URL and switch the title bar off; the parent reads both through
     * HybridModel in onCreate.
     */
    public synchronized static ErrorPageFragment newInstance(String url) {
        ErrorPageFragment fragment = new ErrorPageFragment();
        Bundle args = new Bundle();
        args.putString("webview_url", url);
        args.putBoolean("webview_has_title_bar", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.driver_sdk_fragment_fusion, container, false);
        // The layout must contain the iv_error image, since both page callbacks use errorView
        // directly.
        errorView = (ImageView) root.findViewById(R.id.iv_error);
        return root;
    }

    @Override
    public void onPageLoaded(String url) {
        super.onPageLoaded(url);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageError(String url, int errorCode, String description) {
        super.onPageError(url, errorCode, description);
        errorView.setVisibility(View.VISIBLE);
    }
}
