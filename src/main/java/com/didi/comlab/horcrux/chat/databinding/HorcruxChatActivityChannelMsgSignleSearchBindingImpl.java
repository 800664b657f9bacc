/*
 * Connects the single search layout to one MessageSingleSearchListViewModel (vm). It pushes the
 * vm's back click listener, refresh callback and default view state into ivBack and viewDefault.
 * setVm stores and observes the model and sets bit 0x1, invalidateAll sets 0x2, and
 * executeBindings consumes the bits. Every bound value comes from vm, so any dirty bit reruns all
 * four view updates together.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityChannelMsgSignleSearchBindingImpl extends HorcruxChatActivityChannelMsgSignleSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 10 are views found only by id, including searchEditor and cancelView, which
        // get no values here. Slots 0 to 2 (root, ivBack, viewDefault) are the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchBarView, 3);
        sViewsWithIds.put(R.id.search_editor, 4);
        sViewsWithIds.put(R.id.iv_clear, 5);
        sViewsWithIds.put(R.id.cancelView, 6);
        sViewsWithIds.put(R.id.content_view, 7);
        sViewsWithIds.put(R.id.filter_view, 8);
        sViewsWithIds.put(R.id.content_frame, 9);
        sViewsWithIds.put(R.id.recycler, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bit 0x1 marks vm and 0x2 marks a full pass. The field starts with every bit set until the
     * constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityChannelMsgSignleSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 11 slots, for indices 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelMsgSignleSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.didi.comlab.horcrux.chat.profile.channel.MessageFilterView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (com.didi.comlab.horcrux.chat.view.CommonDefaultView) bindings[2]
            );
        // After mapping, the tags of the root and of the two views written by executeBindings are
        // reset to null.
        this.ivBack.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewDefault.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views get their values even before setVm is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only the vm variable is accepted; any other id returns false.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel Vm) {
        // Observing vm as local field 0 lets onFieldChange receive its notifications.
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
                return onChangeVm((com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel Vm, int fieldId) {
        // Only an all-properties notification marks vm dirty. Changes to a single property return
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
            // Taking and clearing the flags under the lock means a setVm that runs mid-pass
            // schedules a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel vm = mVm;
        // The mask 0x3 covers both bits, so either a new vm or a full pass refreshes every view.
        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is 2, so the block runs.
        if ((dirtyFlags & 0x3L) != 0) {
            // read vm.backClickListener
            android.view.View.OnClickListener vmBackClickListener = null;
            // read vm.state
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.State vmState = null;
            // read vm.refreshListener
            kotlin.jvm.functions.Function0<kotlin.Unit> vmRefreshListener = null;

            // With a null vm the three values stay null and are still applied, which clears the
            // back listener, the retry callbacks and the state.
            if (vm != null) {
                // read vm.backClickListener
                vmBackClickListener = vm.getBackClickListener();
                // read vm.state
                vmState = vm.getState();
                // read vm.refreshListener
                vmRefreshListener = vm.getRefreshListener();
            }

            this.ivBack.setOnClickListener(vmBackClickListener);
            // One refresh callback drives both the empty-state retry and the error-state retry.
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setEmptyRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setErrorRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setState(this.viewDefault, vmState);
        }
    }
}
