/*
 * Connects a DebugPanelViewModel to a layout of six views: a root LinearLayout, a CommonToolbar
 * and four Buttons. It copies the model's click listeners onto the toolbar's start action and onto
 * the buttons. State lives in mDirtyFlags, where bit 0x1 marks a new or wholly changed view model
 * and bit 0x2 marks a full invalidation. setVm and onChangeVm set bits and ask for a rebind.
 * executeBindings later takes and clears the bits under the lock and, when either bit is set,
 * reads every listener from the model and applies it; with no model set, each listener is applied
 * as null.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;

public class HorcruxChatActivityDebugPanelBindingImpl extends HorcruxChatActivityDebugPanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.didi.comlab.horcrux.chat.view.CommonToolbar mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;

    public HorcruxChatActivityDebugPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns an array of 6 slots indexed by
        // each view's binding tag, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityDebugPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable local fields; slot 0 holds the view model registered by
        // setVm.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag mapBindings used to locate the view leaves that tag free for other
        // code; the same is done for each bound view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: a full invalidation makes older bits redundant, since
                // 0x2 alone passes the 0x3 test in executeBindings.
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
            setVm((com.didi.comlab.horcrux.chat.debug.DebugPanelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.debug.DebugPanelViewModel Vm) {
        // Moves the change listener from the previous model to this one at local field 0; a null
        // model just drops the old registration.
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
                return onChangeVm((com.didi.comlab.horcrux.chat.debug.DebugPanelViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.debug.DebugPanelViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) dirties the binding; a notification for a single
        // property returns false and schedules nothing, because the listeners are read only when
        // the model is replaced or refreshed as a whole.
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
        // Taking and zeroing the flags in one locked step means a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start null so that a null model clears every handler below.
        android.view.View.OnClickListener vmOnClickChangeHost = null;
        com.didi.comlab.horcrux.chat.debug.DebugPanelViewModel vm = mVm;
        android.view.View.OnClickListener vmOnClickTestVchannelInit = null;
        android.view.View.OnClickListener vmOnClickTestReconnect = null;
        android.view.View.OnClickListener vmOnClickBack = null;
        android.view.View.OnClickListener vmOnClickTestVChannelSync = null;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so the listeners are
        // read; after setVm they are 0x1, with the same result.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.onClickChangeHost
                    vmOnClickChangeHost = vm.getOnClickChangeHost();
                    // read vm.onClickTestVchannelInit
                    vmOnClickTestVchannelInit = vm.getOnClickTestVchannelInit();
                    // read vm.onClickTestReconnect
                    vmOnClickTestReconnect = vm.getOnClickTestReconnect();
                    // read vm.onClickBack
                    vmOnClickBack = vm.getOnClickBack();
                    // read vm.onClickTestVChannelSync
                    vmOnClickTestVChannelSync = vm.getOnClickTestVChannelSync();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.mboundView1, vmOnClickBack);
            this.mboundView2.setOnClickListener(vmOnClickChangeHost);
            this.mboundView3.setOnClickListener(vmOnClickTestVchannelInit);
            this.mboundView4.setOnClickListener(vmOnClickTestVChannelSync);
            this.mboundView5.setOnClickListener(vmOnClickTestReconnect);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
