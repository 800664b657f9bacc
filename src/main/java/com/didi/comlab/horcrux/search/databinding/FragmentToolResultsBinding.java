/*
 * Provides typed handles to the views of the fragment_group_tool_results layout and to the
 * ToolsListViewModel shown in them. The views are a list, a refresh container, the root frame, a
 * search default view and a help view. The static inflate and bind factories pass the layout id to
 * ViewDataBinding and cast what it returns to this type. A concrete subclass supplies setVm and
 * applies the model's values to the views. The view references are final; the model is the only
 * part that changes after construction.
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
import com.didi.comlab.horcrux.search.viewmodel.ToolsListViewModel;
import com.didi.comlab.horcrux.search.widget.SearchDefaultView;

public abstract class FragmentToolResultsBinding extends ViewDataBinding {
    /**
     * The bound model, written by setVm in the subclass and read back by getVm. It stays null
     * until a model is set, and the views then show no listener, not refreshing and no state.
     */
    protected ToolsListViewModel mVm;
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
     * Takes views the subclass has already resolved; localFieldCount is the number of observed
     * slots the base class allocates.
     */
    @SuppressWarnings({"unchecked", "RedundantCast"})
    protected FragmentToolResultsBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView, CommonRefreshLayout commonRefreshLayout, FrameLayout frameLayout, SearchDefaultView searchDefaultView, View helpView) {
        super(bindingComponent, view, localFieldCount);
        this.recycler = recyclerView;
        this.refreshLayout = commonRefreshLayout;
        this.rootView = frameLayout;
        this.viewDefault = searchDefaultView;
        this.viewHelp = helpView;
    }

    /**
     * An implementation records the model in mVm and schedules a rebind so the views follow it.
     */
    public abstract void setVm(@Nullable ToolsListViewModel toolsListViewModel);

    @Nullable
    public ToolsListViewModel getVm() {
        return this.mVm;
    }

    @NonNull
    public static FragmentToolResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // Falls back to the default component from DataBindingUtil.getDefaultComponent().
        return inflate(layoutInflater, viewGroup, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is false, viewGroup only lends layout parameters and the layout is not
     * added to it. The result is cast to this type.
     */
    @Deprecated
    @NonNull
    public static FragmentToolResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (FragmentToolResultsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_tool_results, viewGroup, attachToParent, component);
    }

    @NonNull
    public static FragmentToolResultsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentToolResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Inflates without a parent or attaching, so the binding's root view still has to be
        // placed by the caller.
        return (FragmentToolResultsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_tool_results, null, false, component);
    }

    @NonNull
    public static FragmentToolResultsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentToolResultsBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view hierarchy inflated from fragment_tool_results instead of
        // inflating a new one; the view must come from that layout.
        return (FragmentToolResultsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_tool_results);
    }
}
