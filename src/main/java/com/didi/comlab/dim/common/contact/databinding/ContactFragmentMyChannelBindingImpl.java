/*
 * Concrete my-channel binding: it maps five views by slot, watches the MyChannelViewModel in
 * observer slot 0, and records changes as bits in mDirtyFlags. setVm, invalidateAll and change
 * notices only set bits and request a rebind. executeBindings clears the bits under the lock and
 * then updates the progress bar's visibility and the search view's keyword listener, each behind
 * its own mask.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.common.contact.BR;
import com.didi.comlab.dim.common.contact.R;

public class ContactFragmentMyChannelBindingImpl extends ContactFragmentMyChannelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        // Only toolbar (slot 3) and the list (slot 4) are found by id. searchView (slot 1),
        // progressBar (slot 2) and the root (slot 0) are not listed, and their tags are cleared
        // below.
        sViewsWithIds.put(R.id.rv_my_channel, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ContactFragmentMyChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 bindings means slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContactFragmentMyChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot, for the view model at index 0.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView) bindings[1]
            , (com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.searchView.setTag(null);
        setRootTag(root);
        // Sets catch-all bit 0x4, which masks 0x7 and 0x5 both contain, so both views get values
        // on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment makes 0x4 the only pending bit.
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
            setVm((com.didi.comlab.dim.common.contact.ui.channel.MyChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.dim.common.contact.ui.channel.MyChannelViewModel Vm) {
        // Re-points the slot-0 observer at the new view model.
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
                return onChangeVm((com.didi.comlab.dim.common.contact.ui.channel.MyChannelViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all sets bit 0 and loadingVisibility sets 0x2; any other property returns false and
     * changes nothing.
     */
    private boolean onChangeVm(com.didi.comlab.dim.common.contact.ui.channel.MyChannelViewModel Vm, int fieldId) {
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
            // Taken and cleared under the lock, so notices that arrive during binding wait for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmLoadingVisibility = 0;
        com.didi.comlab.dim.common.contact.ui.channel.MyChannelViewModel vm = mVm;
        com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView.OnKeywordChangeListener vmOnKeywordChangeListener = null;

        // 0x7 covers the view model, loadingVisibility and catch-all bits, so any pending change
        // re-reads visibility.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.loadingVisibility
                    vmLoadingVisibility = vm.getLoadingVisibility();
                }
        }
        // 0x5 is bit 0 plus catch-all 0x4, without 0x2. For example, a loadingVisibility notice
        // (0x2) leaves 0x2 & 0x5 = 0, so the listener is not re-read or reset.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null view model the listener stays null.
                if (vm != null) {
                    // read vm.onKeywordChangeListener
                    vmOnKeywordChangeListener = vm.getOnKeywordChangeListener();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.progressBar.setVisibility(vmLoadingVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Installs whatever listener was read, including null when there is no view model.
            this.searchView.setOnKeywordChangeListener(vmOnKeywordChangeListener);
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
