/*
 * Keeps the channel-management screen in step with a ChannelManageViewModel. Construction maps the
 * view tree, hands five settings items to the parent, keeps the root, toolbar and a text view
 * privately, and forces a first full bind. setVm and whole-object change notices set a dirty bit
 * under the lock and request a rebind. executeBindings then reads three values from the view model
 * and applies them. One visibility goes to the dissolve item, another is shared by the transfer
 * item, the manage item and the text view, and the back-click listener goes to the toolbar.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityChannelManagementBindingImpl extends HorcruxChatActivityChannelManagementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 and 7 hold the two items that have ids but no expressions; the can-search and mute
     * items reach the parent from these slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.item_channel_can_search, 6);
        sViewsWithIds.put(R.id.item_mute, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.didi.comlab.horcrux.chat.view.CommonToolbar mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;

    public HorcruxChatActivityChannelManagementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelManagementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the view model. The parent's argument order differs from
        // slot order, so itemMute comes from slot 7 and itemUpManage from slot 2.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[6]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[5]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[7]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[4]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[2]
            );
        this.itemDissolve.setTag(null);
        this.itemTransformUp.setTag(null);
        this.itemUpManage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the rebind-all bit and 0x1 the view-model bit; executeBindings acts when
                // either one is set.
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
            setVm((com.didi.comlab.horcrux.chat.channel.ChannelManageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.channel.ChannelManageViewModel Vm) {
        // Registering slot 0 on the new view model before storing it routes that model's change
        // notices to onFieldChange with localFieldId 0.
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
                return onChangeVm((com.didi.comlab.horcrux.chat.channel.ChannelManageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.channel.ChannelManageViewModel Vm, int fieldId) {
        // A notice for any single property is ignored. Only BR._all, meaning the whole view model
        // changed, triggers a rebind.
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
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener vmOnBackClickJavaLangObjectNullViewOnClickListenerVmOnBackClickJavaLangObjectNull = null;
        int vmOwnerManageVisibilityInt0 = 0;
        com.didi.comlab.horcrux.chat.channel.ChannelManageViewModel vm = mVm;
        // Both visibilities start at 0, which equals View.VISIBLE. With a null vm the dissolve,
        // transfer and manage items and the text view are set to visible, and the toolbar gets a
        // null listener.
        int vmDisbandVisibilityInt0 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.onBackClick
                    vmOnBackClickJavaLangObjectNullViewOnClickListenerVmOnBackClickJavaLangObjectNull = vm.getOnBackClick();
                    // read vm.ownerManageVisibility
                    vmOwnerManageVisibilityInt0 = vm.getOwnerManageVisibility();
                    // read vm.disbandVisibility
                    vmDisbandVisibilityInt0 = vm.getDisbandVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemDissolve.setVisibility(vmDisbandVisibilityInt0);
            this.itemTransformUp.setVisibility(vmOwnerManageVisibilityInt0);
            // The transfer item, the manage item and the text view share one value, so they always
            // show or hide together.
            this.itemUpManage.setVisibility(vmOwnerManageVisibilityInt0);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.mboundView1, vmOnBackClickJavaLangObjectNullViewOnClickListenerVmOnBackClickJavaLangObjectNull);
            this.mboundView3.setVisibility(vmOwnerManageVisibilityInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
