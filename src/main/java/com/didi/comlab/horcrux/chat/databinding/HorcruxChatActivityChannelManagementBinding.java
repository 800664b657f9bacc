/*
 * Declares the typed view holder for the channel-management layout: five settings-item views
 * exposed as final fields, plus a nullable ChannelManageViewModel variable whose setter a subclass
 * supplies. The static inflate overloads create the layout through DataBindingUtil, with or
 * without a parent and a custom binding component. The bind overloads wrap a view that is already
 * inflated, and each overload casts its result to this type. Callers then attach the view model
 * with setVm and reach the views through the fields.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.didi.comlab.horcrux.chat.R;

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
     * Stores the five views unchanged. _localFieldCount tells the base class how many observable
     * slots to keep.
     */
    protected HorcruxChatActivityChannelManagementBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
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
    /**
     * getVm returns mVm as stored, which is null until the subclass's setVm stores a view model.
     */
    @Nullable
    public com.didi.comlab.horcrux.chat.channel.ChannelManageViewModel getVm() {
        return mVm;
    }
    /**
     * With attachToRoot true the new tree is added to root; with false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static HorcruxChatActivityChannelManagementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component returned by androidx.databinding.DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityChannelManagementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityChannelManagementBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_channel_management, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityChannelManagementBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so the returned root gets no layout
     * parameters from a container.
     */
    @NonNull
    public static HorcruxChatActivityChannelManagementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityChannelManagementBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_channel_management, null, false, bindingComponent);
    }
    public static HorcruxChatActivityChannelManagementBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up or creates the binding for a view already inflated from
     * horcrux_chat_activity_channel_management, using the given component.
     */
    public static HorcruxChatActivityChannelManagementBinding bind(@NonNull android.view.View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityChannelManagementBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_channel_management);
    }

}
