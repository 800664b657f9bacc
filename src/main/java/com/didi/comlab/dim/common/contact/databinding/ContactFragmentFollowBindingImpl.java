/*
 * Concrete follow binding: it maps five views by slot, watches the FollowViewModel in observer
 * slot 0, and turns its notices into bits in mDirtyFlags. setVm, invalidateAll and change notices
 * only set bits and request a rebind. executeBindings then clears the bits under the lock and
 * updates a single target, the loading view's visibility.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.common.contact.BR;
import com.didi.comlab.dim.common.contact.R;

public class ContactFragmentFollowBindingImpl extends ContactFragmentFollowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rvFollow, 3);
        // Only slots 2 to 4 are found by id. Slot 0 (root) and slot 1 (loadingView) are not
        // listed, and the constructor clears their tags.
        sViewsWithIds.put(R.id.hintSideBar, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ContactFragmentFollowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 bindings means slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContactFragmentFollowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot, used by the view model at index 0.
        super(bindingComponent, root, 1
            , (com.didi.comlab.dim.common.widget.contact.HintSideBar) bindings[4]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar) bindings[2]
            );
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the catch-all bit, so the loading view gets a value even before setVm.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all bit and is inside mask 0x7, so the one update runs.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            // Only BR.vm is handled; other ids return false.
            setVm((com.didi.comlab.dim.common.contact.ui.follow.FollowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.dim.common.contact.ui.follow.FollowViewModel Vm) {
        // Swaps the slot-0 observer to the new view model; passing null just drops the old one.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0 marks a new view model and falls inside mask 0x7.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.dim.common.contact.ui.follow.FollowViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.dim.common.contact.ui.follow.FollowViewModel Vm, int fieldId) {
        // BR._all sets bit 0 and loadingVisibility sets 0x2. Any other property, such as
        // emptyVisibility, returns false because no view here depends on it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.loadingVisibility) {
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
            // Copy and clear happen together under the lock, so notices during the pass are kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmLoadingVisibility = 0;
        com.didi.comlab.dim.common.contact.ui.follow.FollowViewModel vm = mVm;

        // 0x7 covers all three bits, so any pending change re-reads loadingVisibility.
        if ((dirtyFlags & 0x7L) != 0) {



                // A null view model leaves 0, which is View.VISIBLE.
                if (vm != null) {
                    // read vm.loadingVisibility
                    vmLoadingVisibility = vm.getLoadingVisibility();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.loadingView.setVisibility(vmLoadingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.loadingVisibility
        flag 2 (0x4L): null
    flag mapping end*/
}
