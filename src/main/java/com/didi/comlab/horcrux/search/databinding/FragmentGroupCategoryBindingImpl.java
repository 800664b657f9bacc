/*
 * Connects a GroupsListViewModel to the group-category views. setVm and whole-model notifications
 * set bits in mDirtyFlags and request a rebind. executeBindings copies and clears those bits under
 * the lock, then pushes the model's refreshing flag, refresh listener and state into refreshLayout
 * and viewDefault. Bit 0x1 means the model changed and bit 0x2 means a full invalidation; either
 * bit leads to the same full rebind.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.search.BR;
import com.didi.comlab.horcrux.search.R;

public class FragmentGroupCategoryBindingImpl extends FragmentGroupCategoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_help, 4);
        // Id-based views take slots 4 and 5, so mapBindings is given an array of size 6.
        sViewsWithIds.put(R.id.recycler, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public FragmentGroupCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds all six slots in one walk of the root's tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentGroupCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot-to-view mapping is: 5 recycler, 1 refresh layout, 0 rootView, 3 default view, 4
        // help view. Here rootView is the root itself, unlike in the chat-record bindings.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.didi.comlab.horcrux.framework.view.CommonRefreshLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (com.didi.comlab.horcrux.search.widget.SearchDefaultView) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.refreshLayout.setTag(null);
        // rootView is the root, so its binding tag is cleared here along with the other views'
        // tags.
        this.rootView.setTag(null);
        this.viewDefault.setTag(null);
        // Stores this binding on the root so it can be found from that view.
        setRootTag(root);
        // Sets bit 0x2 so the first pass writes refreshing false and null listeners and state even
        // without a model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright; that bit alone forces all values in executeBindings to be
                // re-pushed, replacing the all-ones initial value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true as long as any bit is set and not yet consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Handles only the vm id; any other id returns false. A wrong value type throws at the
        // cast.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.search.viewmodel.GroupsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.search.viewmodel.GroupsListViewModel Vm) {
        // Moves observable slot 0 to the new model so its notifications reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Sets bit 0x1 with OR so that a pending 0x2 bit survives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only slot 0 exists, so any other slot id falls through and returns false.
                return onChangeVm((com.didi.comlab.horcrux.search.viewmodel.GroupsListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.search.viewmodel.GroupsListViewModel Vm, int fieldId) {
        // Only BR._all marks the binding dirty; per-property notifications are ignored here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags atomically, so bits set during this pass are kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmRefreshing = false;
        com.didi.comlab.horcrux.search.viewmodel.GroupsListViewModel vm = mVm;
        kotlin.jvm.functions.Function0<kotlin.Unit> vmRefreshListener = null;
        com.didi.comlab.horcrux.search.widget.SearchDefaultView.State vmState = null;

        // After setVm the flags are 0x1, and 0x1 & 0x3 = 1, so the model's values are read.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null model leaves the defaults (false, null, null) to be written below.
            if (vm != null) {
                // read vm.refreshing
                vmRefreshing = vm.getRefreshing();
                // read vm.refreshListener
                vmRefreshListener = vm.getRefreshListener();
                // read vm.state
                vmState = vm.getState();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The single refresh listener drives pull-to-refresh and both retry actions of
            // viewDefault.
            com.didi.comlab.horcrux.framework.view.CommonRefreshLayout.setRefreshListener(this.refreshLayout, vmRefreshListener);
            com.didi.comlab.horcrux.framework.view.CommonRefreshLayout.setRefreshing(this.refreshLayout, vmRefreshing);
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setEmptyRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setErrorRetryListener(this.viewDefault, vmRefreshListener);
            // The state is applied last, after the retry listeners are installed.
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setState(this.viewDefault, vmState);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
