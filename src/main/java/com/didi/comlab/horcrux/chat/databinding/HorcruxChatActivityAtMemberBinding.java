/*
 * Declares typed handles to the views of the at-member screen layout, a slot for its
 * AtMemberViewModel, and static factories that inflate that layout or wrap an already inflated
 * view. Each public view field is assigned once, in the constructor, from views the subclass
 * resolves, so callers reach views without looking them up by id. The vm field is written by the
 * subclass's setVm and read when it binds values onto the views. Each factory without a component
 * argument forwards to its deprecated twin with DataBindingUtil's default component, and that twin
 * passes the layout id to ViewDataBinding, whose result is cast to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.contact.HintSideBar;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberViewModel;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

public abstract class HorcruxChatActivityAtMemberBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout bottomWrapper;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final LinearLayout llPeople;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RecyclerView rvAt;

    @NonNull
    public final SearchBarView searchBar;

    @NonNull
    public final HintSideBar slide;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarItemAdd;

    @NonNull
    public final TextView toolbarItemCancel;

    @NonNull
    public final TextView toolbarItemTitle;

    @NonNull
    public final TextView tvMemberCount;

    @NonNull
    public final TextView tvSelectedCount;

    @Bindable
    protected AtMemberViewModel mVm;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks (1 in the Impl, for
     * vm). Every view argument is positional, so the order here must match the order of the
     * subclass's super call or views end up in the wrong fields.
     */
    protected HorcruxChatActivityAtMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout bottomWrapper, TextView btnConfirm, LinearLayout llPeople, ProgressBar loadingView, ProgressBar progressBar, RelativeLayout root, RecyclerView rvAt, SearchBarView searchBar, HintSideBar slide, Toolbar toolbar, TextView toolbarItemAdd, TextView toolbarItemCancel, TextView toolbarItemTitle, TextView tvMemberCount, TextView tvSelectedCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomWrapper = bottomWrapper;
        this.btnConfirm = btnConfirm;
        this.llPeople = llPeople;
        this.loadingView = loadingView;
        this.progressBar = progressBar;
        this.root = root;
        this.rvAt = rvAt;
        this.searchBar = searchBar;
        this.slide = slide;
        this.toolbar = toolbar;
        this.toolbarItemAdd = toolbarItemAdd;
        this.toolbarItemCancel = toolbarItemCancel;
        this.toolbarItemTitle = toolbarItemTitle;
        this.tvMemberCount = tvMemberCount;
        this.tvSelectedCount = tvSelectedCount;
    }

    /**
     * Left to the subclass, which decides whether assigning a model also registers for its changes
     * and schedules a rebind.
     */
    public abstract void setVm(@Nullable AtMemberViewModel vm);

    @Nullable
    public AtMemberViewModel getVm() {
        // Returns the last model passed to setVm, or null if none has been set.
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityAtMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent(); the overload taking a component is
        // deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityAtMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // inflateInternal inflates the at-member layout into root, attaching it only when
        // attachToRoot is true, and returns the binding built for that layout; the cast succeeds
        // only if that layout maps to this class.
        return (HorcruxChatActivityAtMemberBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_at_member, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityAtMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view comes back detached and its root layout parameters
        // are not resolved against any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityAtMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        return (HorcruxChatActivityAtMemberBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_at_member, null, false, _bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityAtMemberBinding bind(@NonNull View view) {
        // For a view already inflated from the at-member layout, builds the binding around it
        // instead of inflating again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static HorcruxChatActivityAtMemberBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // The layout id tells the binding lookup which binding class to create for this view; a
        // view from another layout will not yield this type.
        return (HorcruxChatActivityAtMemberBinding)bind(_bindingComponent, view, R.layout.horcrux_chat_activity_at_member);
    }
}
