/*
 * Binds a UsersListViewModel to a pull-to-refresh layout and a default-state view through a
 * bitmask of dirty flags. Bit 0x1 marks a new or wholly changed view model, and bit 0x2 marks a
 * full invalidation. setVm and onFieldChange set bits and request a rebind. executeBindings takes
 * and clears the bits under a lock, reads state, refresh listener and refreshing from the model,
 * and pushes them into the views through static setters. The constructor ends with invalidateAll,
 * so the first binding pass runs even before any model is set.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.search.BR;
import com.didi.comlab.horcrux.search.R;

public class FragmentUserResultsBindingImpl extends FragmentUserResultsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These views are found by id rather than by tag; indices 4 and 5 must match the casts of
        // bindings[4] and bindings[5] in the private constructor.
        sViewsWithIds.put(R.id.view_help, 4);
        sViewsWithIds.put(R.id.recycler, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public FragmentUserResultsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, covering indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentUserResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable registrations this binding keeps; the view model uses
        // local field id 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.didi.comlab.horcrux.framework.view.CommonRefreshLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (com.didi.comlab.horcrux.search.widget.SearchDefaultView) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        // The tags used to locate these views during mapping are cleared once the views are
        // captured.
        this.mboundView2.setTag(null);
        this.refreshLayout.setTag(null);
        this.rootView.setTag(null);
        this.viewDefault.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs; 0x2 alone is enough because the 0x3 mask in
                // executeBindings covers it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id returns false, so the caller knows the variable was
        // not taken.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.search.viewmodel.UsersListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.search.viewmodel.UsersListViewModel Vm) {
        // Registering under local field 0 routes the model's change notifications back through
        // onFieldChange case 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.search.viewmodel.UsersListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks the binding dirty; a change to a single property
     * returns false and triggers no rebind.
     */
    private boolean onChangeVm(com.didi.comlab.horcrux.search.viewmodel.UsersListViewModel Vm, int fieldId) {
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
            // The snapshot and the clear share one lock, so a change that arrives during binding
            // sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmRefreshing = false;
        com.didi.comlab.horcrux.search.viewmodel.UsersListViewModel vm = mVm;
        com.didi.comlab.horcrux.search.widget.SearchDefaultView.State vmState = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> vmRefreshListener = null;

        // True for a new model (0x1) or a full invalidation (0x2); for example, setVm right after
        // construction leaves 0x3.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the defaults stay: null state, null listener and refreshing
                // false, and these are still pushed to the views below.
                if (vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                    // read vm.refreshListener
                    vmRefreshListener = vm.getRefreshListener();
                    // read vm.refreshing
                    vmRefreshing = vm.getRefreshing();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.didi.comlab.horcrux.framework.view.CommonRefreshLayout.setRefreshListener(this.refreshLayout, vmRefreshListener);
            com.didi.comlab.horcrux.framework.view.CommonRefreshLayout.setRefreshing(this.refreshLayout, vmRefreshing);
            // The one refresh listener serves pull-to-refresh and both the empty-state and
            // error-state retry actions.
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setEmptyRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setErrorRetryListener(this.viewDefault, vmRefreshListener);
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
