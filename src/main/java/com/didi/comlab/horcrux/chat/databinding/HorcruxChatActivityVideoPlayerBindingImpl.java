/*
 * Connects a MultiMediaPreviewViewModel to the video player layout: the back image gets the vm's
 * back listener, the menu image gets its menu listener and visibility. setVm, a whole-object
 * change notice from the vm, or invalidateAll sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings takes and clears those bits under the lock and, if bit 0x1 or 0x2 is set,
 * rereads all three values and applies them together. The view pager is only exposed, never bound.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityVideoPlayerBindingImpl extends HorcruxChatActivityVideoPlayerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the pager is found by id, at slot 3; slots 0 to 2 (root, back image, menu image)
        // are not in this table.
        sViewsWithIds.put(R.id.view_pager, 3);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HorcruxChatActivityVideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots, indices 0 to 3, as used by the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityVideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the vm at index 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.InnerScrollableViewPager) bindings[3]
            );
        // Tags on the bound views are cleared once captured.
        this.ivBack.setTag(null);
        this.ivMenu.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings applies values even without a vm.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; the 0x3 mask in executeBindings treats it the same
                // as a vm change.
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
            setVm((com.didi.comlab.horcrux.chat.preview.media.MultiMediaPreviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.horcrux.chat.preview.media.MultiMediaPreviewViewModel vm) {
        // Swaps the change listener at local field 0 from the old vm to this one.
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
                return onChangeVm((com.didi.comlab.horcrux.chat.preview.media.MultiMediaPreviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.preview.media.MultiMediaPreviewViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) marks the vm dirty; any other field id returns
        // false and schedules nothing.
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock; bits set later remain for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener vmOnBackClickListener = null;
        // Defaults used when vm is null: no listeners and visibility 0, which is View.VISIBLE, so
        // the menu image shows.
        int vmChannelMenuVisibility = 0;
        android.view.View.OnClickListener vmOnClickMenu = null;
        com.didi.comlab.horcrux.chat.preview.media.MultiMediaPreviewViewModel vm = mVm;

        // The mask 0x3 joins the vm bit and the full-refresh bit; both blocks use it, so any
        // trigger rereads and reapplies all three values.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm::getOnBackClickListener
                    vmOnBackClickListener = vm.getOnBackClickListener();
                    // read vm::getOnClickMenu
                    vmOnClickMenu = vm.getOnClickMenu();
                    // read vm::getChannelMenuVisibility
                    vmChannelMenuVisibility = vm.getChannelMenuVisibility();
                }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.ivBack.setOnClickListener(vmOnBackClickListener);
            this.ivMenu.setOnClickListener(vmOnClickMenu);
            // The visibility int comes straight from the vm and is passed unchanged to
            // setVisibility.
            this.ivMenu.setVisibility(vmChannelMenuVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
