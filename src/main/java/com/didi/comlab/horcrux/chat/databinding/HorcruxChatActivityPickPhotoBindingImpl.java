/*
 * Binds the photo-picking screen's layout to a PickPhotoViewModel, wiring only the toolbar's
 * start-click listener to the view model's close listener. setVm, a whole-object change notice
 * from the vm, or invalidateAll sets bits in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the lock and pushes the listener to the toolbar when
 * either bit is set. Views are located once at construction through mapBindings and kept in final
 * fields.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityPickPhotoBindingImpl extends HorcruxChatActivityPickPhotoBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; slots 0 and 1 (root layout and toolbar) are
     * not listed here, only the id-addressed views 2 to 5.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.photos_rv, 2);
        sViewsWithIds.put(R.id.extension_container, 3);
        sViewsWithIds.put(R.id.original_cb, 4);
        sViewsWithIds.put(R.id.send, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public HorcruxChatActivityPickPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots cover indices 0 to 5 as used by the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityPickPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: the view model at field 0, registered in
        // setVm.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.Button) bindings[5]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags on the root and toolbar are cleared once their views are captured.
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings runs even if setVm is never called;
        // with no vm the listener set is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 is the full-refresh bit, and the 0x3 mask in
                // executeBindings treats it like a vm change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means a rebind is still owed.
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
            setVm((com.didi.comlab.horcrux.chat.photopick.PickPhotoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.horcrux.chat.photopick.PickPhotoViewModel vm) {
        // Moves the change listener at local field 0 to the new vm so onFieldChange hears from it
        // and no longer from the old one.
        updateRegistration(0, vm);
        this.mVm = vm;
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
                // Field 0 is the only registered observable; any other id falls through to false.
                return onChangeVm((com.didi.comlab.horcrux.chat.photopick.PickPhotoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.photopick.PickPhotoViewModel Vm, int fieldId) {
        // Only a whole-object change marks the vm dirty; notices for single properties return
        // false and schedule no rebind.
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
            // Copy and clear under the lock so bits set by another thread during binding survive
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener vmCloseClickListener = null;
        com.didi.comlab.horcrux.chat.photopick.PickPhotoViewModel vm = mVm;

        // 0x3 joins the vm bit and the full-refresh bit; after setVm only 0x1 is set, 0x1 & 0x3 is
        // nonzero, so the listener is read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm::getCloseClickListener
                    vmCloseClickListener = vm.getCloseClickListener();
                }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null vm the listener is null, which clears any earlier one on the toolbar.
            this.toolbar.setOnStartClickListener(vmCloseClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
