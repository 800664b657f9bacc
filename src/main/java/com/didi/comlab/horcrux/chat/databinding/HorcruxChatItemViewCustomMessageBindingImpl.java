/*
 * Implements the custom-message item binding over a LinearLayout root and the container
 * FrameLayout. The container is located by id into slot 1 of a two-slot array, and the root is
 * found by its tag into slot 0. setVm keeps the model only for getVm, so no view is updated from
 * it. executeBindings just takes and clears the dirty bits that invalidateAll and whole-object
 * change notices set.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel;

public class HorcruxChatItemViewCustomMessageBindingImpl extends HorcruxChatItemViewCustomMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Placing the container by id gives it slot 1 even though it carries no binding
        // expression.
        sViewsWithIds.put(R.id.item_custom_container, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HorcruxChatItemViewCustomMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots are mapped: the root and the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemViewCustomMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the full-rebind bit 0x2 and schedules a pass; that pass clears the bit, so
        // hasPendingBindings turns false after it runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MessageItemCustomMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable MessageItemCustomMessageViewModel Vm) {
        // Only stores the model; it neither registers a change listener nor sets a dirty bit nor
        // requests a rebind.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageItemCustomMessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemCustomMessageViewModel Vm, int fieldId) {
        // A whole-object notice sets 0x1 and returns true; any single-property id returns false
        // and leaves the bits unchanged.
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
            // Reading and clearing under the lock is all this pass does; no view is written from
            // the snapshot.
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
