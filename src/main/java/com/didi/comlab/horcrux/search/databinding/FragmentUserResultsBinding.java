/*
 * Exposes the views of the fragment_user_results layout, with the UsersListViewModel bound to
 * them. The views are a list, a refresh container, the root frame, a search default view and a
 * help view. Static inflate and bind factories give callers an instance by passing the layout id
 * to ViewDataBinding and casting the result to this type. A concrete subclass implements setVm to
 * bring the model's data into the views. The views are fixed on construction; the model can be
 * replaced at any time.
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
import com.didi.comlab.horcrux.search.viewmodel.UsersListViewModel;
import com.didi.comlab.horcrux.search.widget.SearchDefaultView;

public abstract class FragmentUserResultsBinding extends ViewDataBinding {
    /**
     * Model set through the subclass's setVm and handed back by getVm. It is null until the first
     * setVm call.
     */
    protected UsersListViewModel mVm;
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
     * Views come in already resolved by the subclass; localFieldCount is how many observed slots
     * the base class holds.
     */
    @SuppressWarnings({"unchecked", "RedundantCast"})
    protected FragmentUserResultsBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView, CommonRefreshLayout commonRefreshLayout, FrameLayout frameLayout, SearchDefaultView searchDefaultView, View helpView) {
        super(bindingComponent, view, localFieldCount);
        this.recycler = recyclerView;
        this.refreshLayout = commonRefreshLayout;
        this.rootView = frameLayout;
        this.viewDefault = searchDefaultView;
        this.viewHelp = helpView;
    }

    /**
     * An implementation saves the model in mVm and schedules a rebind that applies its values.
     */
    public abstract void setVm(@Nullable UsersListViewModel usersListViewModel);

    @Nullable
    public UsersListViewModel getVm() {
        return this.mVm;
    }

    @NonNull
    public static FragmentUserResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // Uses the default component from DataBindingUtil.getDefaultComponent().
        return inflate(layoutInflater, viewGroup, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout becomes a child of viewGroup only if attachToParent is true; otherwise the parent
     * serves just for layout parameters. The result is cast to this type.
     */
    @Deprecated
    @NonNull
    public static FragmentUserResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (FragmentUserResultsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_user_results, viewGroup, attachToParent, component);
    }

    @NonNull
    public static FragmentUserResultsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentUserResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Inflates detached, with no parent, so the caller has to attach the binding's root view
        // itself.
        return (FragmentUserResultsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_user_results, null, false, component);
    }

    @NonNull
    public static FragmentUserResultsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentUserResultsBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view already inflated from fragment_user_results instead of inflating again;
        // the view must come from that layout.
        return (FragmentUserResultsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_user_results);
    }
}
