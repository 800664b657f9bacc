/*
 * Binds an outgoing VoIP message row. One mapBindings pass finds its views and seven included
 * sub-layouts, and a MessageItemVoipViewModel is the single observed variable; rebinds apply the
 * model's background and created time. setVm or a whole-object notification sets flag 0x1, and
 * invalidateAll sets flag 0x2, which also applies fixed text sizes. executeBindings clears the
 * flags under the lock, writes the values, passes the model to every include, then runs each
 * include's bindings in the same pass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageOutgoingVoipBindingImpl extends HorcruxChatItemMessageOutgoingVoipBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: 0 to 4 are views in this layout and 5 to 11 are included bindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // The item root at slot 2 holds four includes in slots 5, 6, 10 and 11; the three arrays
        // line up by position.
        sIncludes.setIncludes(2, 
            new String[] {"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"},
            new int[] {5, 6, 10, 11},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_base_header, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_message_outgoing_action, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_reaction, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_base_footer});
        // The item container at slot 3 holds three includes in slots 7, 8 and 9.
        sIncludes.setIncludes(3, 
            new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_voip", "horcrux_chat_item_view_di_detail"},
            new int[] {7, 8, 9},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_repost_title, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_voip, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_di_detail});
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Suffixes 2, 21, 22 and 23 mark the includes under the item root (slots 5, 6, 10, 11);
     * suffixes 3, 31 and 32 mark those under the item container (slots 7, 8, 9).
     */
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView22;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding mboundView3;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoipBinding mboundView31;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewDiDetailBinding mboundView32;

    public HorcruxChatItemMessageOutgoingVoipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageOutgoingVoipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the model. Slot 3 is the container, 2 the root, 4 the time text and
        // 1 the top decoration, in the base constructor's order.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Binding tags are cleared once the views are held in fields.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
        // Each include is registered as owned by this binding, so its rebind requests go through
        // this one.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[10];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseFooterBinding) bindings[11];
        setContainedBinding(this.mboundView23);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoipBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        this.mboundView32 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewDiDetailBinding) bindings[9];
        setContainedBinding(this.mboundView32);
        setRootTag(root);
        // Schedules the first full bind, covering both model values and text sizes.
        invalidateAll();
    }

    /**
     * Sets exactly 0x2, which passes both the 0x3 and 0x2 tests in executeBindings, and
     * invalidates all seven includes before a single rebind request.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView32.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        requestRebind();
    }

    /**
     * Own flags first, under the lock, then each include, returning true at the first one with
     * pending work.
     */
    @Override
    public boolean hasPendingBindings() {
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
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only the vm id; other ids return false, and a model of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the listener to the new model as local field 0, marks 0x1 and requests a rebind; the
     * views update on the next executeBindings.
     */
    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel Vm) {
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
        mboundView32.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
        mboundView23.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all notification marks the model dirty; notifications for single properties
     * return false and cause no rebind.
     */
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel Vm, int fieldId) {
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
        // Reading and zeroing under the lock keeps any bits set by a concurrent setVm for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model the container gets a null background and the time text gets null.
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel vm = mVm;
        android.graphics.drawable.Drawable vmOutGoingNormalMessageBg = null;

        // Example: flags 0x1 after setVm give 0x1 & 0x3 = 1, so the model is read; 0x2 after
        // invalidateAll passes too.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.outGoingNormalMessageBg
                    vmOutGoingNormalMessageBg = vm.getOutGoingNormalMessageBg();
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemContainer, vmOutGoingNormalMessageBg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView23.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
            this.mboundView32.setVm(vm);
        }
        // Example: flags 0x1 give 0x1 & 0x2 = 0, so the time and top decoration text sizes are set
        // only on a full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Includes run after receiving the model above, so they bind to it in this same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView32);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
