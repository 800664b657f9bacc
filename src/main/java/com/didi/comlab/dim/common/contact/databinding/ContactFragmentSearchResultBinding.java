/*
 * Declares the search-result layout's view references, its SearchResultViewModel variable and the
 * static inflate and bind entry points. Every factory overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.contact_fragment_search_result. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent(). The implementation
 * class fills the view fields through the constructor and keeps mVm current in setVm, which getVm
 * reads back.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.search.SearchResultViewModel;

public abstract class ContactFragmentSearchResultBinding extends ViewDataBinding {

    @NonNull
    public final View emptyView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Written by the subclass's setVm; it is null until a model is set, or after null is passed.
     */
    protected SearchResultViewModel mVm;

    protected ContactFragmentSearchResultBinding(Object bindingComponent, View root, int localFieldCount
            , @NonNull View emptyView
            , @NonNull ProgressBar progressBar
            , @NonNull RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    /**
     * ContactFragmentSearchResultBindingImpl stores the model in mVm, observes it, and schedules a
     * rebind so the views reflect it.
     */
    public abstract void setVm(@Nullable SearchResultViewModel vm);

    public SearchResultViewModel getVm() {
        // Returns whatever setVm last stored, without triggering any binding.
        return mVm;
    }

    @NonNull
    public static ContactFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The default component is supplied here so callers need not pass one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContactFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ContactFragmentSearchResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_search_result, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ContactFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContactFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, leaving the caller to place the root
        // view.
        return (ContactFragmentSearchResultBinding)ViewDataBinding
                .inflateInternal(inflater, R.layout.contact_fragment_search_result, null, false, bindingComponent);
    }
    /**
     * bind view method
     */
    @NonNull
    public static ContactFragmentSearchResultBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContactFragmentSearchResultBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that was already inflated from this layout rather than creating a new
        // hierarchy.
        return (ContactFragmentSearchResultBinding)bind(bindingComponent, view, R.layout.contact_fragment_search_result);
    }

}
