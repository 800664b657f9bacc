/*
 * Declares the typed handle for the official account search layout. It exposes a container, a
 * recycler view, the search bar and a cancel text view as public fields, and keeps the search view
 * model in mVm. Static factories inflate the layout or attach to a view that is already inflated.
 * Each one ends in ViewDataBinding.inflateInternal or bind with this layout resource, and the
 * result is cast to this type. The overloads without a component use DataBindingUtil's default
 * component. In the subclass shown, the model writes only to a default view, so none of these four
 * fields is set from the model.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.officialAccount.viewmodel.OfficialAccountSearchViewModel;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

public abstract class HorcruxChatActivityOfficialAccountSearchBinding extends ViewDataBinding {

    // Field
    public final ConstraintLayout clSearchOfficialAccount;
    public final RecyclerView rvOfficialAccountSearch;
    public final SearchBarView searchOfficialAccount;
    /**
     * No binding in the subclass writes to this view; any listener on it has to be set through
     * this field.
     */
    public final TextView tvOfficialAccountCancel;


    // Setter/Getter

    public OfficialAccountSearchViewModel getVm() {
        // Returns null until setVm has been called with a model.
        return mVm;
    }

    /**
     * The implementation registers the model for change notices before storing it and scheduling a
     * rebind.
     */
    public abstract void setVm(@Nullable OfficialAccountSearchViewModel vm);


    // Inflate & Bind
    public static HorcruxChatActivityOfficialAccountSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, so callers without a custom
        // component use this overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityOfficialAccountSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (HorcruxChatActivityOfficialAccountSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_official_account_search, root, attachToRoot, component);
    }

    public static HorcruxChatActivityOfficialAccountSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityOfficialAccountSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false returns the tree detached.
        return (HorcruxChatActivityOfficialAccountSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_official_account_search, null, false, component);
    }

    public static HorcruxChatActivityOfficialAccountSearchBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityOfficialAccountSearchBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to a view already inflated from this layout instead of inflating a new one.
        return (HorcruxChatActivityOfficialAccountSearchBinding) bind(component, view, R.layout.horcrux_chat_activity_official_account_search);
    }

    protected OfficialAccountSearchViewModel mVm;

    /**
     * The subclass fills these four views from mapped slots 2, 5, 4 and 3 in that order.
     */
    protected HorcruxChatActivityOfficialAccountSearchBinding(Object component, View root, int localFieldCount, ConstraintLayout clSearchOfficialAccount, RecyclerView rvOfficialAccountSearch, SearchBarView searchOfficialAccount, TextView tvOfficialAccountCancel) {
        super(component, root, localFieldCount);
        this.clSearchOfficialAccount = clSearchOfficialAccount;
        this.rvOfficialAccountSearch = rvOfficialAccountSearch;
        this.searchOfficialAccount = searchOfficialAccount;
        this.tvOfficialAccountCancel = tvOfficialAccountCancel;
    }
}
