/*
 * Drives two views of the contact_fragment_dchat_contact layout from a DChatContactViewModel: the
 * progress bar's visibility and the toolbar's start click listener. setVm registers the model as
 * observable slot 0 and marks bit 0x1. onChangeVm maps the model's notifications to 0x1 for any
 * property or 0x2 for loadingVisibility, and invalidateAll uses 0x4. executeBindings takes and
 * clears those bits under the lock, then rereads the getter for each view whose mask matches.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.common.contact.BR;
import com.didi.comlab.dim.common.contact.R;

public class ContactFragmentDchatContactBindingImpl extends ContactFragmentDchatContactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists only views with no binding expression, at indices 3 to 10; the toolbar (1) and
     * progress bar (2) have bindings and are located by mapBindings through their view tags
     * instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.swipeLayout, 3);
        sViewsWithIds.put(R.id.root_view, 4);
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.llSearch, 6);
        sViewsWithIds.put(R.id.search_edit_text, 7);
        sViewsWithIds.put(R.id.rv_function, 8);
        sViewsWithIds.put(R.id.rvNavigation, 9);
        sViewsWithIds.put(R.id.rv_department, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Every bit is set at construction, so the binding starts pending; the constructor's
     * invalidateAll then replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ContactFragmentDchatContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0, the two bound views at 1 and 2, and eight mapped ids at 3 to
        // 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ContactFragmentDchatContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not index order; for example the app
        // bar at bindings[5] comes first and the toolbar at bindings[1] last.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (com.didichuxing.contactcore.ui.widget.AdvanceSwipeRefreshLayout) bindings[3]
            , (com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags on both bound views once mapping is done.
        this.progressBar.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks, 0x7 and 0x5, so a full refresh updates both views.
                mDirtyFlags = 0x4L;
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
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.dim.common.contact.ui.dc.DChatContactViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.dim.common.contact.ui.dc.DChatContactViewModel Vm) {
        // Registering before assigning mVm makes this model's property notifications arrive at
        // onFieldChange under slot 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // 0x1 triggers a reread of both the back click listener and loadingVisibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.dim.common.contact.ui.dc.DChatContactViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.dim.common.contact.ui.dc.DChatContactViewModel Vm, int fieldId) {
        // BR._all means any property may have changed, so it gets the same bit as a new model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Only the progress bar depends on this bit: flags of 0x2 give 0x2 & 0x7 = 2 but 0x2 & 0x5
        // = 0, so the toolbar listener is not reset.
        if (fieldId == BR.loadingVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the flags inside the lock, so notifications that land
            // mid-pass set fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for a null model: no click listener, and visibility 0, which is View.VISIBLE.
        android.view.View.OnClickListener vmOnBackClickListener = null;
        int vmLoadingVisibility = 0;
        com.didi.comlab.dim.common.contact.ui.dc.DChatContactViewModel vm = mVm;

        if ((dirtyFlags & 0x7L) != 0) {

                // The listener read sits inside the 0x7 block but is narrowed to 0x5, so a change
                // to loadingVisibility alone skips it; the null it leaves is never applied,
                // because the setter below uses the same 0x5 test.
                if ((dirtyFlags & 0x5L) != 0 && vm != null) {
                    // read vm.onBackClickListener
                    vmOnBackClickListener = vm.getOnBackClickListener();
                }

            if (vm != null) {
                // read vm.loadingVisibility
                vmLoadingVisibility = vm.getLoadingVisibility();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.progressBar.setVisibility(vmLoadingVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With no model, null is passed to the toolbar as its start click listener.
            this.toolbar.setOnStartClickListener(vmOnBackClickListener);
        }
    }
}
