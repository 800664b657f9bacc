/*
 * Binds an incoming VoIP message item from one MessageItemVoipViewModel. The view model sets
 * itemTime from createdTime and is handed to six included child bindings, three under itemRoot and
 * three under itemContainer. One long holds the dirty bits: 0x1 means the vm was replaced or
 * reported a whole-object change, and 0x2 means a full invalidation. setVm and the change callback
 * only set bits and request a rebind. executeBindings later takes and clears the bits under the
 * lock, updates the views, pushes the vm into the children and then runs their pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each reach all six children, so the item
 * and its includes stay in step.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemMessageIncomingVoipBindingImpl extends HorcruxChatItemMessageIncomingVoipBinding {

    /**
     * Records which layouts are included where: each setIncludes call names a parent slot, the
     * included layout names, the slots their bindings will occupy and their layout resource ids.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 11 is the total slot count: 0 root, 1 top decoration, 2 itemRoot, 3 itemContainer, 4
        // itemTime, and 5 to 10 for the six included bindings. It must match the count passed to
        // mapBindings in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        // These three includes sit inside slot 2 (itemRoot) and their bindings land in slots 5, 6
        // and 10, so the reaction binding is read from bindings[10], not bindings[7].
        sIncludes.setIncludes(2,
                new String[]{"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"},
                new int[]{5, 6, 10},
                new int[]{R.layout.horcrux_chat_item_message_incoming_base_header,
                        R.layout.horcrux_chat_view_message_incoming_action,
                        R.layout.horcrux_chat_item_view_reaction});
        // The other three includes sit inside slot 3 (itemContainer) and take slots 7, 8 and 9.
        sIncludes.setIncludes(3,
                new String[]{"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_voip", "horcrux_chat_item_view_di_detail"},
                new int[]{7, 8, 9},
                new int[]{R.layout.horcrux_chat_item_view_repost_title,
                        R.layout.horcrux_chat_item_view_voip,
                        R.layout.horcrux_chat_item_view_di_detail});
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 means the vm was replaced or wholly changed, and bit 0x2 means a full invalidation.
     * The starting value -1 sets every bit, but the constructor's invalidateAll replaces it with
     * 0x2 before any binding runs.
     */
    private long mDirtyFlags = -1L;

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Bindings of the included layouts, each registered with setContainedBinding so this binding
     * drives its rebinding. Names ending in 2x live under slot 2, and names ending in 3x live
     * under slot 3.
     */
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView2;

    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding mboundView21;

    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView22;

    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding mboundView3;

    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoipBinding mboundView31;

    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewDiDetailBinding mboundView32;



    public HorcruxChatItemMessageIncomingVoipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Maps the inflated view tree into an 11-slot array following sIncludes, then hands it to
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingVoipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, used only by the vm registration at id 0.
        // Slots 3, 2, 4 and 1 become itemContainer, itemRoot, itemTime and itemTopDecoration.
        super(bindingComponent, root, 1
                , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
                , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
                );
        // These views already sit in their slots, so their tags are cleared; setRootTag below then
        // ties this binding to root.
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
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[10];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoipBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        this.mboundView32 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewDiDetailBinding) bindings[9];
        setContainedBinding(this.mboundView32);
        setRootTag(root);
        // Leaves 0x2 set and schedules the first pass, so the fixed text sizes and the current,
        // still null, vm are applied once before use.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so a pending 0x1 is dropped. Nothing is lost, because
                // executeBindings tests the mask 0x3 and redoes the vm-dependent work when only
                // 0x2 is set.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView32.invalidateAll();
        mboundView22.invalidateAll();
        // Children are invalidated before the parent requests its rebind, so the coming pass finds
        // work pending in all of them.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits under the lock first, then each child in turn; any
        // pending child makes the whole item pending.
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
        if (mboundView32.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only BR.vm is known here, and any other id returns false so a caller can tell the
        // variable does not belong to this layout. A non-null value of another type fails the
        // cast.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel Vm) {
        // Moves the observer at local field 0 from the old vm to the new one, so onFieldChange
        // only hears from the current vm.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings re-read createdTime and pass the vm to every
            // child, but it skips the text-size block.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Schedules a pass instead of binding immediately.
        super.requestRebind();
    }

    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each include receives the same owner, so observers inside it follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView32.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the vm, is the only field ever registered; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) marks the item dirty. A change that names a single
        // property returns false and triggers no rebind here.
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
        // Takes and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel vm = mVm;
        java.lang.String vmCreatedTime = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null vm, createdTime stays null, so itemTime gets null text and the
                // children receive a null vm.
                if (vm != null) {
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            // The children get the vm here, before executeBindingsOn below runs them, so they bind
            // the new vm within this same pass.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
            this.mboundView32.setVm(vm);
        }
        // The constructor pass has flags 0x2, so both blocks run. A later setVm leaves only 0x1,
        // so this block is skipped and the text sizes are not reapplied.
        if ((dirtyFlags & 0x2L) != 0) {

            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Flushes each child's pending bindings now that it holds the current vm.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView32);
        executeBindingsOn(mboundView22);
    }
}
