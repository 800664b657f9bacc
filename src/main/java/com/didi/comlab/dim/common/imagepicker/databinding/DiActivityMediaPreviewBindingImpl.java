/*
 * Binds MediaPreviewViewModel to the back and menu buttons using a two-bit dirty mask. Bit 0 is
 * set when the view model is replaced or reports a change to all properties, and bit 1 is set by
 * invalidateAll. onChangeVm reacts only to the all-properties notice, so the menu visibility and
 * both listeners refresh only on those events. executeBindings reads and applies all three values
 * whenever either bit is set.
 */
package com.didi.comlab.dim.common.imagepicker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.didi.comlab.dim.common.imagepicker.BR;
import com.didi.comlab.dim.common.imagepicker.R;
import com.didi.comlab.dim.common.imagepicker.ui.preview.MediaPreviewViewModel;

public class DiActivityMediaPreviewBindingImpl extends DiActivityMediaPreviewBinding {

    private static final IncludedLayouts sIncludes;
    /**
     * No included layouts; slots 3 to 5 are found by id, while slots 0 to 2 hold the tagged root,
     * back button and menu button.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewContainer, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.btnShowOriginal, 5);
    }

    public DiActivityMediaPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 is the slot count, covering indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DiActivityMediaPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed object, the view model, at local field id 0; each array
        // index must match the slot of that view.
        super(bindingComponent, root, 1
            , (com.didi.comlab.dim.common.imagepicker.widget.PreviewOriginalButton) bindings[5]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (com.didi.comlab.dim.common.imagepicker.widget.MediaPreviewDragLayout) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        // Clears the tags used to locate these views in the layout.
        this.ibBack.setTag(null);
        this.ibMenu.setTag(null);
        this.rootView.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is inside the 0x3 mask, so a full invalidation re-reads and applies all
                // three values.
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
        // Only the vm variable is accepted; any other id returns false.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.dim.common.imagepicker.ui.preview.MediaPreviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.dim.common.imagepicker.ui.preview.MediaPreviewViewModel Vm) {
        // Observes the new view model at local field id 0 so its change notices reach
        // onFieldChange.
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
                // Local field id 0 is the view model registered in setVm; no other ids are
                // observed.
                return onChangeVm((com.didi.comlab.dim.common.imagepicker.ui.preview.MediaPreviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MediaPreviewViewModel Vm, int fieldId) {
        // Only the all-properties notice counts: a change reported for a single property id
        // returns false and sets no bit, so the views keep their old values.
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
        // Reading and clearing under the lock keeps changes made during the pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults when vm is null: visibility 0, which is View.VISIBLE, and no click listeners.
        int vmTopMenuVisibility = 0;
        android.view.View.OnClickListener vmOnClickTopMenuListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener vmOnClickBackListenerAndroidViewViewOnClickListener = null;
        com.didi.comlab.dim.common.imagepicker.ui.preview.MediaPreviewViewModel vm = mVm;

        // 0x3 covers both bits, so the view model is read after either a replacement or a full
        // invalidation.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm::topMenuVisibility
                    vmTopMenuVisibility = vm.getTopMenuVisibility();
                    // read vm::onClickTopMenuListener
                    vmOnClickTopMenuListenerAndroidViewViewOnClickListener = vm.getOnClickTopMenuListener();
                    // read vm::onClickBackListener
                    vmOnClickBackListenerAndroidViewViewOnClickListener = vm.getOnClickBackListener();
                }
        }
        // All three values are applied together, since they share one mask.
        if ((dirtyFlags & 0x3L) != 0) {

            this.ibBack.setOnClickListener(vmOnClickBackListenerAndroidViewViewOnClickListener);
            this.ibMenu.setOnClickListener(vmOnClickTopMenuListenerAndroidViewViewOnClickListener);
            this.ibMenu.setVisibility(vmTopMenuVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
