/*
 * Binds an incoming VoIP-conference message item from one MessageItemVoIPConferenceViewModel. It
 * sets itemTime from createdTime, installs the vm's long-click listener on itemContainer and hands
 * the vm to five included child bindings. Dirty state lives in one long: bit 0x1 records a new or
 * wholly changed vm, and bit 0x2 records a full invalidation. setVm and the vm's change callback
 * only set bits and request a rebind. executeBindings consumes the bits, updates the views, feeds
 * the children and then runs their pending bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner all fan out to the same five children.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemMessageIncomingVoipConferenceBindingImpl extends HorcruxChatItemMessageIncomingVoipConferenceBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 root, 1 top decoration, 2 itemRoot, 3 itemContainer, 4 itemTime, and 5 to 9
        // for the five includes. The same 10 is passed to mapBindings in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Includes inside itemRoot (slot 2) take slots 5, 6 and 9, so the reaction binding is
        // bindings[9].
        sIncludes.setIncludes(2,
                new String[]{"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"},
                new int[]{5, 6, 9},
                new int[]{R.layout.horcrux_chat_item_message_incoming_base_header,
                        R.layout.horcrux_chat_view_message_incoming_action,
                        R.layout.horcrux_chat_item_view_reaction});
        // Includes inside itemContainer (slot 3) take slots 7 and 8.
        sIncludes.setIncludes(3,
                new String[]{"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_voip_conference"},
                new int[]{7, 8},
                new int[]{R.layout.horcrux_chat_item_view_repost_title,
                        R.layout.horcrux_chat_item_view_voip_conference});
        sViewsWithIds = null;
    }
    /**
     * setVm sets bit 0x1 and invalidateAll sets 0x2. The -1 is only an initial value, overwritten
     * to 0x2 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Bindings of the included layouts, owned by this one through setContainedBinding. Names
     * ending in 2x live under itemRoot, and names ending in 3x live under itemContainer.
     */
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView2;

    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding mboundView21;

    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView22;

    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding mboundView3;

    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoipConferenceBinding mboundView31;



    public HorcruxChatItemMessageIncomingVoipConferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 10-slot array from the inflated tree according to sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingVoipConferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 covers only the vm registration at id 0. Slots 3, 2, 4 and 1
        // map to itemContainer, itemRoot, itemTime and itemTopDecoration.
        super(bindingComponent, root, 1
                , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
                , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
                );
        // Tags are cleared once the views are mapped, and setRootTag then records this binding on
        // root.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoipConferenceBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        // First full pass: bit 0x2 makes executeBindings apply the text sizes and push the
        // current, initially null, vm.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1. The 0x3 mask in executeBindings still covers the vm
                // work, so nothing is skipped.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        // Children are marked first, so the scheduled pass finds them pending when it reaches
        // executeBindingsOn.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending if this binding's bits are set or any child still has bindings
        // outstanding.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Unknown ids return false. A non-null value that is not a
        // MessageItemVoIPConferenceViewModel throws ClassCastException.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel Vm) {
        // Re-targets the listener at local field 0 to the new vm, so a replaced vm can no longer
        // mark this item dirty.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 runs the createdTime, long-click and child-vm block, but not the text-size
            // block.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each include gets the same owner, so observers inside it follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the vm, is the only field ever registered.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel Vm, int fieldId) {
        // Reacts only to BR._all. A notification naming a single property returns false and does
        // not refresh itemTime or the listener.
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
        // Snapshot and reset under the lock, so a setVm racing with this pass leaves its bit for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        java.lang.String vmCreatedTime = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null vm leaves both locals null, so null is passed to setLongClickListener and
                // to setText.
                if (vm != null) {
                    // read vm.onContainerLongClickListener
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Reassigned on every vm change, including to null, so itemContainer never keeps a
            // listener from an earlier vm.
            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            // Children receive the vm before executeBindingsOn below runs them, so they bind the
            // new vm within this pass.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // The constructor pass has flags 0x2, so both blocks run. A later setVm gives 0x1, so only
        // the block above runs.
        if ((dirtyFlags & 0x2L) != 0) {

            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Flushes each child's pending bindings within this same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
    }
}
