/*
 * Connects a ChatRecordsListViewModel to the chat-record results views. setVm and whole-model
 * notifications from the model set bits in mDirtyFlags and request a rebind. executeBindings
 * copies and clears the bits under the lock, then pushes the refreshing flag, state and refresh
 * listener into refreshLayout and viewDefault through static widget setters. Bit 0x1 records a
 * changed model and bit 0x2 a full invalidation; the same mask, 0x3, tests both, so either bit
 * causes a full rebind.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.search.BR;
import com.didi.comlab.horcrux.search.R;

public class FragmentChatRecordResultsDBindingImpl extends FragmentChatRecordResultsDBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives id-based views slots 4 to 6; slots 0 to 3 come from binding tags in the view tree.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_help, 4);
        sViewsWithIds.put(R.id.rootView, 5);
        // The highest slot is 6, so mapBindings is given an array of size 7.
        sViewsWithIds.put(R.id.recycler, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Sits at slot 2; its tag is cleared, but executeBindings sends it no values.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public FragmentChatRecordResultsDBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the root's tree once, filling 7 slots, and passes the result to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentChatRecordResultsDBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one observable slot, index 0, which is used for the model. The slot-to-view
        // mapping is: 6 recycler, 1 refresh layout, 5 rootView, 3 default view, 4 help view.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.didi.comlab.horcrux.framework.view.CommonRefreshLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (com.didi.comlab.horcrux.search.widget.SearchDefaultView) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags that were used to find these views once the views are stored.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.refreshLayout.setTag(null);
        this.viewDefault.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Sets bit 0x2 so the first pass runs before any model is set. refreshing is then false,
        // and the listeners and state are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones value from the field's initializer with 0x2 alone, which
                // is enough to force every value to be re-pushed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from the moment any bit is set until executeBindings takes and clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the vm id and returns false for any other. A value that is not a
        // ChatRecordsListViewModel throws ClassCastException at the cast.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.search.viewmodel.ChatRecordsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.search.viewmodel.ChatRecordsListViewModel Vm) {
        // Switches the slot-0 observer to this model; passing null leaves no model observed.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // ORs in bit 0x1 so that a pending 0x2 set by invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only slot 0 is registered, so the switch has a single case.
                return onChangeVm((com.didi.comlab.horcrux.search.viewmodel.ChatRecordsListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.search.viewmodel.ChatRecordsListViewModel Vm, int fieldId) {
        // Single-property notifications return false and do not mark the binding dirty; only
        // BR._all, which covers all properties, does.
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
            // Reads and zeroes the flags in one locked step so that bits set during this pass are
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmRefreshing = false;
        com.didi.comlab.horcrux.search.viewmodel.ChatRecordsListViewModel vm = mVm;
        com.didi.comlab.horcrux.search.widget.SearchDefaultView.State vmState = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> vmRefreshListener = null;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 2, which is
        // non-zero, so the values are read even though vm is null.
        if ((dirtyFlags & 0x3L) != 0) {


            // Skipped for a null model, leaving false and null to be written to the views.
            if (vm != null) {
                // read vm.refreshing
                vmRefreshing = vm.getRefreshing();
                // read vm.state
                vmState = vm.getState();
                // read vm.refreshListener
                vmRefreshListener = vm.getRefreshListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both retry callbacks of the default view reuse the pull-to-refresh listener.
            com.didi.comlab.horcrux.framework.view.CommonRefreshLayout.setRefreshListener(this.refreshLayout, vmRefreshListener);
            com.didi.comlab.horcrux.framework.view.CommonRefreshLayout.setRefreshing(this.refreshLayout, vmRefreshing);
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setEmptyRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setErrorRetryListener(this.viewDefault, vmRefreshListener);
            // The state goes in last, once the retry listeners are set.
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
