/*
 * Implements the ebot card binding. It locates twelve views in the inflated tree, then copies four
 * click listeners from the EbotQrCardViewModel onto the save and share buttons, the link text and
 * the toolbar's start action. State is kept in mDirtyFlags, a bit set guarded by
 * synchronized(this). setVm, a whole-object change from the view model and invalidateAll each set
 * a bit and request a rebind. executeBindings later clears the bits and applies the listeners, and
 * a null view model leaves every listener null.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityEbotCardBindingImpl extends HorcruxChatActivityEbotCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 5 to 11 of the bindings array, for views found by id that take no
     * bound value. Slots 0 to 4 hold the views that do.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_root, 5);
        sViewsWithIds.put(R.id.ll_block, 6);
        sViewsWithIds.put(R.id.iv_avatar, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.iv_ebot_code, 10);
        sViewsWithIds.put(R.id.tv_save_code, 11);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public HorcruxChatActivityEbotCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Twelve is the size of the bindings array: five slots for bound views plus seven slots
        // for views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityEbotCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for observing the view model. Each array index
        // must match the slot the view occupies in the layout and in sViewsWithIds.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags that marked these views for lookup, which frees the views' tag property
        // for other code.
        this.btnSave.setTag(null);
        this.btnShare.setTag(null);
        this.horcruxChatToolbar.setTag(null);
        // The root LinearLayout is kept privately and is not exposed as a public field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLink.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the listeners are applied even if setVm is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: bit 0x2 alone marks a full refresh and replaces the
                // all-ones starting value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is set, which means between a change and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is known. Any other id returns false, so the caller can tell the
        // value was not applied.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.profile.ebot.EbotQrCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(com.didi.comlab.horcrux.chat.profile.ebot.EbotQrCardViewModel Vm) {
        // Moves the observer in slot 0 from the previous view model to this one, so later change
        // notifications reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its vm property changed before the rebind is
        // queued.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.profile.ebot.EbotQrCardViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.profile.ebot.EbotQrCardViewModel Vm, int fieldId) {
        // Only a whole-object notification (BR._all) marks the view model dirty. Any other
        // property id returns false and causes no rebind, because no single property is bound
        // here.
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
            // The flags are read and reset under the lock, so a change that arrives during binding
            // sets fresh bits and triggers a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.profile.ebot.EbotQrCardViewModel vm = mVm;
        // 0x3 covers both the view-model bit and the full-refresh bit. For example, after setVm
        // the flags are 0x1, and 0x1 & 0x3 is nonzero, so all four listeners are read again.
        if ((dirtyFlags & 0x3L) != 0) {
            android.view.View.OnClickListener vmOnClickNavigation = null;
            android.view.View.OnClickListener vmOnShareClickListener = null;
            android.view.View.OnClickListener vmOnSaveClickListener = null;
            android.view.View.OnClickListener vmOnLinkClickListener = null;

            if ((dirtyFlags & 0x3L) != 0) {
                if (vm != null) {
                    // read vm.onClickNavigation
                    vmOnClickNavigation = vm.getOnClickNavigation();
                    // read vm.onShareClickListener
                    vmOnShareClickListener = vm.getOnShareClickListener();
                    // read vm.onSaveClickListener
                    vmOnSaveClickListener = vm.getOnSaveClickListener();
                    // read vm.onLinkClickListener
                    vmOnLinkClickListener = vm.getOnLinkClickListener();
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                this.btnSave.setOnClickListener(vmOnSaveClickListener);
                this.btnShare.setOnClickListener(vmOnShareClickListener);
                com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.horcruxChatToolbar, vmOnClickNavigation);
                this.tvLink.setOnClickListener(vmOnLinkClickListener);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
