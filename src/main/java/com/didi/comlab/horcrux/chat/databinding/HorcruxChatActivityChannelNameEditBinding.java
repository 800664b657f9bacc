package com.didi.comlab.horcrux.chat.databinding;

import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.didi.comlab.horcrux.chat.R;

/**
 * Binding base for the channel name edit layout, with a single ClearEditText and the vm variable.
 */
public abstract class HorcruxChatActivityChannelNameEditBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.ClearEditText cetChannelName;
    // variables
    @Nullable
    protected com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel mVm;

    /**
     * _localFieldCount passes through to ViewDataBinding and sizes the observable field
     * registrations.
     */
    protected HorcruxChatActivityChannelNameEditBinding(android.databinding.e _bindingComponent, View _root, int _localFieldCount
        , com.didi.comlab.horcrux.chat.view.ClearEditText cetChannelName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cetChannelName = cetChannelName;
    }
    /**
     * The implementation decides how vm is observed and when a set triggers a rebind.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel vm);
    @Nullable
    public com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel getVm() {
        return mVm;
    }
    @NonNull
    public static HorcruxChatActivityChannelNameEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.f.a());
    }
    @NonNull
    public static HorcruxChatActivityChannelNameEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.e bindingComponent) {
        // The cast holds only if the layout produces this binding class.
        return (HorcruxChatActivityChannelNameEditBinding)android.databinding.f.a(inflater, R.layout.horcrux_chat_activity_channel_name_edit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityChannelNameEditBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.f.a());
    }
    @NonNull
    public static HorcruxChatActivityChannelNameEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.e bindingComponent) {
        // Inflates with no parent and without attaching it.
        return (HorcruxChatActivityChannelNameEditBinding)android.databinding.f.a(inflater, R.layout.horcrux_chat_activity_channel_name_edit, null, false, bindingComponent);
    }
    public static HorcruxChatActivityChannelNameEditBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.f.a());
    }
    public static HorcruxChatActivityChannelNameEditBinding bind(@NonNull android.view.View view, @Nullable android.databinding.e bindingComponent) {
        // Binds a view that was already inflated from horcrux_chat_activity_channel_name_edit.
        return (HorcruxChatActivityChannelNameEditBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_channel_name_edit);
    }

}
