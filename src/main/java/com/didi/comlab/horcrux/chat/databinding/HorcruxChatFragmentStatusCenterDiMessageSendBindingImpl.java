/*
 * Binds a DiMessageSendListViewModel to a FrameLayout root holding a CommonDefaultView (slot 1)
 * and a RecyclerView (slot 2). Model replacement through setVm and property callbacks from the
 * observed model set bits in mDirtyFlags. executeBindings drains them under the lock and updates
 * only the default view: its state and its retry listener. Bit 0x1 is a new model, 0x2 a changed
 * state, 0x4 a full invalidation.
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

public class HorcruxChatFragmentStatusCenterDiMessageSendBindingImpl extends HorcruxChatFragmentStatusCenterDiMessageSendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The recycler is the only view found by id, at slot 2. Slot 0 is the root and slot 1 the
     * default view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 2);
    }

    /**
     * All accesses happen under synchronized(this). The field starts with every bit set, and
     * construction then replaces that with 0x4.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatFragmentStatusCenterDiMessageSendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HorcruxChatFragmentStatusCenterDiMessageSendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single observable slot (the 1) is reserved for the view model. The casts must keep the
        // order the superclass constructor expects: recycler, root, default view.
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (FrameLayout) bindings[0], (CommonDefaultView) bindings[1]);
        // Clears the tags on the root frame and the default view, then setRootTag associates root
        // with this binding.
        rootView.setTag(null);
        viewDefault.setTag(null);
        setRootTag(root);
        // Ensures the first pass runs; with no model yet, the default view gets a null state and
        // null retry listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The 0x4 bit alone passes both the 0x5 and the 0x7 checks, forcing a complete
            // refresh.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero bits mean a pass is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than BR.vm is rejected with false; a wrongly typed value fails the cast.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel Vm) {
        // Re-targets observation slot 0 to the new model, so its later property notifications
        // reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // 0x1 requests rereading both the retry listener and the state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is observed, so any other id returns false.
                return onChangeVm((com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all sets 0x1 and BR.state sets 0x2; any other field returns false and triggers no
     * rebind.
     */
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel Vm, int fieldId) {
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
            // Read-and-clear is atomic under the lock, so a concurrent change sets new bits for a
            // later pass rather than being overwritten.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel vm = mVm;
        CommonDefaultView.State vmState = null;
        Function0<Unit> vmRetryListener = null;

        // Example: bits 0x2 (state only) pass here and fail 0x5, so setState runs alone and the
        // retry listeners stay as they were.
        if ((dirtyFlags & 0x7L) != 0) {
            if (vm != null) {
                // read vm.state
                vmState = vm.getState();
            }

            // The retry listener is refreshed only on a new model (0x1) or a full invalidation
            // (0x4).
            if ((dirtyFlags & 0x5L) != 0) {

                    if (vm != null) {
                        // read vm.retryListener
                        vmRetryListener = vm.getRetryListener();
                    }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // One retry listener is installed for both the empty and the error state; with a null
            // model both are set to null.
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setEmptyRetryListener(this.viewDefault, vmRetryListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setErrorRetryListener(this.viewDefault, vmRetryListener);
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
