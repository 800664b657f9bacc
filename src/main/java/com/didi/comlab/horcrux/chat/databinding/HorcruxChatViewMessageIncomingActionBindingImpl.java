/*
 * Concrete binding for the incoming-action layout, whose content is given as an array of root
 * views and whose only mapped view is the flag image at slot 0. setVm registers the model as
 * observed slot 0 and sets bit 0, a whole-model change notification sets the same bit, and
 * invalidateAll sets bit 1. executeBindings takes and clears the bits under the lock, then copies
 * the model's flag visibility and flag image resource onto the image view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatViewMessageIncomingActionBindingImpl extends HorcruxChatViewMessageIncomingActionBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // With no id map, the flag view can only be found through its tag, at slot 0.
        sViewsWithIds = null;
    }
    // bit 0: vm changed, bit 1: rebind everything
    private long mDirtyFlags = -1L;

    public HorcruxChatViewMessageIncomingActionBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View[] roots) {
        // mapBindings receives the whole roots array and one slot to fill.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }
    private HorcruxChatViewMessageIncomingActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root view, while setRootTag below tags every root in the
        // array.
        super(bindingComponent, roots[0], 1
            , (android.widget.ImageView) bindings[0]
            );
        this.itemFlag.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone is enough, since executeBindings tests mask 0x3.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id is refused: nothing is stored and false is returned.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@androidx.annotation.Nullable com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel Vm) {
        // The observer moves from the old model to the new one before the field is replaced.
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
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel Vm, int fieldId) {
        // Only the all-properties notification counts; a single property id returns false and
        // causes no rebind.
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
            mDirtyFlags = 0;
        }
        // These defaults of 0 stay when vm is null, so the image gets visibility 0, which is
        // View.VISIBLE, and resource id 0.
        int vmFlagResId = 0;
        com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel vm = mVm;
        int vmFlagVisibility = 0;

        // Example: 0x2 from invalidateAll gives 0x2 & 0x3 = 0x2, which is nonzero, so the model is
        // read even if setVm was never called.
        if ((dirtyFlags & 0x3L) != 0) {


                if (vm != null) {
                    // read vm.flagVisibility
                    vmFlagVisibility = vm.getFlagVisibility();
                    // read vm.flagResId
                    vmFlagResId = vm.getFlagResId();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Visibility is applied first, then the resource id is handed to setImageFromRes.
            this.itemFlag.setVisibility(vmFlagVisibility);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setImageFromRes(this.itemFlag, vmFlagResId);
        }
    }
}
