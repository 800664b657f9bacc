/*
 * Binds a RobotListModel to the robot list screen. The model sets the toolbar back handler, one
 * retry callback that serves both the empty and error states of a CommonDefaultView, and that
 * view's current state. Unlike a plain whole-model binding, it tracks the model's state property
 * on its own bit. A state notification then reapplies only setState, while a new or wholly changed
 * model reapplies everything. setVm and change callbacks set bits, and executeBindings takes and
 * clears them under a lock.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.robot.RobotListModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HorcruxChatActivityRobotListBindingImpl extends HorcruxChatActivityRobotListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // rv_robot has no bound values and is found by id, taking slot 3 of the 4 slots.
        sViewsWithIds.put(R.id.rv_robot, 3);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Slot 2. It shows the list's state and runs the retry callback for both the empty and the
     * error case.
     */
    @NonNull
    private final com.didi.comlab.horcrux.chat.view.CommonDefaultView mboundView2;

    // pending changes, one bit per entry of the flag mapping below
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityRobotListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityRobotListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.ctTop.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.view.CommonDefaultView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is "vm.null" here because bit 0x2 belongs to vm.state. It is covered by both
                // the 0x5 and 0x7 masks, so the first pass writes everything.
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
        // Only vm is accepted. Any other variable id returns false.
        if (BR.vm == variableId) {
            setVm((RobotListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable RobotListModel Vm) {
        // Registers the model in slot 0, so both whole-object and state notifications come back
        // through onChangeVm.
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
                return onChangeVm((RobotListModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(RobotListModel Vm, int fieldId) {
        // Whole-object change: bit 0x1 makes every view update.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.profile.robot.RobotListModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.CommonDefaultView.State vmState = null;
        View.OnClickListener vmOnClickBack = null;
        Function0<Unit> vmRetryListener = null;

        // 0x7 covers vm, vm.state and vm.null. Any of them requires the state to be re-read.
        if ((dirtyFlags & 0x7L) != 0) {


            // Listeners depend only on the model object (0x1) or the first pass (0x4), not on a
            // state change.
            if ((dirtyFlags & 0x5L) != 0) {
                                if (vm != null) {
                        // read vm.onClickBack
                        vmOnClickBack = vm.getOnClickBack();
                        // read vm.retryListener
                        vmRetryListener = vm.getRetryListener();
                    }


            }

                // A null vm leaves vmState null, which is then passed to setState.
                if (vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }
        }
        // The same vmRetryListener is given to both the empty and the error retry hooks.
        if ((dirtyFlags & 0x5L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.ctTop, vmOnClickBack);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setEmptyRetryListener(this.mboundView2, vmRetryListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setErrorRetryListener(this.mboundView2, vmRetryListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any dirty bit, since both a new model and a state change can alter the
            // state.
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setState(this.mboundView2, vmState);
        }
    }

    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.state
        flag 2 (0x4L): vm.null
    flag mapping end*/
}
