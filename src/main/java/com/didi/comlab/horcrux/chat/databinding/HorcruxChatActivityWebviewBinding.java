/*
 * Holds the web view activity layout's app bar, container, progress bar and toolbar as public
 * final fields, plus a protected WebViewViewModel that a subclass's setVm fills in. Static inflate
 * and bind methods build or attach the binding for R.layout.horcrux_chat_activity_webview; each
 * overload without a component argument forwards to the deprecated one with DataBindingUtil's
 * default component, which does the inflateInternal or bind call and casts the result.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.web.WebViewViewModel;
import com.google.android.material.appbar.AppBarLayout;

public abstract class HorcruxChatActivityWebviewBinding extends ViewDataBinding {
    public final AppBarLayout appbar;
    public final ConstraintLayout clContainer;
    public final ContentLoadingProgressBar progressBar;
    public final Toolbar toolbar;
    protected WebViewViewModel mVm;

    /**
     * Stores the views the subclass found; _localFieldCount goes to ViewDataBinding as the number
     * of observables to track.
     */
    protected HorcruxChatActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appbar, ConstraintLayout clContainer, ContentLoadingProgressBar progressBar,
        Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.clContainer = clContainer;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    /**
     * Subclasses register the vm for change notices and mark the binding dirty.
     */
    public abstract void setVm(WebViewViewModel vm);

    /**
     * Returns the last vm passed to setVm, or null before any.
     */
    public WebViewViewModel getVm() {
        return mVm;
    }

    public static HorcruxChatActivityWebviewBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityWebviewBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        return (HorcruxChatActivityWebviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_webview, root, attachToRoot, component);
    }

    /**
     * No parent view and no attaching; the caller places the root.
     */
    public static HorcruxChatActivityWebviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityWebviewBinding inflate(LayoutInflater inflater, Object component) {
        return (HorcruxChatActivityWebviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_webview, null, false, component);
    }

    /**
     * Attaches to a view that already holds this layout.
     */
    public static HorcruxChatActivityWebviewBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityWebviewBinding bind(View view, Object component) {
        return (HorcruxChatActivityWebviewBinding)bind(component, view, R.layout.horcrux_chat_activity_webview);
    }
}
