/*
 * Binds a MessageItemStickerViewModel to an incoming sticker message row. The constructor maps the
 * inflated views into a ten-slot array, attaches five included child bindings and marks the whole
 * row dirty. setVm observes the model as local field 0, sets flag 0x1 and schedules a rebind.
 * executeBindings then reads and clears the dirty mask under the lock, pushes the model's created
 * time and long-click listener onto the row's own views, passes the same model to every child, and
 * runs the children's pending bindings. Only flag 0x2, a full invalidation, triggers the dynamic
 * text sizing.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageIncomingStickerBindingImpl extends HorcruxChatItemMessageIncomingStickerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 to 4 are views of this layout (root, top decoration, itemRoot,
        // itemContainer, itemTime) and 5 to 9 are included layouts. The count must match the 10
        // passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Three layouts are included under view slot 2 (itemRoot) and land in slots 5, 6 and 9.
        // Names, slot indices and layout ids are matched by position, so the three arrays must
        // stay in the same order.
        sIncludes.setIncludes(2, 
            new String[] {"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"},
            new int[] {5, 6, 9},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_base_header,
                com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_message_incoming_action,
                com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_reaction});
        // Two includes sit under slot 3 (itemContainer): the repost title goes to slot 7 and the
        // sticker view to slot 8.
        sIncludes.setIncludes(3, 
            new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_sticker"},
            new int[] {7, 8},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_repost_title,
                com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_sticker});
        // With no id-only views, every held view is reached through the numbered slots.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView2;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding mboundView21;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding mboundView3;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewStickerBinding mboundView31;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView22;

    /**
     * mapBindings walks the root's view tree once and returns the slot array that the private
     * constructor unpacks by index.
     */
    public HorcruxChatItemMessageIncomingStickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingStickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, since only the view model is tracked. Slot
        // 3 becomes itemContainer, 2 itemRoot, 4 itemTime and 1 itemTopDecoration.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // The tags used to find these views while mapping are cleared once each view is held in a
        // field.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        // setContainedBinding makes this binding the child's parent, so a rebind the child
        // requests is run through this binding's executeBindings.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewStickerBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        // Tags the root view so that this binding can later be retrieved from the view.
        setRootTag(root);
        // Starts fully invalidated so the first pass binds every value, including the text sizes
        // that only a full pass applies.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This is an assignment, not an OR: 0x2 alone stands for "everything", and executeBindings
        // still runs the model branch because it tests the mask 0x3.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Children are invalidated too, because all of them display the same model.
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are checked first under the lock; then each child is asked in
        // turn, and the first child with pending work makes the row report true.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is accepted. Any other id returns false and changes no state, so
        // the caller can tell the variable did not belong to this layout.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemStickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemStickerViewModel Vm) {
        // Moves observation from the previous model to this one in field slot 0, so onFieldChange
        // reports only this model. Passing null just stops observing.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Flag 0x1 marks only the model as changed. The rebind below is scheduled rather than
            // run synchronously.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner is handed to each included binding, so lifecycle-aware data in the
        // children follows this row's owner.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the model registered in setVm. No other field is observed, so every
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemStickerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemStickerViewModel Vm, int fieldId) {
        // Only a whole-object notification (BR._all) dirties the row. Notifications for single
        // properties return false and do not refresh itemTime or the listener.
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
        // The mask is copied and reset under the lock. A change that arrives during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemStickerViewModel vm = mVm;

        // 0x3 means the model changed or everything is invalid. For a null model both locals stay
        // null, so the listener is cleared and the time text becomes null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (vm != null) {
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                    // read vm.onContainerLongClickListener
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each child receives the same model. Their own bindings run at the end of this
            // method, so these setVm calls only mark them dirty.
            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // Runs only on a full invalidation. After a plain setVm the mask is 0x1, and 0x1 & 0x2 =
        // 0, so the sizing is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Children bind after this row's own views and in the same pass, because their rebinds are
        // routed through this parent.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
    }

    // dirty flag
    private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
