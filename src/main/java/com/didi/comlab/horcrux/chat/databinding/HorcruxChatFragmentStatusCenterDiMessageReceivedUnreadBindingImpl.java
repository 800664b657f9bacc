/*
 * Wires a DiMessageReceivedListViewModel into the unread variant's layout: a FrameLayout root, a
 * CommonDefaultView in slot 1 and a RecyclerView in slot 2. setVm and the model's property
 * callbacks record what changed as bits in mDirtyFlags. executeBindings consumes those bits once,
 * under the lock, and applies the state and refresh listener to the default view through
 * CommonDefaultView's static setters. The bits are 0x1 for a new model, 0x2 for a state change and
 * 0x4 for a full invalidation. The recycler is exposed for callers to configure and gets nothing
 * from the model.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBindingImpl extends HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the recycler is looked up by id, at slot 2. The root is slot 0 and the default view is
     * slot 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 2);
    }

    /**
     * Guarded by synchronized(this). It starts as all ones and is set to 0x4 by invalidateAll
     * during construction.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are requested because the layout has three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observable slot (the 1) is slot 0, which holds the view model. The casts
        // follow the bindings array: 2 is the recycler, 0 the root and 1 the default view.
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (FrameLayout) bindings[0], (CommonDefaultView) bindings[1]);
        // The root frame's and the default view's tags are cleared before setRootTag links root to
        // this binding.
        rootView.setTag(null);
        viewDefault.setTag(null);
        setRootTag(root);
        // Guarantees an initial pass, so the default view gets a state and listeners even if setVm
        // is never called; all of them are null then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 satisfies both masks used in executeBindings, so a full pass rereads the
            // listener and the state.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever any change bit is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than BR.vm, so callers can tell whether the variable
        // belongs to this layout.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel Vm) {
        // Observes the new model in slot 0 and stops observing the old one; a null model leaves no
        // observation.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 selects the full model refresh: listener and state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 exists; other ids return false.
                return onChangeVm((com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object change sets 0x1 and a state-only change sets 0x2. Other fields are ignored
     * and return false, so no rebind follows.
     */
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel Vm, int fieldId) {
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
            // Swapping out the bits under the lock means a change during this pass is kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel vm = mVm;
        CommonDefaultView.State vmState = null;
        Function0<Unit> vmRefreshListener = null;

        // Worked case: after setVm the bits are 0x1, which passes this test and the 0x5 test
        // below, so both the state and the refresh listener are read.
        if ((dirtyFlags & 0x7L) != 0) {
            if (vm != null) {
                // read vm.state
                vmState = vm.getState();
            }

            // A state-only change (0x2) skips this branch, so the refresh listener stays as last
            // set.
            if ((dirtyFlags & 0x5L) != 0) {

                    if (vm != null) {
                        // read vm.refreshListener
                        vmRefreshListener = vm.getRefreshListener();
                    }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The same listener backs the retry action in both the empty and the error states.
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setEmptyRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setErrorRetryListener(this.viewDefault, vmRefreshListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setState(this.viewDefault, vmState);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.state
        flag 2 (0x4L): null
    flag mapping end*/
}
