/*
 * Ties the channel member list layout to a ChannelMemberListViewModel. The static inflate and bind
 * methods load or wrap that layout resource and return a subclass instance. That instance's
 * constructor receives the progress bar, recycler view, search bar and toolbar found in the
 * layout. Callers then pass a view model to setVm, which the subclass implements to store it in
 * mVm and schedule a rebind; getVm reads the stored value back.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMemberListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

public abstract class HorcruxChatActivityChannelMemberListBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SearchBarView searchBar;
    @NonNull
    public final CommonToolbar toolbar;
    /**
     * Holds the current view model; it stays null until setVm runs, and getVm returns it as
     * stored.
     */
    protected ChannelMemberListViewModel mVm;

    /**
     * Only the root view and localFieldCount go to ViewDataBinding; localFieldCount is the number
     * of observable objects the subclass tracks, and the view arguments just fill the public final
     * fields.
     */
    protected HorcruxChatActivityChannelMemberListBinding(Object bindingComponent, View root, int localFieldCount
            , ProgressBar progressBar, RecyclerView recyclerView, SearchBarView searchBar, CommonToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.searchBar = searchBar;
        this.toolbar = toolbar;
    }

    public abstract void setVm(@Nullable ChannelMemberListViewModel vm);

    @Nullable
    public ChannelMemberListViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityChannelMemberListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component from DataBindingUtil, so callers need not pass
        // one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityChannelMemberListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the layout resource and casts the result; the cast holds because this layout is
        // paired with this binding class. With attachToRoot false, root only supplies layout
        // parameters.
        return (HorcruxChatActivityChannelMemberListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_member_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityChannelMemberListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root view is not attached anywhere and the
        // caller must add it.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityChannelMemberListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (HorcruxChatActivityChannelMemberListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_member_list, null, false, bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityChannelMemberListBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityChannelMemberListBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Wraps a view that was already inflated instead of inflating a new one; the view must be
        // a root inflated from this layout resource.
        return (HorcruxChatActivityChannelMemberListBinding) bind(bindingComponent, view, R.layout.horcrux_chat_activity_channel_member_list);
    }
}
