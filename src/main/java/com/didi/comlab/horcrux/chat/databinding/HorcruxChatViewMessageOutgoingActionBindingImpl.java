/*
 * Concrete binding that pushes a message view model's flag state onto itemFlag. setVm registers
 * the model as observable field 0, sets dirty bit 1 and asks for a rebind; change notifications
 * return through onFieldChange to onChangeVm, which sets the same bit, while invalidateAll sets
 * bit 2. executeBindings takes and clears the mask under the lock, then writes visibility and
 * image resource to itemFlag whenever either bit was set.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;

public class HorcruxChatViewMessageOutgoingActionBindingImpl extends HorcruxChatViewMessageOutgoingActionBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit value 1 means the view model changed and bit value 2 means invalidate everything; every
     * read and write holds the lock on this.
     */
    private long mDirtyFlags;

    public HorcruxChatViewMessageOutgoingActionBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // mapBindings is asked for 1 slot, so bindings[0] holds the single bound view passed on as
        // itemFlag.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }

    private HorcruxChatViewMessageOutgoingActionBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 1, (ImageView) bindings[0]);
        // Every bit is set until invalidateAll below replaces the mask with 2, so
        // hasPendingBindings is already true during construction.
        this.mDirtyFlags = -1L;
        this.itemFlag.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending bit 1, which is harmless because
            // executeBindings tests both bits with the mask 3.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        // Any id other than BR.vm returns false, telling the caller this binding has no such
        // variable.
        if (BR.vm == variableId) {
            setVm((BaseMessageViewModel) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override // com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding
    public void setVm(BaseMessageViewModel Vm) {
        // Registering under field 0 makes the model's change notifications arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((BaseMessageViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVm(BaseMessageViewModel vm, int fieldId) {
        // Only the whole-object notification BR._all marks the binding dirty; any other field id
        // returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        int flagResId;
        int flagVisibility;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        BaseMessageViewModel vm = this.mVm;
        // Example: a mask of 1 gives 1 & 3 = 1, so with a model present both values are read from
        // it; with a null model both stay 0, which is View.VISIBLE and resource 0.
        if ((dirtyFlags & 3) == 0 || vm == null) {
            flagResId = 0;
            flagVisibility = 0;
        } else {
            flagVisibility = vm.getFlagVisibility();
            flagResId = vm.getFlagResId();
        }
        // The same mask guards the writes, so a pass with no bits set leaves itemFlag untouched.
        if ((dirtyFlags & 3) != 0) {
            this.itemFlag.setVisibility(flagVisibility);
            HorcruxChatDataBindingUtil.setImageFromRes(this.itemFlag, flagResId);
        }
    }
}
