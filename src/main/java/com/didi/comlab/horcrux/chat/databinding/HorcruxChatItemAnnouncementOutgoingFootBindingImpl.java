/*
 * Pushes the announcement view model's receipt values onto the footer's MessageReceiptStateView.
 * setVm registers the model as observed field 0 and sets flag 0x1. A whole-object change
 * notification (BR._all) also sets 0x1, through onFieldChange and onChangeVm, while invalidateAll
 * sets 0x2. executeBindings takes and clears the flags under the lock. It writes visibility,
 * state, count and listener when either bit is set, and writes the fixed text size only when 0x2
 * is set.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemAnnouncementOutgoingFootBindingImpl extends HorcruxChatItemAnnouncementOutgoingFootBinding {

    /**
     * Both are null: the layout has no included layouts and no views looked up by id, so
     * mapBindings fills its single slot from the tagged view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Takes an array of roots, and mapBindings fills one slot. That slot is the
     * MessageReceiptStateView itself, which becomes mrAnnouncementConfirm.
     */
    public HorcruxChatItemAnnouncementOutgoingFootBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemAnnouncementOutgoingFootBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 1 is the number of observed local fields. Only the view model is observed,
        // registered as field 0 in setVm.
        super(bindingComponent, roots[0], 1
            , (com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView) bindings[0]
            );
        // Clears the binding tag on the bound view once it has been found. setRootTag then tags
        // the root views with this binding.
        this.mrAnnouncementConfirm.setTag(null);
        setRootTag(roots);
        // Sets flag 0x2, so the first executeBindings also applies the one-time text size.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x2 on its own already forces the view-model block,
                // because that block tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setVm, invalidate or whole-object change until the next
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.vm; any other id returns false and changes nothing. A vm value of another
     * type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel Vm) {
        // Moves the field-0 listener from the previous model to Vm, so notifications from the old
        // model stop marking this binding dirty. Vm may be null.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's own vm property. requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the vm registration made in setVm, and no other id is observed, so
                // every other id returns false.
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel Vm, int fieldId) {
        // Only a whole-object notification marks the footer dirty. A single-property notification
        // returns false and sets no flag.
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
            // Takes a snapshot and clears the flags under the lock. A setVm that arrives during
            // the view updates then sets fresh flags and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when vm is null: null state, visibility 0 (View.VISIBLE), count 0
        // and no listener. Clearing the model therefore still writes to the view.
        java.lang.String vmReceiptState = null;
        int vmReceiptStateVisibility = 0;
        android.view.View.OnClickListener vmOnUnconfirmedClickListener = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel vm = mVm;
        int vmUnconfirmedCount = 0;

        // The mask 0x3 covers both the vm flag and the invalidate flag. Example: after only setVm,
        // dirtyFlags is 0x1, so this block runs and the text-size block below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.receiptState
                    vmReceiptState = vm.getReceiptState();
                    // read vm.unconfirmedCount
                    vmUnconfirmedCount = vm.getUnconfirmedCount();
                    // read vm.onUnconfirmedClickListener
                    vmOnUnconfirmedClickListener = vm.getOnUnconfirmedClickListener();
                    // read vm.receiptStateVisibility
                    vmReceiptStateVisibility = vm.getReceiptStateVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mrAnnouncementConfirm.setVisibility(vmReceiptStateVisibility);
            // The state and the unconfirmed count reach the view through the
            // HorcruxChatDataBindingUtil adapters, not through direct setters.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setMessageReceiptState(this.mrAnnouncementConfirm, vmReceiptState);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setMessageUnConfirmedNum(this.mrAnnouncementConfirm, vmUnconfirmedCount);
            this.mrAnnouncementConfirm.setOnClickListener(vmOnUnconfirmedClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only after invalidateAll, which includes construction. The literals 10 and 1
            // are passed unchanged to setDynamicTextSize.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.mrAnnouncementConfirm, 10, 1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
