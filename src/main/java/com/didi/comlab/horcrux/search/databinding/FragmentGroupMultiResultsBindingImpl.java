/*
 * Keeps the multi-group result screen synced with its GroupsMultiListViewModel. setVm and
 * whole-object notifications from the model set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the instance lock. If any bit is set, it
 * copies the model's refresh listener, refreshing flag and SearchDefaultView state into the
 * refresh layout and the default view. A null model binds no listener, not refreshing and a null
 * state. The recycler, help view and inner frame are looked up but receive no bound values.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.framework.view.CommonRefreshLayout;
import com.didi.comlab.horcrux.search.BR;
import com.didi.comlab.horcrux.search.R;
import com.didi.comlab.horcrux.search.viewmodel.GroupsMultiListViewModel;
import com.didi.comlab.horcrux.search.widget.SearchDefaultView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FragmentGroupMultiResultsBindingImpl extends FragmentGroupMultiResultsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views resolved by id instead of by binding tag: the help view goes to slot 4 and the
     * recycler to slot 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: vm changed, bit 1: full rebind
    private long mDirtyFlags;
    /**
     * Inner frame from slot 2, held only so its tag can be cleared; no public field exposes it.
     */
    @NonNull
    private final FrameLayout mboundView2;

    static {
        sViewsWithIds.put(R.id.view_help, 4);
        sViewsWithIds.put(R.id.recycler, 5);
    }

    public FragmentGroupMultiResultsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Slots of the six-entry array: 0 root frame, 1 refresh layout, 2 inner frame, 3 default
        // view, 4 help view, 5 recycler.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    @SuppressWarnings({"unchecked", "RedundantCast"})
    private FragmentGroupMultiResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] boundViews) {
        // One observed slot, index 0, is reserved for the view model.
        super(bindingComponent, view, 1, (RecyclerView) boundViews[5], (CommonRefreshLayout) boundViews[1], (FrameLayout) boundViews[0], (SearchDefaultView) boundViews[3], (View) boundViews[4]);
        this.mDirtyFlags = -1;
        this.mboundView2 = (FrameLayout) boundViews[2];
        // Views located by tag get their tags cleared; the help view and recycler were found by id
        // and are left untouched.
        this.mboundView2.setTag(null);
        this.refreshLayout.setTag(null);
        this.rootView.setTag(null);
        this.viewDefault.setTag(null);
        setRootTag(view);
        // Requests the initial pass, so the refresh layout and default view get their null-model
        // values before a model arrives.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit; because executeBindings tests against mask 3, this binds
            // all bound views.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Any non-zero flag means a pass is still owed, including the first one right after
     * construction.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id other than vm is rejected with false, telling the caller this layout has
        // no such variable.
        if (BR.vm != variableId) {
            return false;
        }
        setVm((GroupsMultiListViewModel) variable);
        return true;
    }

    public void setVm(@Nullable GroupsMultiListViewModel groupsMultiListViewModel) {
        // Moves observed slot 0 to the new model, removing the old listener, so its notifications
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, groupsMultiListViewModel);
        this.mVm = groupsMultiListViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object here; other ids do not belong to this binding.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeVm((GroupsMultiListViewModel) object, fieldId);
    }

    private boolean onChangeVm(GroupsMultiListViewModel groupsMultiListViewModel, int fieldId) {
        // Only a whole-object notification (BR._all) dirties the binding; single-property changes
        // return false and trigger nothing.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        Function0<Unit> refreshListener;
        boolean refreshing;
        SearchDefaultView.State state;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Resetting inside the same lock keeps changes that arrive mid-bind: they set new bits
            // and schedule another pass.
            this.mDirtyFlags = 0;
        }
        GroupsMultiListViewModel groupsMultiListViewModel = this.mVm;
        // Example: setVm leaves the flags at 1, and 1 & 3 = 1, so the model's values are read;
        // flags of 0 leave the views alone.
        if ((dirtyFlags & 3) != 0) {
            if (groupsMultiListViewModel != null) {
                SearchDefaultView.State vmState = groupsMultiListViewModel.getState();
                refreshListener = groupsMultiListViewModel.getRefreshListener();
                refreshing = groupsMultiListViewModel.getRefreshing();
                state = vmState;
            } else {
                refreshListener = null;
                refreshing = false;
                state = null;
            }
        } else {
            refreshListener = null;
            refreshing = false;
            state = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // One listener serves the refresh gesture as well as the empty and error retry actions
            // of the default view.
            CommonRefreshLayout.setRefreshListener(this.refreshLayout, refreshListener);
            CommonRefreshLayout.setRefreshing(this.refreshLayout, refreshing);
            SearchDefaultView.setEmptyRetryListener(this.viewDefault, refreshListener);
            SearchDefaultView.setErrorRetryListener(this.viewDefault, refreshListener);
            SearchDefaultView.setState(this.viewDefault, state);
        }
    }
}
