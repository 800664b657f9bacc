/*
 * Binds a ChannelMemberViewModel to the member-list layout. Its adapter feeds the RecyclerView,
 * its back and confirm listeners go to the toolbar's start and end actions, and its state and
 * retry listener drive a CommonDefaultView. mDirtyFlags uses 0x1 for a new or wholly changed
 * model, 0x2 for a change to the model's state property and 0x4 for a full invalidation.
 * executeBindings uses these bits to skip work: a state-only change re-applies just the state,
 * while the other bits re-read and re-apply everything.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;

public class HorcruxChatActivityMemberBindingImpl extends HorcruxChatActivityMemberBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression are collected into slots after the four
        // tagged ones, so mapBindings is asked for 7 slots: progress bar 4, search bar 5, side bar
        // 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.didi.comlab.horcrux.chat.R.id.progress_bar, 4);
        sViewsWithIds.put(com.didi.comlab.horcrux.chat.R.id.search_bar, 5);
        sViewsWithIds.put(com.didi.comlab.horcrux.chat.R.id.slide, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final com.didi.comlab.horcrux.chat.view.CommonDefaultView mboundView3;

    public HorcruxChatActivityMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is fixed by the tags and the map above, with the toolbar in slot 1 and the
        // RecyclerView in slot 2. The base class stores both in its public fields, which is why
        // their tags are cleared through those fields below.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.SearchBarView) bindings[5]
            , (com.cynolio.droid.view.HintSideBar) bindings[6]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.view.CommonDefaultView) bindings[3];
        this.mboundView3.setTag(null);
        this.rvMember.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both the 0x5 and 0x7 tests, so the next pass rebinds
                // everything.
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
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.channel.ChannelMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.channel.ChannelMemberViewModel Vm) {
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
                return onChangeVm((com.didi.comlab.horcrux.chat.channel.ChannelMemberViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.channel.ChannelMemberViewModel Vm, int fieldId) {
        // BR._all means the whole model may have changed, which dirties everything read from it.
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
            // Zeroing under the lock means a change made during this pass schedules another one.
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.channel.ChannelMemberViewModel vm = mVm;
        androidx.recyclerview.widget.RecyclerView.Adapter vmAdapter = null;
        com.didi.comlab.horcrux.chat.view.CommonDefaultView.State vmState = null;
        kotlin.jvm.functions.Function0 vmRetryListener = null;
        android.view.View.OnClickListener vmOnSureClick = null;
        android.view.View.OnClickListener vmOnClickBack = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }
                // Example: after a state-only change the flags are 0x2, and 0x2 & 0x5 = 0, so only
                // the state is read; the other four values stay null but are not applied.
                if (((dirtyFlags & 0x5L) != 0) && (vm != null)) {
                    // read vm.adapter
                    vmAdapter = vm.getAdapter();
                    // read vm.retryListener
                    vmRetryListener = vm.getRetryListener();
                    // read vm.onSureClick
                    vmOnSureClick = vm.getOnSureClick();
                    // read vm.onClickBack
                    vmOnClickBack = vm.getOnClickBack();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The same retry listener serves both the empty and the error screens.
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setEmptyRetryListener(this.mboundView3, vmRetryListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setErrorRetryListener(this.mboundView3, vmRetryListener);
            this.rvMember.setAdapter(vmAdapter);
            HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.toolbar, vmOnSureClick);
            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickBack);
        }
        // Runs for any of the three bits, so a state change alone reaches setState.
        if ((dirtyFlags & 0x7L) != 0) {

            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setState(this.mboundView3, vmState);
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
