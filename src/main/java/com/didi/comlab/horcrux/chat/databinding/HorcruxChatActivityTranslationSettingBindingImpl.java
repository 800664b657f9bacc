/*
 * Binds a TranslationSettingViewModel to a translation-setting screen made of a toolbar, a
 * CommonDefaultView, a divider and a target-language RecyclerView. Calling setVm, directly or
 * through setVariable, observes the vm as local field 0 and sets dirty bit 0x1. A state-change
 * notification from the vm sets bit 0x2, and invalidateAll sets bit 0x4. executeBindings takes and
 * clears the bits under the lock, reads only the vm values those bits call for, and pushes them
 * into the views through static binding adapters.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityTranslationSettingBindingImpl extends HorcruxChatActivityTranslationSettingBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The values are slot indexes in the array that mapBindings fills. The constructor passes
        // slot 3 as the divider and slot 4 as the RecyclerView. Slots 0 to 2 (root, toolbar and
        // default view) have no entry here, and their tags are cleared after mapping.
        sViewsWithIds.put(R.id.view_divider, 3);
        sViewsWithIds.put(R.id.rv_target_language, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final com.didi.comlab.horcrux.chat.view.CommonDefaultView mboundView2;

    public HorcruxChatActivityTranslationSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 is the size of the bindings array, covering slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityTranslationSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields. It matches the single index 0 used by
        // updateRegistration in setVm and by case 0 in onFieldChange. bindings[1] becomes the
        // toolbar.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.view.CommonDefaultView) bindings[2];
        this.mboundView2.setTag(null);
        this.toolbarTranslationSetting.setTag(null);
        setRootTag(root);
        // Starting with all bindings dirty makes the first executeBindings push the current vm
        // values, or nulls if no vm is set yet, into the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not ORed. Bit 0x4 is part of both masks tested in
                // executeBindings (0x7 and 0x5), so every binding block runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed. mDirtyFlags starts as all ones, so a new
            // instance reports pending until its first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted. Any other id returns false and leaves the binding unchanged.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.profile.common.viewmodel.TranslationSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.horcrux.chat.profile.common.viewmodel.TranslationSettingViewModel Vm) {
        // updateRegistration moves the observer on local field 0 to the new vm, so the vm's later
        // notifications reach onFieldChange with localFieldId 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 passes both masks in executeBindings, so the state and both listeners are
            // re-read.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // requestRebind schedules executeBindings; it does not apply the values at this point.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.profile.common.viewmodel.TranslationSettingViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.profile.common.viewmodel.TranslationSettingViewModel Vm, int fieldId) {
        // BR._all means every property may have changed, so it is handled like a new vm (bit 0x1).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.state) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Notifications for any other property return false and request no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing it under the lock means a notification that arrives
            // while the views are updating sets new bits and triggers another pass, rather than
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.view.CommonDefaultView.State vmState = null;
        android.view.View.OnClickListener vmBackAndOnClickListener = null;
        com.didi.comlab.horcrux.chat.profile.common.viewmodel.TranslationSettingViewModel vm = mVm;
        kotlin.jvm.functions.Function0<kotlin.Unit> vmRetryListener = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // If vm is null, the locals stay null and the adapters receive a null state and
                // null listeners.
                if (vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {



                if (vm != null) {
                    // read vm.onBackClickListener
                    vmBackAndOnClickListener = vm.getOnBackClickListener();
                    // read vm.retryListener
                    vmRetryListener = vm.getRetryListener();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setErrorRetryListener(this.mboundView2, vmRetryListener);
            // The back listener from the vm goes to the toolbar's start-side click action through
            // the helper adapter.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbarTranslationSetting, vmBackAndOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for bits 0x1, 0x2 or 0x4. Example: only a state change leaves flags at 0x2, and
            // 0x2 & 0x7 = 2.
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setState(this.mboundView2, vmState);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.state
        flag 2 (0x4L): null
    flag mapping end*/
}
