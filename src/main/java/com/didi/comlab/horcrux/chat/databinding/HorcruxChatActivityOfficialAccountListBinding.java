/*
 * Declares the typed handle for the official account list layout. It exposes the recycler view,
 * search bar and toolbar as public fields and keeps the list view model in mVm. Static factories
 * inflate the layout or attach to a view that is already inflated. Each one ends in
 * ViewDataBinding.inflateInternal or bind with this layout resource, and the result is cast to
 * this type. The shorter overloads fill in DataBindingUtil's default component, and the overloads
 * without a parent inflate the tree detached.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.officialAccount.viewmodel.OfficialAccountListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

public abstract class HorcruxChatActivityOfficialAccountListBinding extends ViewDataBinding {

    // Field
    public final RecyclerView rvOfficialAccount;
    /**
     * The subclass sets only its click listener, taken from the view model's search click handler.
     */
    public final SearchBarView searchOfficialAccount;
    /**
     * The subclass binds its start-side click to the view model's back click handler.
     */
    public final CommonToolbar toolbarOfficialAccount;


    // Setter/Getter

    public OfficialAccountListViewModel getVm() {
        // Returns null until setVm has been called with a model.
        return mVm;
    }

    /**
     * The implementation registers the model for change notices and schedules a rebind, so callers
     * should go through this method rather than assigning mVm.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.officialAccount.viewmodel.OfficialAccountListViewModel vm);


    // Inflate & Bind
    public static HorcruxChatActivityOfficialAccountListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, so callers without a custom
        // component use this overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityOfficialAccountListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (HorcruxChatActivityOfficialAccountListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_official_account_list, root, attachToRoot, component);
    }

    public static HorcruxChatActivityOfficialAccountListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityOfficialAccountListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root and attachToRoot false, the returned tree has no parent yet.
        return (HorcruxChatActivityOfficialAccountListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_official_account_list, null, false, component);
    }

    public static HorcruxChatActivityOfficialAccountListBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityOfficialAccountListBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to a view already inflated from this layout instead of inflating a new one.
        return (HorcruxChatActivityOfficialAccountListBinding) bind(component, view, R.layout.horcrux_chat_activity_official_account_list);
    }

    protected OfficialAccountListViewModel mVm;

    /**
     * The subclass fills rvOfficialAccount, searchOfficialAccount and toolbarOfficialAccount from
     * mapped slots 4, 2 and 1.
     */
    protected HorcruxChatActivityOfficialAccountListBinding(Object component, View root, int localFieldCount, RecyclerView rvOfficialAccount, SearchBarView searchOfficialAccount, CommonToolbar toolbarOfficialAccount) {
        super(component, root, localFieldCount);
        this.rvOfficialAccount = rvOfficialAccount;
        this.searchOfficialAccount = searchOfficialAccount;
        this.toolbarOfficialAccount = toolbarOfficialAccount;
    }
}
