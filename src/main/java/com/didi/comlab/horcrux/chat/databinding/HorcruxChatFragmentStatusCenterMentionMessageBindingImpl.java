/*
 * Maps the mention layout's FrameLayout root, RecyclerView and CommonDefaultView into binding
 * fields but pushes no model values into them. setVm only keeps the model in mVm, and
 * executeBindings clears the pending bits without touching any view. Two bits exist: 0x1 for a
 * whole-model change reported by onChangeVm, and 0x2 for the full invalidation set by
 * invalidateAll.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;

public class HorcruxChatFragmentStatusCenterMentionMessageBindingImpl extends HorcruxChatFragmentStatusCenterMentionMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both child views are located by id: rv_mention fills slot 1 and dv fills slot 2. Slot 0
        // is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_mention, 1);
        sViewsWithIds.put(R.id.dv, 2);
    }

    private long mDirtyFlags = -1L;

    public HorcruxChatFragmentStatusCenterMentionMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HorcruxChatFragmentStatusCenterMentionMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot (the 1) is declared. The casts follow the superclass order dv, root,
        // rvMention, so slot 2 is passed first.
        super(bindingComponent, root, 1, (CommonDefaultView) bindings[2], (FrameLayout) bindings[0], (RecyclerView) bindings[1]);
        // Only the root frame's tag is cleared here; setRootTag then links root to this binding.
        rootView.setTag(null);
        setRootTag(root);
        // Triggers an initial pass, which only consumes the bits because nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // In this binding 0x2 is the full-invalidation bit, unlike the state bit it means in
            // the other list bindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any bit is set, even though the pass applies nothing.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only BR.vm and returns false for any other id.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.status.mention.MentionViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.status.mention.MentionViewModel Vm) {
        // Only stores the reference: no observation is registered, no dirty bit is set and no
        // rebind is requested.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot handled; anything else returns false.
                return onChangeVm((com.didi.comlab.horcrux.chat.status.mention.MentionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.status.mention.MentionViewModel Vm, int fieldId) {
        // Only a whole-object notification (BR._all) sets a bit; any specific property returns
        // false.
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
        // Reads and resets the bits under the lock; with no bound expressions, the bits are simply
        // discarded.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
