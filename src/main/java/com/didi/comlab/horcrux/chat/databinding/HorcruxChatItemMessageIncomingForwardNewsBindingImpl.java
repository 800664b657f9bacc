/*
 * Binds a MessageItemNewsViewModel to the incoming forward-news row, wiring the created time and
 * container long-click listener onto this layout's views and passing the model down to five
 * included bindings: base header, incoming action, reaction, repost title and forward-news body.
 * setVm records the model and sets a dirty bit; invalidateAll sets a different bit;
 * executeBindings reads and clears both under synchronized(this) and applies only the work those
 * bits call for. Every included binding receives the same invalidation, lifecycle owner and vm,
 * and is flushed at the end of each pass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel;

public class HorcruxChatItemMessageIncomingForwardNewsBindingImpl extends HorcruxChatItemMessageIncomingForwardNewsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 4 hold this layout's own views and 5 to 9 hold included bindings, ten in
        // total as given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // itemRoot (slot 2) contains the header, action and reaction includes at slots 5, 6 and 9;
        // names, slots and resources are matched by array position.
        sIncludes.setIncludes(2, new String[] {"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"}, new int[] {5, 6, 9}, new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_base_header, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_message_incoming_action, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_reaction});
        // itemContainer (slot 3) contains the repost title at slot 7 and the forward-news body at
        // slot 8.
        sIncludes.setIncludes(3, new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_forward_news"}, new int[] {7, 8}, new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_repost_title, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_forward_news});
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView2;
    @NonNull
    private final HorcruxChatViewMessageIncomingActionBinding mboundView21;
    @NonNull
    private final HorcruxChatItemViewReactionBinding mboundView22;
    @NonNull
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    @NonNull
    private final HorcruxChatItemViewForwardNewsBinding mboundView31;

    /**
     * 0x1 means the vm needs rebinding, 0x2 means everything does; the starting value of -1 is
     * overwritten with 0x2 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    public HorcruxChatItemMessageIncomingForwardNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingForwardNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field (index 0, the vm); slots 3, 2, 4 and 1 become itemContainer,
        // itemRoot, itemTime and itemTopDecoration.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot numbers here must agree with sIncludes; setContainedBinding links each child to
        // this binding.
        this.mboundView2 = (HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewForwardNewsBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        // Kept last: it calls invalidateAll on every included binding, so all of them must be
        // assigned first.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; a pending 0x1 is harmless to lose because mask 0x3
                // in executeBindings treats 0x2 as covering it.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock covers only this binding's bits; children are queried afterwards and the
            // first one with pending work ends the search.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.vm returns false with no effect; a non-null object of the wrong
        // type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MessageItemNewsViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable MessageItemNewsViewModel Vm) {
        // Moves the observer at local field 0 to the new model, so its change events arrive at
        // onFieldChange; passing null removes it.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Setting only 0x1 means the next pass skips the dynamic text sizing, which is tied to
            // 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Each included binding receives the same owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Index 0 is the vm; any other index is not handled and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageItemNewsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemNewsViewModel Vm, int fieldId) {
        // Whole-object notifications (BR._all) set 0x1 and return true; single-property
        // notifications return false and do not mark anything.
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
        // The snapshot is taken and cleared under the lock, so bits set while binding runs wait
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        // Either bit triggers a reread. After invalidateAll the flags are 0x2: 0x2 & 0x3 is 2, so
        // the model is read and the text sizes below are applied too.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null vm leaves both values null, clearing itemTime's text and the container's
                // long-click listener.
                if (vm != null) {
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                    // read vm.onContainerLongClickListener
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // Only a full invalidation reaches here; the numeric arguments are passed to
        // HorcruxChatDataBindingUtil unchanged.
        if ((dirtyFlags & 0x2L) != 0) {

            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Children are flushed after they got the vm, so header, action, repost title, body and
        // reaction all reflect it when this pass returns.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
    }
}
