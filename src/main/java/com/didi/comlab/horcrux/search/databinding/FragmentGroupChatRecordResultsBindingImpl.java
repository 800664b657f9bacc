/*
 * Keeps the chat-record list screen in step with its GroupChatRecordsListViewModel. setVm and
 * whole-object change notifications from the model set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the instance lock. When any bit is set,
 * it pushes the model's refresh listener, refreshing flag and state into the refresh layout and
 * the default view. A null model resets these to no listener, not refreshing and a null state. The
 * recycler is only located, never bound.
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
import com.didi.comlab.horcrux.search.viewmodel.GroupChatRecordsListViewModel;
import com.didi.comlab.horcrux.search.widget.CommonDefaultView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FragmentGroupChatRecordResultsBindingImpl extends FragmentGroupChatRecordResultsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag: the recycler lands in slot 3 of the array that
     * mapBindings builds.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: vm changed, bit 1: full rebind
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.recycler, 3);
    }

    public FragmentGroupChatRecordResultsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings fills a four-slot array: 0 root frame, 1 refresh layout, 2 default view, 3
        // recycler.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @SuppressWarnings({"unchecked", "RedundantCast"})
    private FragmentGroupChatRecordResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] boundViews) {
        // The localFieldCount of 1 reserves one observed slot, index 0, for the view model.
        super(bindingComponent, view, 1, (RecyclerView) boundViews[3], (CommonRefreshLayout) boundViews[1], (FrameLayout) boundViews[0], (CommonDefaultView) boundViews[2]);
        // Marks everything dirty; invalidateAll below narrows this to the full-rebind bit.
        this.mDirtyFlags = -1;
        // The views located by tag have their tags reset to null so the tag is free again; the
        // recycler was found by id and needs no reset.
        this.refreshLayout.setTag(null);
        this.rootView.setTag(null);
        this.viewDefault.setTag(null);
        setRootTag(view);
        // Schedules the first pass so the views get their null-model defaults before any model is
        // set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 sets only the full-rebind bit; executeBindings tests with mask 3, so this
            // alone rebinds every bound view.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns false for any variable id other than vm, which tells the caller this layout does not
     * declare it.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm != variableId) {
            return false;
        }
        setVm((GroupChatRecordsListViewModel) variable);
        return true;
    }

    public void setVm(@Nullable GroupChatRecordsListViewModel groupChatRecordsListViewModel) {
        // Registers the new model in observed slot 0 and drops the previous one. This routes the
        // model's later notifications to onFieldChange with localFieldId 0.
        updateRegistration(0, groupChatRecordsListViewModel);
        this.mVm = groupChatRecordsListViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells observers of this binding that vm changed, then asks for the pass that applies the
        // new model.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeVm((GroupChatRecordsListViewModel) object, fieldId);
    }

    private boolean onChangeVm(GroupChatRecordsListViewModel groupChatRecordsListViewModel, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty; a notification for one
        // property returns false and causes no rebind.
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
        CommonDefaultView.State state;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing the flags inside the lock means a change arriving while views are updated
            // sets fresh bits and gets its own pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        GroupChatRecordsListViewModel groupChatRecordsListViewModel = this.mVm;
        // Example: after invalidateAll the flags are 2, and 2 & 3 = 2, so the model is read; with
        // flags 0 the views are left as they are.
        if ((dirtyFlags & 3) != 0) {
            if (groupChatRecordsListViewModel != null) {
                CommonDefaultView.State vmState = groupChatRecordsListViewModel.getState();
                refreshListener = groupChatRecordsListViewModel.getRefreshListener();
                refreshing = groupChatRecordsListViewModel.getRefreshing();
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
            // The same refresh listener backs the pull gesture and both the empty and error retry
            // actions of the default view.
            CommonRefreshLayout.setRefreshListener(this.refreshLayout, refreshListener);
            CommonRefreshLayout.setRefreshing(this.refreshLayout, refreshing);
            CommonDefaultView.setEmptyRetryListener(this.viewDefault, refreshListener);
            CommonDefaultView.setErrorRetryListener(this.viewDefault, refreshListener);
            CommonDefaultView.setState(this.viewDefault, state);
        }
    }
}
