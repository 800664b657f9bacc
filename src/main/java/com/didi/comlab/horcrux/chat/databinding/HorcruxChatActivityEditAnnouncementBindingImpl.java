/*
 * Implements the edit-announcement binding. It pulls six views from the inflated tree, then fills
 * the number-limit text and the toolbar's end and start click actions from the
 * EditAnnouncementViewModel. mDirtyFlags, guarded by synchronized(this), records what changed: bit
 * 0x1 when the view model is replaced or reports a whole-object change, 0x2 when only
 * numberLimitText changes, and 0x4 for a full refresh. executeBindings clears the bits and uses
 * them to choose the work, so a numberLimitText change updates only the text.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityEditAnnouncementBindingImpl extends HorcruxChatActivityEditAnnouncementBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by id that take no bound value land in slots 3 to 5. Slots 0 to 2 hold the root,
     * the toolbar and the number-limit text.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_divider, 3);
        sViewsWithIds.put(R.id.input_edit, 4);
        sViewsWithIds.put(R.id.item_send_to_channel, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HorcruxChatActivityEditAnnouncementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityEditAnnouncementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved for the view model, and each cast must match what the
        // layout holds at that index.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.message.input.editer.MessageInputEditText) bindings[4]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberLimit.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. It passes both masks in executeBindings, so the
                // text and both listeners are bound.
                mDirtyFlags = 0x4L;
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
            setVm((com.didi.comlab.horcrux.chat.message.announcement.EditAnnouncementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(com.didi.comlab.horcrux.chat.message.announcement.EditAnnouncementViewModel Vm) {
        // Re-points the slot 0 observer at the new view model, so its notifications arrive through
        // onFieldChange.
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
                return onChangeVm((com.didi.comlab.horcrux.chat.message.announcement.EditAnnouncementViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.announcement.EditAnnouncementViewModel Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.numberLimitText) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            // Reading and zeroing the flags under the lock means a change that arrives mid-bind
            // sets new bits for a later pass.
            mDirtyFlags = 0;
        }
        java.lang.String vmNumberLimitText = null;
        com.didi.comlab.horcrux.chat.message.announcement.EditAnnouncementViewModel vm = mVm;
        android.view.View.OnClickListener vmOnClickDone = null;
        android.view.View.OnClickListener vmOnClickBack = null;

        // Mask 0x7 matches any bit, so the text is read again on every pass, and it is null when
        // no view model is set.
        if ((dirtyFlags & 0x7L) != 0) {
            // read vm.numberLimitText
            vmNumberLimitText = ((vm != null) ? vm.getNumberLimitText() : null);

            // Mask 0x5 skips bit 0x2. With only a numberLimitText change, dirtyFlags is 0x2, and
            // 0x2 & 0x5 is 0, so the listeners are neither read again nor reset.
            if ((dirtyFlags & 0x5L) != 0) {
                if (vm != null) {
                    // read vm.onClickDone
                    vmOnClickDone = vm.getOnClickDone();
                    // read vm.onClickBack
                    vmOnClickBack = vm.getOnClickBack();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The library's TextView adapter skips the update when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberLimit, vmNumberLimitText);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.toolbar, vmOnClickDone);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickBack);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.numberLimitText
        flag 2 (0x4L): null
    flag mapping end*/
}
