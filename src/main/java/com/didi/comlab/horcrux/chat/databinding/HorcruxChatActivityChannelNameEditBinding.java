/*
 * Declares the typed view holder for the channel name-edit layout: one ClearEditText field and a
 * nullable ChannelNameEditViewModel variable whose setter a subclass supplies. Static inflate
 * overloads build the layout through DataBindingUtil, and bind overloads wrap a view that is
 * already inflated; each casts its result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatActivityChannelNameEditBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.ClearEditText cetChannelName;
    // variables
    @Nullable
    protected com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel mVm;

    /**
     * Stores the edit field as given. _localFieldCount sets the number of observable slots in the
     * base class.
     */
    protected HorcruxChatActivityChannelNameEditBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.didi.comlab.horcrux.chat.view.ClearEditText cetChannelName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cetChannelName = cetChannelName;
    }
    /**
     * Abstract, so the subclass decides how storing the view model schedules a rebind.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel vm);
    /**
     * Returns mVm unchanged, which is null until a subclass's setVm stores a view model.
     */
    @Nullable
    public com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel getVm() {
        return mVm;
    }
    /**
     * Uses the default binding component; attachToRoot true adds the result to root.
     */
    @NonNull
    public static HorcruxChatActivityChannelNameEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityChannelNameEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityChannelNameEditBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_channel_name_edit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityChannelNameEditBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so nothing is attached and the returned root stands alone.
     */
    @NonNull
    public static HorcruxChatActivityChannelNameEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityChannelNameEditBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_channel_name_edit, null, false, bindingComponent);
    }
    /**
     * For a view already inflated from horcrux_chat_activity_channel_name_edit, returns its
     * binding using the default component.
     */
    public static HorcruxChatActivityChannelNameEditBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HorcruxChatActivityChannelNameEditBinding bind(@NonNull android.view.View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityChannelNameEditBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_channel_name_edit);
    }

}
