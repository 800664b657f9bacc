/*
 * Concrete binding for the web activity layout. Its constructor walks the inflated tree once,
 * collects the views listed in sViewsWithIds into an array, and hands them to the base class. All
 * state is one dirty-flag word guarded by the instance lock: invalidateAll sets it, requestRebind
 * schedules executeBindings, and executeBindings reads and clears it. No view expression reads the
 * view model, so setting vm or getting its change events only touches mVm or the flags.
 */
package com.didi.comlab.horcrux.openability.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.common.webview.progress.DIMDefaultWebProgressBar;
import com.didi.comlab.horcrux.openability.BR;
import com.didi.comlab.horcrux.openability.R;
import com.didi.comlab.horcrux.openability.unite.DIMAbilityWebViewModel;
import com.didi.comlab.horcrux.openability.widget.AbilityActionBar;

public class DimAbilityActivityWebBindingImpl extends DimAbilityActivityWebBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, which
     * is why numbering starts at 1 and mapBindings is given a size of 9.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.webContainer, 2);
        sViewsWithIds.put(R.id.errorContainer, 3);
        sViewsWithIds.put(R.id.ivIcon, 4);
        sViewsWithIds.put(R.id.tvInfo, 5);
        sViewsWithIds.put(R.id.btnRetry, 6);
        sViewsWithIds.put(R.id.webProgressBar, 7);
        sViewsWithIds.put(R.id.loadingProgressBar, 8);
    }

    public DimAbilityActivityWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DimAbilityActivityWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, for the vm variable that onFieldChange handles as field
        // 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[3]
            , (ImageView) bindings[4]
            , (AppCompatImageView) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (AbilityActionBar) bindings[1]
            , (TextView) bindings[5]
            , (FrameLayout) bindings[2]
            , (DIMDefaultWebProgressBar) bindings[7]
            );
        // Clears the layout tag on the root container so it is no longer read as an unbound
        // layout; setRootTag then records this binding on the view.
        this.rootView.setTag(null);
        setRootTag(root);
        // Runs after field initializers, so it replaces the all-ones starting value of mDirtyFlags
        // with 0x2 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((DIMAbilityWebViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only; it sets no dirty flag and requests no rebind.
     */
    public void setVm(DIMAbilityWebViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((DIMAbilityWebViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(DIMAbilityWebViewModel Vm, int fieldId) {
        // Only a whole-object change sets flag 0x1. A change to a single property returns false
        // and leaves the flags as they are.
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
            // Reads and clears the flags in one locked step, so a flag set afterwards schedules a
            // fresh pass instead of being lost. For example, 0x3 is read and the field becomes 0,
            // after which hasPendingBindings returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
