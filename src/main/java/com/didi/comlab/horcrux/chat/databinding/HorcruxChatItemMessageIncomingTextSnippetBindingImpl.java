/*
 * Binds a MessageItemTextSnippetViewModel to an incoming text-snippet message row. Views and five
 * included child bindings are mapped once in the constructor, which then invalidates everything.
 * setVm observes the model as field 0, sets dirty flag 0x1 and schedules a rebind. executeBindings
 * snapshots and clears the flags, writes the model's long-click listener and created time, hands
 * the model to every child, and then flushes the children. Flag 0x2 is set only by invalidateAll
 * and is the only trigger for the text sizing.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageIncomingTextSnippetBindingImpl extends HorcruxChatItemMessageIncomingTextSnippetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot layout: 0 root, 1 top decoration, 2 itemRoot, 3 itemContainer, 4 itemTime, and 5 to
        // 9 included bindings. The 10 must agree with mapBindings below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Header, action and reaction layouts are included under itemRoot (slot 2) and go to slots
        // 5, 6 and 9. The three arrays pair up by position.
        sIncludes.setIncludes(2, 
            new String[] {"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"},
            new int[] {5, 6, 9},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_base_header,
                com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_message_incoming_action,
                com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_reaction});
        // Under itemContainer (slot 3) go the repost title (slot 7) and the text snippet body
        // (slot 8).
        sIncludes.setIncludes(3, 
            new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_text_snippet"},
            new int[] {7, 8},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_repost_title,
                com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_text_snippet});
        // No views are looked up by id alone.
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
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewTextSnippetBinding mboundView31;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView22;

    public HorcruxChatItemMessageIncomingTextSnippetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings traverses the inflated tree once and fills the slot array that the private
        // constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingTextSnippetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class how many local fields it observes: only the model.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Once the views are held in fields, their lookup tags from mapping are cleared.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        // Registering each child with this parent routes the child's rebind requests into this
        // binding's executeBindings.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewTextSnippetBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        // Tags the root view so that this binding can be retrieved from it later.
        setRootTag(root);
        // A full invalidation on creation makes the first pass apply both the model values and the
        // text sizes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. 0x2 alone means "all", and it still passes the 0x3
                // test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        // The rebind is deferred. Nothing is written to the views until executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true if this row or any child has unbound changes. The children are checked only
        // when the row's own mask is 0.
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
        // Any id other than vm yields false with no side effects.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel Vm) {
        // Stops observing the previous model and observes the new one in slot 0. A null model
        // simply clears observation.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Sets only the model bit, so the text sizing does not repeat on model swaps.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each included binding follows the same lifecycle owner as this row.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the model, is observed; every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel Vm, int fieldId) {
        // Only a full-object change dirties the row. Notifications for single properties are
        // ignored, so the time and listener refresh only on BR._all or on a new setVm.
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
        // Reading and zeroing the mask under the lock keeps changes that arrive mid-pass for the
        // next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel vm = mVm;

        // Entered when the model changed (0x1) or on full invalidation (0x2). A null model leaves
        // the listener and the time null, which clears both on the views.
        if ((dirtyFlags & 0x3L) != 0) {
                if (vm != null) {
                    // read vm.onContainerLongClickListener
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            // The children only get marked dirty here; their views are written in the flush at the
            // end of this method.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // Example: the constructor's pass has mask 0x2 and applies the sizing, while a later setVm
        // gives 0x1 and skips it.
        if ((dirtyFlags & 0x2L) != 0) {
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Flushes each child's pending work in the same pass, after this row's own views.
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
