/*
 * Gives typed access to the message-received screen's toolbar, progress bar, refresh layout, tab
 * bar and view pager, and holds the MessageReceivedViewModel bound to that screen. All static
 * factories reach the layout horcrux_chat_activity_message_received: inflate through
 * ViewDataBinding.inflateInternal, bind through the inherited bind. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). Views are resolved by a subclass
 * and handed to the protected constructor, and that subclass also implements setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.received.MessageReceivedViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.google.android.material.tabs.TabLayout;

public abstract class HorcruxChatActivityMessageReceivedBinding extends ViewDataBinding {

    @NonNull
    public final CommonToolbar horcruxChatCommontoolbar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TabLayout tabBar;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Written by the subclass's setVm; it stays null until a model is set, which is what getVm
     * returns until then.
     */
    protected MessageReceivedViewModel mVm;

    /**
     * Every view arrives already found in the inflated layout; _localFieldCount tells the base
     * class how many observable values it may track, and the shown subclass passes 1 for the view
     * model.
     */
    protected HorcruxChatActivityMessageReceivedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CommonToolbar horcruxChatCommontoolbar, ProgressBar progressBar, SwipeRefreshLayout refreshLayout, TabLayout tabBar
        , ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.horcruxChatCommontoolbar = horcruxChatCommontoolbar;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.tabBar = tabBar;
        this.viewPager = viewPager;
    }

    /**
     * Besides storing the model, the shown implementation registers it for change callbacks and
     * schedules a rebind, so the toolbar follows the new model.
     */
    public abstract void setVm(@Nullable MessageReceivedViewModel vm);

    @Nullable
    public MessageReceivedViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent(), so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object.
     *
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static HorcruxChatActivityMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout under root, attaching it only when attachToRoot is true, and returns
        // the binding created for the inflated view.
        return ViewDataBinding.<HorcruxChatActivityMessageReceivedBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_message_received, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxChatActivityMessageReceivedBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the deprecated overload with the default component, so both paths share one
        // inflateInternal call.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object.
     *
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static HorcruxChatActivityMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with attachToRoot false gives a detached view; the caller must add
        // binding.getRoot() to a container itself.
        return ViewDataBinding.<HorcruxChatActivityMessageReceivedBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_message_received, null, false, component);
    }

    public static HorcruxChatActivityMessageReceivedBinding bind(@NonNull View view) {
        // Use this when the view was already inflated from this layout, rather than inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static HorcruxChatActivityMessageReceivedBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The base bind returns a general binding, so it is cast to this type for the caller.
        return (HorcruxChatActivityMessageReceivedBinding)bind(component, view, R.layout.horcrux_chat_activity_message_received);
    }
}
