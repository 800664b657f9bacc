/*
 * Connects a DiMessageReceivedListViewModel to a layout made of a FrameLayout root, a
 * CommonDefaultView and a RecyclerView. Changes arrive through setVm or through the model's
 * property callbacks (onFieldChange, then onChangeVm), and each one ORs a bit into mDirtyFlags.
 * executeBindings later takes and clears those bits under the instance lock, then pushes the
 * model's state and refresh listener into the default view. Bit 0x1 means the model was replaced,
 * 0x2 means its state property changed, and 0x4 is the full invalidation set by invalidateAll. The
 * recycler is only exposed as a field and receives no bound values.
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

public class HorcruxChatFragmentStatusCenterDiMessageReceivedBindingImpl extends HorcruxChatFragmentStatusCenterDiMessageReceivedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the recycler's view id to slot 2 of the bindings array. Slot 0 is the root frame and
     * slot 1 is the default view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 2);
    }

    /**
     * Pending-change bits, read and written only inside synchronized(this). The field starts with
     * every bit set, and the constructor's invalidateAll call then replaces that with 0x4.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatFragmentStatusCenterDiMessageReceivedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for three view slots using the id table above, then hands the resulting
        // array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HorcruxChatFragmentStatusCenterDiMessageReceivedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class there is one observable slot, slot 0, which holds the view
        // model. The array indexes must match the superclass parameter order: 2 is the recycler, 0
        // the root frame and 1 the default view.
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (FrameLayout) bindings[0], (CommonDefaultView) bindings[1]);
        // Removes the tags on the root frame and the default view; setRootTag then attaches this
        // binding to root.
        rootView.setTag(null);
        viewDefault.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings applies values even before any
        // model is set; in that case both listeners and the state become null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 alone passes both the 0x5 and the 0x7 masks in
            // executeBindings, so every bound value is reapplied.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.vm is accepted; any other id returns false and changes nothing. A value of the
        // wrong type fails the cast with a ClassCastException.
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
        // Moves the slot-0 observation from the previous model to this one, so later property
        // changes on it reach onFieldChange; passing null only drops the old observation.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 makes the next pass reread both the refresh listener and the state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot; any other slot id falls through and returns
                // false.
                return onChangeVm((com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all marks the whole model dirty (0x1), and BR.state marks only the state (0x2). Any
     * other property returns false, which tells the base class no rebind is needed.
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
            // Copies and resets the bits in one locked step, so changes that arrive while views
            // are being updated set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel vm = mVm;
        CommonDefaultView.State vmState = null;
        Function0<Unit> vmRefreshListener = null;

        // 0x7 matches any bit. Example: a state-only change leaves 0x2, which passes here but
        // fails the 0x5 test below, so only setState runs and the retry listeners keep their
        // previous values.
        if ((dirtyFlags & 0x7L) != 0) {
            if (vm != null) {
                // read vm.state
                vmState = vm.getState();
            }

            // The refresh listener is reread only when the model was replaced or everything was
            // invalidated (0x1 or 0x4).
            if ((dirtyFlags & 0x5L) != 0) {

                    if (vm != null) {
                        // read vm.refreshListener
                        vmRefreshListener = vm.getRefreshListener();
                    }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // One refresh listener drives both the empty-state and the error-state retry actions;
            // with no model, null goes to both.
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
