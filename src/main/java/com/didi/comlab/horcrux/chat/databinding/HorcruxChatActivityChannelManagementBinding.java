package com.didi.comlab.horcrux.chat.databinding;

import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.didi.comlab.horcrux.chat.R;

/**
 * Binding base for the channel management layout; it exposes the five settings rows and the vm
 * variable.
 */
public abstract class HorcruxChatActivityChannelManagementBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemChannelCanSearch;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemDissolve;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemMute;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemTransformUp;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemUpManage;
    // variables
    @Nullable
    protected com.didi.comlab.horcrux.chat.channel.ChannelManageViewModel mVm;

    /**
     * _localFieldCount is the number of observable fields the subclass may register; the settings
     * rows come in the order the implementation maps them from the view slots.
     */
    protected HorcruxChatActivityChannelManagementBinding(android.databinding.e _bindingComponent, View _root, int _localFieldCount
        , com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemChannelCanSearch
        , com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemDissolve
        , com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemMute
        , com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemTransformUp
        , com.didi.comlab.horcrux.chat.view.CommonSettingsItemView itemUpManage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemChannelCanSearch = itemChannelCanSearch;
        this.itemDissolve = itemDissolve;
        this.itemMute = itemMute;
        this.itemTransformUp = itemTransformUp;
        this.itemUpManage = itemUpManage;
    }
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.channel.ChannelManageViewModel vm);
    @Nullable
    public com.didi.comlab.horcrux.chat.channel.ChannelManageViewModel getVm() {
        return mVm;
    }
    @NonNull
    public static HorcruxChatActivityChannelManagementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component returned by android.databinding.f.a().
        return inflate(inflater, root, attachToRoot, android.databinding.f.a());
    }
    @NonNull
    public static HorcruxChatActivityChannelManagementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.e bindingComponent) {
        // The cast holds only if the layout resource produces this binding class.
        return (HorcruxChatActivityChannelManagementBinding)android.databinding.f.a(inflater, R.layout.horcrux_chat_activity_channel_management, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityChannelManagementBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.f.a());
    }
    @NonNull
    public static HorcruxChatActivityChannelManagementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.e bindingComponent) {
        // Inflates without a parent, so root layout params are not resolved from a container.
        return (HorcruxChatActivityChannelManagementBinding)android.databinding.f.a(inflater, R.layout.horcrux_chat_activity_channel_management, null, false, bindingComponent);
    }
    public static HorcruxChatActivityChannelManagementBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.f.a());
    }
    public static HorcruxChatActivityChannelManagementBinding bind(@NonNull android.view.View view, @Nullable android.databinding.e bindingComponent) {
        // Binds a view that was already inflated from horcrux_chat_activity_channel_management.
        return (HorcruxChatActivityChannelManagementBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_channel_management);
    }

}
