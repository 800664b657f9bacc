/*
 * Connects a GroupMemberListViewModel to the member list views. setVm registers the view model as
 * observable slot 0 and marks it dirty. onChangeVm turns its change notices into bits of
 * mDirtyFlags, and executeBindings reads those bits to decide which getters to call and which
 * views to update. Bit 0x1 means a new or wholly changed view model, 0x2 a change of its state
 * property, and 0x4 the full refresh set by invalidateAll. Each read and reset of mDirtyFlags
 * happens under synchronized(this), so a flag raised from another thread is either seen by the
 * current pass or kept for the next.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.contact.HintSideBar;
import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.channel.GroupMemberListViewModel;
import com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberRecyclerAdapter;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HorcruxChatActivityGroupMemberListBindingImpl extends HorcruxChatActivityGroupMemberListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without a binding expression are found by id; the value is their index in the
        // bindings array, 4 and 5, after indices 0 to 3 that hold the tagged root, toolbar, list
        // and state view.
        sViewsWithIds.put(R.id.search_bar, 4);
        sViewsWithIds.put(R.id.slide, 5);
    }
    // views
    private final RelativeLayout mboundView0;
    /**
     * The state view at bindings[3]; it has no public field and only receives the state and retry
     * listener in executeBindings.
     */
    private final CommonDefaultView mboundView3;

    public HorcruxChatActivityGroupMemberListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills an array of 6 entries, indices 0 to 3
        // from tagged views and 4 and 5 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityGroupMemberListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only slot 0, the view model, is ever registered for change notices.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[2]
            , (SearchBarView) bindings[4]
            , (HintSideBar) bindings[5]
            , (CommonToolbar) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Tags on the tagged views are cleared once mapBindings has matched them into the array.
        this.mboundView0.setTag(null);
        this.mboundView3 = (CommonDefaultView) bindings[3];
        this.mboundView3.setTag(null);
        this.rvMember.setTag(null);
        this.toolbar.setTag(null);
        // Stores this binding on the root view so a later bind on that view can find it.
        setRootTag(root);
        // Sets 0x4 so the first pass applies every value, even while mVm is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: pending bits are replaced by 0x4, which passes both the 0x7
                // and 0x5 masks in executeBindings and so still covers every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed; the check sits in the lock so it sees writes
            // from setVm and onChangeVm.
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
            setVm((GroupMemberListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(GroupMemberListViewModel Vm) {
        // Drops the listener on the previous view model and adds one on the new; a null Vm only
        // removes the old one. The field is written before the flag so the pass requested below
        // reads the new model.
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
        // Called when a registered observable reports a change; slot 0 is the view model from
        // setVm, and a true return makes the library schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((GroupMemberListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(GroupMemberListViewModel Vm, int fieldId) {
        // BR._all means any property may have changed, so it is treated like a new view model and
        // bit 0x1 makes every getter be read again.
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
        // Notices for any other property return false and cause no pass.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared in one locked step; a change that arrives during this pass
        // sets fresh bits and leads to another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupMemberListViewModel vm = mVm;
        CommonDefaultView.State vmState = null;
        AtMemberRecyclerAdapter vmAdapter = null;
        Function0<Unit> vmRetryListener = null;
        android.view.View.OnClickListener vmOnClickBack = null;
        android.view.View.OnClickListener vmOnSureClick = null;

        // Example: dirtyFlags 0x2 passes this mask, so getState is read, but fails 0x5 below, so
        // only setState runs.
        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {



                // With vm null every local stays null, so the list gets a null adapter and null
                // listeners are passed on.
                if (vm != null) {
                    // read vm.retryListener
                    vmRetryListener = vm.getRetryListener();
                    // read vm.adapter
                    vmAdapter = vm.getAdapter();
                    // read vm.onClickBack
                    vmOnClickBack = vm.getOnClickBack();
                    // read vm.onSureClick
                    vmOnSureClick = vm.getOnSureClick();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // One retry listener serves both the empty state and the error state.
            CommonDefaultView.setEmptyRetryListener(this.mboundView3, vmRetryListener);
            CommonDefaultView.setErrorRetryListener(this.mboundView3, vmRetryListener);
            this.rvMember.setAdapter(vmAdapter);
            HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.toolbar, vmOnSureClick);
            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickBack);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            CommonDefaultView.setState(this.mboundView3, vmState);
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
