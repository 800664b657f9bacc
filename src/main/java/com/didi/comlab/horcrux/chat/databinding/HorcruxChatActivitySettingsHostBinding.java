/*
 * Declares the binding for the conversation settings host screen. It holds a RecyclerView and a
 * CommonToolbar as final fields and a ConversationSettingsHostViewModel variable with a getter and
 * an abstract setter. Static factories inflate or bind the settings host layout and cast the
 * result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.settings.ConversationSettingsHostViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivitySettingsHostBinding extends ViewDataBinding {

    /**
     * Takes the two views from the subclass after it has mapped the layout; the local field count
     * sets how many observer slots ViewDataBinding keeps.
     */
    protected HorcruxChatActivitySettingsHostBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recycler, CommonToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.toolbar = toolbar;

    }

    public final RecyclerView recycler;

    public final CommonToolbar toolbar;

    /**
     * Holds the last view model handed to setVm; it is null until set.
     */
    protected ConversationSettingsHostViewModel mVm;

    /**
     * Abstract, so the concrete binding decides how the view model reaches the recycler and
     * toolbar.
     */
    public abstract void setVm(ConversationSettingsHostViewModel Vm);

    public ConversationSettingsHostViewModel getVm() {
        return mVm;
    }


    /**
     * Uses the default binding component from DataBindingUtil.getDefaultComponent() and defers to the deprecated overload that
     * takes a component.
     */
    public static HorcruxChatActivitySettingsHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static HorcruxChatActivitySettingsHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the settings host layout, attaching to root only when attachToRoot is true.
        return (HorcruxChatActivitySettingsHostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_settings_host, root, attachToRoot, component);
    }


    public static HorcruxChatActivitySettingsHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static HorcruxChatActivitySettingsHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller adds the returned root.
        return (HorcruxChatActivitySettingsHostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_settings_host, null, false, component);
    }


    public static HorcruxChatActivitySettingsHostBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static HorcruxChatActivitySettingsHostBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view inflated from this layout rather than creating new views.
        return (HorcruxChatActivitySettingsHostBinding)bind(component, view, R.layout.horcrux_chat_activity_settings_host);
    }
}
