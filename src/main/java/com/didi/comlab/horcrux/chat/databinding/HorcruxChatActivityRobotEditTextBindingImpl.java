/*
 * Pushes a RobotEditTextViewModel into the robot edit screen. The model's single input string goes
 * into both the channel-name field and the multi-line input. Two separate visibility values show
 * or hide the channel-name field and the description frame, and two toolbar handlers are set.
 * Changes are tracked as bits in mDirtyFlags: setVm and model notifications set bits and request a
 * rebind, and executeBindings takes and clears them under a lock, then writes all the views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.robot.RobotEditTextViewModel;

public class HorcruxChatActivityRobotEditTextBindingImpl extends HorcruxChatActivityRobotEditTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tv_input_num has no bound values, so it is found by id and placed in slot 5 of the 6
        // slots.
        sViewsWithIds.put(R.id.tv_input_num, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;

    // pending changes, one bit per entry of the flag mapping below
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityRobotEditTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: 0 is the root LinearLayout, 1–4 come from binding tags, and 5 comes from the id
        // map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityRobotEditTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.ClearEditText) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Slot order is 2 cetChannelName, 1 ctTop, 4 etInput, 3 flDescription and 5 tvInputNum.
        // tvInputNum is not tag-cleared because it was found by id rather than by tag.
        this.cetChannelName.setTag(null);
        this.ctTop.setTag(null);
        this.etInput.setTag(null);
        this.flDescription.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "vm.null" flag. Being inside the 0x3 mask, it makes the first pass
                // write every view even with no model.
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
        // Only vm is accepted. Any other variable id returns false.
        if (BR.vm == variableId) {
            setVm((RobotEditTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable RobotEditTextViewModel Vm) {
        // Moves the change listener in slot 0 to the new model before storing it, so the old
        // model's notifications stop reaching this binding.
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
                return onChangeVm((RobotEditTextViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(RobotEditTextViewModel Vm, int fieldId) {
        // Only a whole-object change marks the model dirty. Single-property notifications return
        // false and cause no rebind.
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
            // Taking and clearing the flags together keeps changes that arrive during the pass for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmMInput = null;
        com.didi.comlab.horcrux.chat.profile.robot.RobotEditTextViewModel vm = mVm;
        int vmMDisVisable = 0;
        android.view.View.OnClickListener vmOnSureClick = null;
        android.view.View.OnClickListener vmOnNavigationClick = null;
        int vmMNameVisable = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null vm, both texts become null, both visibility values stay 0
                // (View.VISIBLE), and both toolbar listeners are cleared.
                if (vm != null) {
                    // read vm.mInput
                    vmMInput = vm.getMInput();
                    // read vm.mDisVisable
                    vmMDisVisable = vm.getMDisVisable();
                    // read vm.onSureClick
                    vmOnSureClick = vm.getOnSureClick();
                    // read vm.onNavigationClick
                    vmOnNavigationClick = vm.getOnNavigationClick();
                    // read vm.mNameVisable
                    vmMNameVisable = vm.getMNameVisable();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // The same string goes to cetChannelName here and to etInput below. Which one the user
            // sees depends on the two visibility values from the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cetChannelName, vmMInput);
            this.cetChannelName.setVisibility(vmMNameVisable);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.ctTop, vmOnSureClick);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.ctTop, vmOnNavigationClick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etInput, vmMInput);
            // The description frame's visibility is independent of the channel-name field's, so
            // the model may show both, one or neither.
            this.flDescription.setVisibility(vmMDisVisable);
        }
    }

    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.null
    flag mapping end*/
}
