/*
 * Binds a file-message view model to a card layout by writing the model's file title and file size
 * into two text views whenever the model is replaced or reports a change to all of its properties.
 * setVm registers the model as observed slot 0 and sets dirty bit 0, onFieldChange sends model
 * notifications to onChangeVm, and executeBindings takes and clears the dirty bits under the lock
 * before it touches any view. The image view is only found by id and gets no bound value.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatViewFileMessageCardBindingImpl extends HorcruxChatViewFileMessageCardBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps the image view's id to slot 3 of the array that mapBindings fills; the constructor
        // reads slot 0 as the root and slots 1 and 2 as the title and size views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_image, 3);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // bit 0: vm changed, bit 1: rebind everything
    private long mDirtyFlags = -1L;

    public HorcruxChatViewFileMessageCardBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Four slots are requested: root, title, size and image, which the private constructor
        // casts to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorcruxChatViewFileMessageCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single slot 0 that setVm
        // registers.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The tags on the views that receive bound values are cleared once mapping has used them.
        this.itemSize.setTag(null);
        this.itemTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the text views are written even if setVm is never called; with
        // a null vm both get null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced with bit 1, not ORed; because executeBindings tests mask
                // 0x3, this alone forces a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change that executeBindings has not consumed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm id is accepted; any other id leaves the binding unchanged and returns false.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.view.MessageFileCardView.MessageFileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@androidx.annotation.Nullable com.didi.comlab.horcrux.chat.message.view.MessageFileCardView.MessageFileViewModel Vm) {
        // Moves the observer from the previous model to the new one, or drops it for null, before
        // the field is replaced, so the old model's events stop reaching onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding learn that vm changed; the view update is scheduled instead of
        // run at once.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so every other id falls through to false.
                return onChangeVm((com.didi.comlab.horcrux.chat.message.view.MessageFileCardView.MessageFileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.view.MessageFileCardView.MessageFileViewModel Vm, int fieldId) {
        // Only a notification covering all properties marks the model dirty; a single property id
        // returns false and causes no rebind.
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
            // Copying and resetting inside the lock means a setVm racing with this pass sets its
            // bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmFileTitle = null;
        com.didi.comlab.horcrux.chat.message.view.MessageFileCardView.MessageFileViewModel vm = mVm;
        java.lang.String vmFileSize = null;

        // Example: invalidateAll leaves 0x2 and setVm adds 0x1; 0x2 & 0x3 and 0x1 & 0x3 are both
        // nonzero, so either cause reads the model.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.fileTitle
                    vmFileTitle = vm.getFileTitle();
                    // read vm.fileSize
                    vmFileSize = vm.getFileSize();
                }
        }
        // Both texts receive the values read above, which stay null when vm is null, so clearing
        // the model clears the card's texts.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemSize, vmFileSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, vmFileTitle);
        }
    }
}
