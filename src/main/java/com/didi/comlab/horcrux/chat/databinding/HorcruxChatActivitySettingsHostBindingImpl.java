/*
 * Connects the settings host layout, a ConstraintLayout root holding a toolbar and a recycler, to
 * a ConversationSettingsHostViewModel. The constructor resolves views through mapBindings and the
 * static id table, hands the toolbar and recycler to the parent class, then marks everything dirty
 * so a first rebind is scheduled. One long, mDirtyFlags, guarded by synchronized(this), records
 * pending work: 0x1 for a vm-wide change and 0x2 for a full invalidation. executeBindings takes
 * and clears those bits without writing any value into a view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.settings.ConversationSettingsHostViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivitySettingsHostBindingImpl extends HorcruxChatActivitySettingsHostBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id'd view to its slot in the bindings array: toolbar to 1, recycler to 2; slot
        // 0 is the root, as the constructor's cast shows.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recycler, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // aggregatedDirtyFlags
    private long mDirtyFlags = -1L;

    public HorcruxChatActivitySettingsHostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: root at 0, toolbar at 1, recycler at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivitySettingsHostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local objects; its only slot, 0, is the vm, matching the
        // single case in onFieldChange.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[2]
            , (CommonToolbar) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1L, all bits set, so hasPendingBindings already reports true
        // before this call narrows the flags to 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: a full invalidation replaces any pending bits with 0x2
                // alone, the flag listed as null in the mapping below.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1L, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id leaves the binding untouched and returns false.
        if (BR.vm == variableId) {
            setVm((ConversationSettingsHostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model in mVm and does nothing else: no registration in slot 0, no dirty bit and
     * no rebind request.
     */
    public void setVm(@Nullable ConversationSettingsHostViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the vm slot; any other id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((ConversationSettingsHostViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(ConversationSettingsHostViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) sets 0x1; a change to a single property of the vm
        // returns false.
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
        // Snapshot and reset happen under one lock, so a bit set by another thread after this
        // point is kept for the next pass instead of being wiped.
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
