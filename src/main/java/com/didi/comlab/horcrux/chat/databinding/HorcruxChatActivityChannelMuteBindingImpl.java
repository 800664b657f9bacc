/*
 * Binds a ChannelMuteViewModel to the channel mute screen. It drives the toolbar's start click and
 * two settings rows, one for muting all members and one for muting selected members; the member
 * list and divider are only looked up. setVm stores the model, observes it in slot 0 and sets
 * dirty bit 0x1, and onChangeVm turns the model's notifications into dirty bits. executeBindings
 * then takes a snapshot of those bits and pushes only the values they cover. Every read and write
 * of mDirtyFlags happens under the instance lock.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityChannelMuteBindingImpl extends HorcruxChatActivityChannelMuteBinding {

    /**
     * There are no included layouts. sViewsWithIds gives slots 4 and 5 of the bindings array to
     * the divider and the member list, which have ids but no expression.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_line, 4);
        sViewsWithIds.put(R.id.rv_member, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HorcruxChatActivityChannelMuteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots: 0 is the root, 1 the toolbar, 2 and 3 the two settings
        // rows, 4 the divider and 5 the member list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelMuteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields. It matches the single slot 0 that setVm
        // registers.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.CommonSettingsItemView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            , (android.view.View) bindings[4]
            );
        // The tags are cleared on the views that carry expressions once mapBindings has used those
        // tags to find them.
        this.itemMuteAll.setTag(null);
        this.itemMuteSelected.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns bit 0x4 rather than ORing it in. Bit 0x4 falls inside both the 0x5
                // and 0x7 masks in executeBindings, so the next pass rewrites all three bound
                // views.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.channel.viewmodel.ChannelMuteViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.channel.viewmodel.ChannelMuteViewModel Vm) {
        // The observer in slot 0 moves to the new model, so the model's notifications reach
        // onFieldChange with localFieldId 0.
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
                return onChangeVm((com.didi.comlab.horcrux.chat.channel.viewmodel.ChannelMuteViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.channel.viewmodel.ChannelMuteViewModel Vm, int fieldId) {
        // A whole-object notification sets 0x1 and refreshes every bound view. An allMuteSetting
        // notification sets only 0x2, which lies inside 0x7 but not 0x5, so only the mute-all row
        // is refreshed. Any other property returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.allMuteSetting) {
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
            // The bits are copied and cleared in one locked step, so a change that arrives while
            // binding is under way sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener vmOnBackClickListener = null;
        com.didi.comlab.horcrux.chat.view.CommonSettingsItemView.CommonSetting vmAllMuteSetting = null;
        com.didi.comlab.horcrux.chat.view.CommonSettingsItemView.CommonSetting vmSelectMemberMuteSetting = null;
        com.didi.comlab.horcrux.chat.channel.viewmodel.ChannelMuteViewModel vm = mVm;

        if ((dirtyFlags & 0x7L) != 0) {


            // Worked example: after an allMuteSetting change dirtyFlags is 0x2, and 0x2 & 0x5 is
            // 0. The back listener and the selected-member setting are therefore not read, and the
            // toolbar and second row keep their current values.
            if ((dirtyFlags & 0x5L) != 0) {

                    // When the model is null the locals stay null, so the views below are given
                    // null settings and a null listener.
                    if (vm != null) {
                        // read vm.onBackClickListener
                        vmOnBackClickListener = vm.getOnBackClickListener();
                        // read vm.selectMemberMuteSetting
                        vmSelectMemberMuteSetting = vm.getSelectMemberMuteSetting();
                    }
            }
            if ((dirtyFlags & 0x7L) != 0) {

                    if (vm != null) {
                        // read vm.allMuteSetting
                        vmAllMuteSetting = vm.getAllMuteSetting();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            com.didi.comlab.horcrux.chat.view.CommonSettingsItemView.setCommonSetting(this.itemMuteAll, vmAllMuteSetting);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.didi.comlab.horcrux.chat.view.CommonSettingsItemView.setCommonSetting(this.itemMuteSelected, vmSelectMemberMuteSetting);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnBackClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.allMuteSetting
        flag 2 (0x4L): null
    flag mapping end*/
}
