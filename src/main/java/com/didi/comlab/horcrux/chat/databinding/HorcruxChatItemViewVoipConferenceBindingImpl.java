/*
 * Fills the conference card from its vm: topic, time and inviter texts, a time visibility, an
 * avatar URL handed to parseAvatarUrl, and a click listener on the root layout. Construction maps
 * five slots and marks everything dirty. setVm and the vm's notifications set bit 0x1 and request
 * a rebind. executeBindings reads and clears the flags under the lock, then writes every value in
 * one pass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

/**
 * Binds horcrux_chat_item_view_voip_conference: every view is found by its id; the vm's values are read again on each change
 * of the vm.
 */
public class HorcruxChatItemViewVoipConferenceBindingImpl extends HorcruxChatItemViewVoipConferenceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are found by id and slot 0 is the root layout, so mapBindings is asked for
        // five entries.
        sViewsWithIds.put(R.id.tv_conference_topic, 1);
        sViewsWithIds.put(R.id.tv_conference_time, 2);
        sViewsWithIds.put(R.id.tv_conference_inviter, 3);
        sViewsWithIds.put(R.id.iv_conference_inviter_avatar, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HorcruxChatItemViewVoipConferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemViewVoipConferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects, the vm alone at id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        setRootTag(root);
        // Runs after the views are stored and the root is tagged, so the first pass can write to
        // every view.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than vm is left alone and reported with false.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel Vm) {
        // Observes this vm under local field 0, replacing the previous vm's registration, so only
        // the current vm's changes reach onFieldChange.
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
        // Any change the vm notifies (a single property or all) reads its values again.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and zeroing the flags together means a change that arrives mid-pass leaves
            // its own bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel vm = mVm;
        android.view.View.OnClickListener vmOnJoinClickListener = null;
        java.lang.String vmConferenceTopicText = null;
        java.lang.String vmConferenceTimeText = null;
        // Time visibility defaults to GONE, so with a null vm the time view is hidden as well as
        // cleared.
        int vmTimeVisible = android.view.View.GONE;
        java.lang.String vmConferenceInviterText = null;
        java.lang.String vmConferenceInviterAvatar = null;
        // Example: after construction and setVm the flags are 0x2|0x1 = 0x3, and 0x3 & 0x3 is
        // nonzero, so all six values are applied.
        if ((dirtyFlags & 0x3L) != 0) {
            if (vm != null) {
                vmOnJoinClickListener = vm.getOnJoinClickListener();
                vmConferenceTopicText = vm.getConferenceTopicText();
                vmConferenceTimeText = vm.getConferenceTimeText();
                vmTimeVisible = vm.getTimeVisible();
                vmConferenceInviterText = vm.getConferenceInviterText();
                vmConferenceInviterAvatar = vm.getConferenceInviterAvatar();
            }
            this.mboundView0.setOnClickListener(vmOnJoinClickListener);
            this.tvConferenceTopic.setText(vmConferenceTopicText);
            // Text and visibility of the time view are set separately, so the vm can hide the time
            // while its text is still set.
            this.tvConferenceTime.setText(vmConferenceTimeText);
            this.tvConferenceTime.setVisibility(vmTimeVisible);
            this.tvConferenceInviter.setText(vmConferenceInviterText);
            // The avatar URL goes to parseAvatarUrl even when it is null, so the helper decides
            // what a missing avatar shows.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseAvatarUrl(this.ivConferenceInviterAvatar, vmConferenceInviterAvatar);
        }
    }

    /**
     * All bits are set at first; invalidateAll in the constructor sets it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
