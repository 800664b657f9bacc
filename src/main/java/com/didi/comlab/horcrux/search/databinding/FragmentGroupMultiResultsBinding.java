/*
 * Exposes the views of the fragment_group_multi_results layout together with the
 * GroupsMultiListViewModel bound to them. The views are a list, a refresh container, the root
 * frame, a search default view and a help view. Instances come from the static inflate and bind
 * factories, which hand the layout id to ViewDataBinding and cast the result to this type. A
 * concrete subclass implements setVm to carry the model's values into the views. The view fields
 * never change after construction; only the model can be swapped.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.framework.view.CommonRefreshLayout;
import com.didi.comlab.horcrux.search.R;
import com.didi.comlab.horcrux.search.viewmodel.GroupsMultiListViewModel;
import com.didi.comlab.horcrux.search.widget.SearchDefaultView;

public abstract class FragmentGroupMultiResultsBinding extends ViewDataBinding {
    /**
     * Model last passed to setVm and returned as is by getVm. It is null when no model is set, and
     * the subclass then binds empty defaults.
     */
    protected GroupsMultiListViewModel mVm;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final CommonRefreshLayout refreshLayout;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final SearchDefaultView viewDefault;
    @NonNull
    public final View viewHelp;

    /**
     * The views arrive already looked up by the subclass; localFieldCount sets how many observed
     * slots the base class keeps.
     */
    @SuppressWarnings({"unchecked", "RedundantCast"})
    protected FragmentGroupMultiResultsBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView, CommonRefreshLayout commonRefreshLayout, FrameLayout frameLayout, SearchDefaultView searchDefaultView, View helpView) {
        super(bindingComponent, view, localFieldCount);
        this.recycler = recyclerView;
        this.refreshLayout = commonRefreshLayout;
        this.rootView = frameLayout;
        this.viewDefault = searchDefaultView;
        this.viewHelp = helpView;
    }

    /**
     * An implementation keeps the model in mVm and requests a rebind so the views reflect it.
     */
    public abstract void setVm(@Nullable GroupsMultiListViewModel groupsMultiListViewModel);

    @Nullable
    public GroupsMultiListViewModel getVm() {
        return this.mVm;
    }

    @NonNull
    public static FragmentGroupMultiResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // The short overloads use the default binding component returned by DataBindingUtil.getDefaultComponent().
        return inflate(layoutInflater, viewGroup, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Attaches the inflated layout to viewGroup only if attachToParent is true; otherwise the
     * parent only provides layout parameters. The result is cast to this type.
     */
    @Deprecated
    @NonNull
    public static FragmentGroupMultiResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (FragmentGroupMultiResultsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_group_multi_results, viewGroup, attachToParent, component);
    }

    @NonNull
    public static FragmentGroupMultiResultsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentGroupMultiResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // With a null parent and no attach, the layout is inflated on its own, and the caller must
        // place the binding's root view.
        return (FragmentGroupMultiResultsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_group_multi_results, null, false, component);
    }

    @NonNull
    public static FragmentGroupMultiResultsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentGroupMultiResultsBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view already inflated from fragment_group_multi_results rather than inflating
        // again; the view must come from that layout.
        return (FragmentGroupMultiResultsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_group_multi_results);
    }
}
