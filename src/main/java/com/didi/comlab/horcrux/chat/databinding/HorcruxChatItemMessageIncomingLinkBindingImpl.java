/*
 * Binds a MessageItemLinkViewModel to the incoming link row, built from its own views plus five
 * included layouts: a header, an action bar, a reaction view, a repost title and the link body.
 * Each include has its own child binding. This class hands the same model to all five and passes
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings on to them. Its own
 * dirty state has two bits: 0x1 for a new or wholly changed model and 0x2 for the one-time
 * text-size setup. The only values it reads from the model itself are the container long-click
 * listener and the created time.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageIncomingLinkBindingImpl extends HorcruxChatItemMessageIncomingLinkBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The bindings array has 10 slots. The includes fill slots 5, 6 and 9 inside the view
        // tagged 2, and slots 7 and 8 inside the view tagged 3; the constructor reads the child
        // binding fields from those slots.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(
            2
             , new String[] {"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"}
            , new int[] {5, 6, 9}
            , new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_base_header,
            com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_message_incoming_action,
            com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_reaction});
        sIncludes.setIncludes(3
            , new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_link"}
            , new int[] {7, 8}
            , new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_repost_title,
            com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_link});
        // No view is found by id alone, so every slot is filled from tags or includes.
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
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView22;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding mboundView3;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewLinkBinding mboundView31;

    public HorcruxChatItemMessageIncomingLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingLinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // itemRoot (slot 2) and itemContainer (slot 3) are the parent views that host the included
        // layouts.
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
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        // Records this binding as the child's container, so the child's rebind requests are routed
        // through this binding's pass.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewLinkBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the static 0x2 bit; the 0x3 mask in executeBindings includes it, so
                // the model is still pushed to every child.
                mDirtyFlags = 0x2L;
        }
        // Children are invalidated too, so their own initial setup runs in the same pass.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // After its own flags, each child is asked in turn, so the row reports pending work while
        // any included layout still waits for a rebind.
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
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel Vm) {
        // Moves the observer at local id 0 to the new model, or drops it for null.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel Vm, int fieldId) {
        // Only a whole-model change sets a bit here; this binding tracks no single property
        // separately, so other property ids return false.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel vm = mVm;

        // 0x3 covers both a new model and the initial invalidateAll. Example: a first pass with
        // flags 0x2 still reads createdTime and the listener and hands vm to all five children.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (vm != null) {
                        // read vm.createdTime
                        vmCreatedTime = vm.getCreatedTime();
                        // read vm.onContainerLongClickListener
                        vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            // The same model object goes to each child, and a null vm is passed on as null.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only after invalidateAll; the size arguments are fixed and do not depend on the
            // model.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Children are executed after this binding's own updates, in a fixed order, so every
        // included view is current when this pass returns.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
