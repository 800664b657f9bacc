/*
 * Concrete department binding: it finds the layout's views by slot index, watches the
 * DepartmentViewModel in observer slot 0, and records each change as a bit in mDirtyFlags. setVm,
 * invalidateAll and property-change notices only set bits and request a rebind. executeBindings
 * later takes and clears those bits under the lock, reads only the view-model values whose bits
 * are set, and then updates the empty view's click listener and visibility and the progress bar's
 * visibility. For example, a loadingVisibility notice sets 0x2, and only the progress bar is
 * refreshed.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.common.contact.BR;
import com.didi.comlab.dim.common.contact.R;

public class ContactFragmentDepartmentBindingImpl extends ContactFragmentDepartmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 3 to 9 of the bindings array. Slots 0 to 2 (root, progressBar, empty)
     * are not listed here, and the constructor clears their tags after mapping.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.searchView, 4);
        sViewsWithIds.put(R.id.rvNavigation, 5);
        sViewsWithIds.put(R.id.checkContainer, 6);
        sViewsWithIds.put(R.id.rbCheckAll, 7);
        sViewsWithIds.put(R.id.tvChooseCount, 8);
        sViewsWithIds.put(R.id.rvContactContent, 9);
    }
    // views
    private final LinearLayout mboundView0;

    public ContactFragmentDepartmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the size of the bindings array, slots 0 to 9, and must match the largest slot
        // index used below plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ContactFragmentDepartmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observer-slot count: only the view model is watched, in slot 0, which
        // matches updateRegistration(0, …) and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (com.didi.comlab.dim.common.contact.ui.widget.ContactCheckBox) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView) bindings[4]
            , (com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        this.empty.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so the views get default values even if no view model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x8 is the catch-all bit. Every mask in
                // executeBindings (0x9, 0xb, 0xd) contains 0x8, so all three view updates run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a lone catch-all 0x8, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only BR.vm is accepted; any other id returns false and leaves the binding unchanged.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.dim.common.contact.ui.department.DepartmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.dim.common.contact.ui.department.DepartmentViewModel Vm) {
        // Moves the observer in slot 0 from the previous view model to this one, so notices from
        // the new object reach onFieldChange; null just unregisters.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0 is in all three masks (0x9, 0xb, 0xd), so a new view model refreshes the
            // listener and both visibilities.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.dim.common.contact.ui.department.DepartmentViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.dim.common.contact.ui.department.DepartmentViewModel Vm, int fieldId) {
        // BR._all means the whole object changed and is treated like a new view model (bit 0).
        // loadingVisibility sets 0x2 and emptyVisibility sets 0x4. A true result reports the
        // change as relevant; other property ids return false and leave the flags untouched.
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
        else if (fieldId == BR.emptyVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a copy of the flags and clears them under the lock, so a notice that arrives
        // mid-pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmLoadingVisibility = 0;
        android.view.View.OnClickListener vmOnClickEmptyListener = null;
        com.didi.comlab.dim.common.contact.ui.department.DepartmentViewModel vm = mVm;
        int vmEmptyVisibility = 0;

        // 0x9 is bit 0 (view model) plus bit 3 (catch-all). The listener has no change bit of its
        // own, so it is re-read only when the view model itself is replaced or invalidated.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null view model the defaults stay: a null listener and visibility 0,
                // which is View.VISIBLE.
                if (vm != null) {
                    // read vm.onClickEmptyListener
                    vmOnClickEmptyListener = vm.getOnClickEmptyListener();
                }
        }
        // 0xb is 0x1 | 0x2 | 0x8: a new view model, a loadingVisibility notice or a full
        // invalidate.
        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.loadingVisibility
                    vmLoadingVisibility = vm.getLoadingVisibility();
                }
        }
        // 0xd is 0x1 | 0x4 | 0x8: a new view model, an emptyVisibility notice or a full
        // invalidate.
        if ((dirtyFlags & 0xdL) != 0) {



                if (vm != null) {
                    // read vm.emptyVisibility
                    vmEmptyVisibility = vm.getEmptyVisibility();
                }
        }
        // All reads finish before any view is touched, and each write uses the same mask as its
        // read, so a view gets a value only when that value was just read.
        if ((dirtyFlags & 0x9L) != 0) {

            this.empty.setOnClickListener(vmOnClickEmptyListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.empty.setVisibility(vmEmptyVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.progressBar.setVisibility(vmLoadingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.loadingVisibility
        flag 2 (0x4L): vm.emptyVisibility
        flag 3 (0x8L): null
    flag mapping end*/
}
