/*
 * Concrete binding for the message-detail layout, whose root view is itself the RecyclerView.
 * setVm only stores the model: it does not register it for change events or request a rebind.
 * executeBindings only takes and clears the dirty flags, so no model data is pushed into the list
 * from here. The flag bits record vm (0x1) and the initial pass (0x2).
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailMemberViewModel;

public class HorcruxChatFragmentDiMessageDetailBindingImpl extends HorcruxChatFragmentDiMessageDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null because the layout maps a single view, the root at slot 0, and needs no
        // lookup by id.
        sViewsWithIds = null;
    }

    public HorcruxChatFragmentDiMessageDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot: the RecyclerView that forms the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private HorcruxChatFragmentDiMessageDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[0]
            );
        // The mapping tag is cleared on the list before setRootTag stores this binding on the root
        // view.
        this.rvMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks the initial pass; vm's bit 0x1 is set only when onChangeVm reports a
                // whole-object change.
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
        // Any id other than BR.vm returns false, telling the caller the variable does not belong
        // to this layout.
        if (BR.vm == variableId) {
            setVm((DiMessageDetailMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(DiMessageDetailMemberViewModel Vm) {
        // Stores the reference only; unlike the received and send bindings, it calls neither
        // updateRegistration nor requestRebind.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the view model; any other slot id falls through and returns false.
                return onChangeVm((DiMessageDetailMemberViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(DiMessageDetailMemberViewModel Vm, int fieldId) {
        // Only BR._all marks vm dirty; a change to any single property returns false and sets no
        // bit.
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
            // Copy-and-clear under the lock makes hasPendingBindings report false as soon as this
            // pass starts.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
