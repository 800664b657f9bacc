/*
 * Binds a BaseMessageViewModel to a layout whose ConstraintLayout root is the reactionLayoutView
 * field, holding a TextView and a divider. The model supplies the root's visibility and the
 * TextView's click listener. A full rebind also applies a dynamic text size to the TextView. setVm
 * and whole-object change notices set bit 0x1, and invalidateAll sets 0x2. executeBindings takes
 * and clears these bits under a lock, then applies values according to which bits were set.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;

public class HorcruxChatItemViewDiDetailBindingImpl extends HorcruxChatItemViewDiDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The divider is placed by id into slot 2; the root (slot 0) and the TextView (slot 1) are
        // found through their tags.
        sViewsWithIds.put(R.id.view_divider, 2);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;

    public HorcruxChatItemViewDiDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the view array: root, TextView and divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemViewDiDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root doubles as reactionLayoutView, so the visibility applied in executeBindings
        // shows or hides the whole item layout.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[2]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.reactionLayoutView.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x2 set, so the first pass reads the model and also applies the text
        // size.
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
            setVm((BaseMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable BaseMessageViewModel Vm) {
        // Registers the new model in observed slot 0 and drops the listener on the previous one,
        // so its change notices reach onFieldChange.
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
                return onChangeVm((BaseMessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(BaseMessageViewModel Vm, int fieldId) {
        // Only a whole-object notice sets 0x1; a single-property notice returns false and triggers
        // no rebind.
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
            // Clearing under the lock lets a notice arriving mid-pass set fresh bits for the next
            // pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener vmOnDiDetailClickListener = null;
        // 0 is View.VISIBLE, so with a null model the layout stays shown and the TextView's click
        // listener is cleared.
        int vmDiDetailVisibility = 0;
        com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel vm = mVm;

        // Either bit reloads the model values: setVm gives 0x1, invalidateAll gives 0x2, and 0x3
        // matches both.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.onDiDetailClickListener
                    vmOnDiDetailClickListener = vm.getOnDiDetailClickListener();
                    // read vm.diDetailVisibility
                    vmDiDetailVisibility = vm.getDiDetailVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setOnClickListener(vmOnDiDetailClickListener);
            this.reactionLayoutView.setVisibility(vmDiDetailVisibility);
        }
        // Only a full rebind reaches this; after a plain setVm (0x1) the size set from the values
        // 14 and 1 is not reapplied.
        if ((dirtyFlags & 0x2L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.mboundView1, 14, 1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
