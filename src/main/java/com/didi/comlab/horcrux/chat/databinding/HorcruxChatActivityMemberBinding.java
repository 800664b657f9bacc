/*
 * Declares the view references and the view-model slot for the horcrux_chat_activity_member
 * layout, leaving setVm and the binding logic to a subclass. Every inflate and bind overload
 * funnels into DataBindingUtil with that layout id, fills in the default DataBindingComponent when
 * none is given, and casts the result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class HorcruxChatActivityMemberBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMember;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.SearchBarView searchBar;
    @NonNull
    public final com.cynolio.droid.view.HintSideBar slide;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.CommonToolbar toolbar;
    // variables
    @Nullable
    protected com.didi.comlab.horcrux.chat.channel.ChannelMemberViewModel mVm;

    protected HorcruxChatActivityMemberBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar progressBar, androidx.recyclerview.widget.RecyclerView rvMember, com.didi.comlab.horcrux.chat.view.SearchBarView searchBar, com.cynolio.droid.view.HintSideBar slide, com.didi.comlab.horcrux.chat.view.CommonToolbar toolbar) {
        // _localFieldCount sizes the base class's table of observed objects; the subclass passes
        // 1, for the view model.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.rvMember = rvMember;
        this.searchBar = searchBar;
        this.slide = slide;
        this.toolbar = toolbar;
    }
    /**
     * Implemented by the subclass, which also registers for the model's change notifications and
     * schedules a rebind.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.channel.ChannelMemberViewModel vm);
    @Nullable
    public com.didi.comlab.horcrux.chat.channel.ChannelMemberViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // root may be null; attachToRoot decides whether the new view is added to it.
        return (HorcruxChatActivityMemberBinding)androidx.databinding.DataBindingUtil.inflate(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_activity_member, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityMemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // No parent is given and nothing is attached, so the returned root view is not in any
        // hierarchy yet.
        return (HorcruxChatActivityMemberBinding)androidx.databinding.DataBindingUtil.inflate(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_activity_member, null, false, bindingComponent);
    }
    public static HorcruxChatActivityMemberBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HorcruxChatActivityMemberBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from this layout rather than inflating a new one.
        return (HorcruxChatActivityMemberBinding)bind(bindingComponent, view, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_activity_member);
    }

}
