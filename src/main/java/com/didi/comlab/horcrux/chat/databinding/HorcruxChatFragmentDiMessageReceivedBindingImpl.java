/*
 * Keeps the received-messages layout in step with its view model through three dirty bits: 0x1 for
 * a new or wholly changed vm, 0x2 for a change to vm.state, and 0x4 for the initial pass. setVm
 * and onChangeVm only set bits; setVm also asks for a rebind. executeBindings then takes and
 * clears the bits under the lock, reads only the values those bits cover and pushes them to the
 * refresh layout and the default view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HorcruxChatFragmentDiMessageReceivedBindingImpl extends HorcruxChatFragmentDiMessageReceivedBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the list is looked up by id, at slot 3; the root frame, refresh layout and default
        // view fill slots 0 to 2 without an entry here.
        sViewsWithIds.put(R.id.recycler, 3);
    }

    public HorcruxChatFragmentDiMessageReceivedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorcruxChatFragmentDiMessageReceivedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[3]
            , (CommonRefreshLayout) bindings[1]
            , (FrameLayout) bindings[0]
            , (CommonDefaultView) bindings[2]
            );
        // Mapping tags are cleared on the three views this binding writes to or roots; the list,
        // found by id, is left alone.
        this.refreshLayout.setTag(null);
        this.rootView.setTag(null);
        this.viewDefault.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is the initial pass; it lies inside both masks 0x7 and 0x5, so the
                // first executeBindings sets the state, the listeners and the refreshing flag.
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
            setVm((DiMessageReceivedListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(DiMessageReceivedListViewModel Vm) {
        // Registers the new model in local slot 0 so its property changes reach onFieldChange,
        // replacing the earlier model's registration.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 lies inside both masks 0x7 and 0x5, so a new model refreshes every binding
            // on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its vm property changed, then schedules the rebind
        // that applies the new bits.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((DiMessageReceivedListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(DiMessageReceivedListViewModel Vm, int fieldId) {
        // A whole-object change (BR._all) dirties everything through 0x1; BR.state is the only
        // property watched on its own.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.state) {
            synchronized(this) {
                    // A state change sets 0x2, which only mask 0x7 includes: with flags 0x2, 0x2 &
                    // 0x5 is 0, so the pass re-reads the state but leaves the listeners and
                    // refreshing untouched.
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
        // Read once after the flags are cleared; a setVm that lands during this pass sets new bits
        // and triggers another rebind.
        DiMessageReceivedListViewModel vm = mVm;
        Function0<Unit> vmRefreshListener = null;
        boolean vmRefreshing = false;

        // With a null vm the locals keep null and false, and those defaults are still written to
        // the views below.
        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }


            if (((dirtyFlags & 0x5L) != 0) && vm != null) {
                // read vm.refreshListener
                vmRefreshListener = vm.getRefreshListener();
                // read vm.refreshing
                vmRefreshing = vm.getRefreshing();
            }
        }
        // Mask 0x5 means vm changed or this is the initial pass; a state-only change skips this
        // block.
        if ((dirtyFlags & 0x5L) != 0) {

            CommonRefreshLayout.setRefreshListener(this.refreshLayout, vmRefreshListener);
            CommonRefreshLayout.setRefreshing(this.refreshLayout, vmRefreshing);
            // the refresh listener also serves as retry action of the default view
            CommonDefaultView.setEmptyRetryListener(this.viewDefault, vmRefreshListener);
            CommonDefaultView.setErrorRetryListener(this.viewDefault, vmRefreshListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three bits, so the default view's state is refreshed on every
            // pass that has work.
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
