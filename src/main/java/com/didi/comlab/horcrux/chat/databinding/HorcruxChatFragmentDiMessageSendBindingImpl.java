/*
 * Keeps the sent-messages layout in step with its view model using three dirty bits: 0x1 for a new
 * or wholly changed vm, 0x2 for vm.state, and 0x4 for the initial pass. setVm and onChangeVm set
 * bits; setVm also requests a rebind. executeBindings takes and clears the bits under the lock,
 * reads only what they cover and updates the refresh layout and the default view. Unlike the
 * received list, the default view's empty and error retries come from the model's retry listener,
 * not its refresh listener.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HorcruxChatFragmentDiMessageSendBindingImpl extends HorcruxChatFragmentDiMessageSendBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the list is found by id, at slot 3; slots 0 to 2 hold the root frame, refresh
        // layout and default view.
        sViewsWithIds.put(R.id.recycler, 3);
    }

    public HorcruxChatFragmentDiMessageSendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root frame, the refresh layout, the default view and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorcruxChatFragmentDiMessageSendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[3]
            , (CommonRefreshLayout) bindings[1]
            , (FrameLayout) bindings[0]
            , (CommonDefaultView) bindings[2]
            );
        this.refreshLayout.setTag(null);
        this.rootView.setTag(null);
        this.viewDefault.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial-pass bit 0x4 lies inside masks 0x7 and 0x5, so the first pass binds
                // the state, both listeners and refreshing.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((DiMessageSendListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(DiMessageSendListViewModel Vm) {
        // Slot 0 registration makes the model's property changes arrive in onFieldChange; any
        // previous model's registration is replaced.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 is covered by both masks, so a new model re-reads every value on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((DiMessageSendListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(DiMessageSendListViewModel Vm, int fieldId) {
        // BR._all dirties everything through 0x1; BR.state is the only property tracked on its
        // own.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.state) {
            synchronized(this) {
                    // With flags 0x2, 0x2 & 0x5 is 0, so a state change refreshes the default
                    // view's state but leaves the listeners and refreshing as they were.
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
        CommonDefaultView.State vmState = null;
        // Captured once after clearing the flags; a concurrent setVm sets fresh bits and causes
        // another pass.
        DiMessageSendListViewModel vm = mVm;
        Function0<Unit> vmRetryListener = null;
        Function0<Unit> vmRefreshListener = null;
        boolean vmRefreshing = false;

        // With a null vm the listeners stay null, refreshing stays false and the state stays null,
        // and these defaults are still written below.
        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }


            // The retry listener and refresh listener are read together here, but they feed
            // different views below.
            if (((dirtyFlags & 0x5L) != 0) && vm != null) {
                // read vm.retryListener
                vmRetryListener = vm.getRetryListener();
                // read vm.refreshListener
                vmRefreshListener = vm.getRefreshListener();
                // read vm.refreshing
                vmRefreshing = vm.getRefreshing();
            }
        }
        // Mask 0x5 covers a vm change or the initial pass; a state-only change skips this block.
        if ((dirtyFlags & 0x5L) != 0) {

            CommonRefreshLayout.setRefreshListener(this.refreshLayout, vmRefreshListener);
            CommonRefreshLayout.setRefreshing(this.refreshLayout, vmRefreshing);
            // Both the empty-state and error-state retry actions use the same retry listener.
            CommonDefaultView.setEmptyRetryListener(this.viewDefault, vmRetryListener);
            CommonDefaultView.setErrorRetryListener(this.viewDefault, vmRetryListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Any dirty bit refreshes the default view's state, including a state-only change.
            CommonDefaultView.setState(this.viewDefault, vmState);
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
