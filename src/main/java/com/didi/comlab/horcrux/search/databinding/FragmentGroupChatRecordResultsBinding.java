/*
 * Gives typed access to the views of the fragment_group_chat_record_results layout and to the
 * GroupChatRecordsListViewModel they show. The views are a list, a pull-to-refresh container, the
 * root frame and a default-state view. Callers get an instance from one of the static inflate or
 * bind factories, which pass the layout id to ViewDataBinding and cast the result back to this
 * type. A concrete subclass implements setVm and moves the view model's values into the views. The
 * view fields are fixed once constructed, while the view model can be replaced at any time through
 * setVm.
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
import com.didi.comlab.horcrux.search.viewmodel.GroupChatRecordsListViewModel;
import com.didi.comlab.horcrux.search.widget.CommonDefaultView;

public abstract class FragmentGroupChatRecordResultsBinding extends ViewDataBinding {
    /**
     * Current view model, stored by the subclass's setVm and returned unchanged by getVm. It is
     * null until a model is set, and a null model is bound as no listener, not refreshing and no
     * state.
     */
    protected GroupChatRecordsListViewModel mVm;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final CommonRefreshLayout refreshLayout;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final CommonDefaultView viewDefault;

    /**
     * Receives views the subclass has already resolved; localFieldCount tells the base class how
     * many observed slots to reserve, and the subclass passes one, for the view model.
     */
    @SuppressWarnings({"unchecked", "RedundantCast"})
    protected FragmentGroupChatRecordResultsBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView, CommonRefreshLayout commonRefreshLayout, FrameLayout frameLayout, CommonDefaultView commonDefaultView) {
        super(bindingComponent, view, localFieldCount);
        this.recycler = recyclerView;
        this.refreshLayout = commonRefreshLayout;
        this.rootView = frameLayout;
        this.viewDefault = commonDefaultView;
    }

    /**
     * An implementation stores the model in mVm and schedules a rebind so the views pick up its
     * values.
     */
    public abstract void setVm(@Nullable GroupChatRecordsListViewModel groupChatRecordsListViewModel);

    @Nullable
    public GroupChatRecordsListViewModel getVm() {
        return this.mVm;
    }

    @NonNull
    public static FragmentGroupChatRecordResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // Overloads without a component fall back to the default binding component from DataBindingUtil.getDefaultComponent().
        return inflate(layoutInflater, viewGroup, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Adds the inflated layout to viewGroup only when attachToParent is true; otherwise viewGroup
     * just supplies layout parameters. The result is cast to this binding type.
     */
    @Deprecated
    @NonNull
    public static FragmentGroupChatRecordResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (FragmentGroupChatRecordResultsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_group_chat_record_results, viewGroup, attachToParent, component);
    }

    @NonNull
    public static FragmentGroupChatRecordResultsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentGroupChatRecordResultsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // A null parent with attach false inflates the layout detached, so the caller must add the
        // binding's root view to a container itself.
        return (FragmentGroupChatRecordResultsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_group_chat_record_results, null, false, component);
    }

    @NonNull
    public static FragmentGroupChatRecordResultsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentGroupChatRecordResultsBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from fragment_group_chat_record_results instead of
        // inflating a new one. The view must come from that layout.
        return (FragmentGroupChatRecordResultsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_group_chat_record_results);
    }
}
