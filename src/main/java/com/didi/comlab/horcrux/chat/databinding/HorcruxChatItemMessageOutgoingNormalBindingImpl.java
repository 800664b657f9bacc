/*
 * Binds one outgoing normal chat message row to a MessageItemNormalViewModel. The constructor
 * unpacks the mapped views and seven included sub-layout bindings, then requests a full rebind.
 * Later, setVm or a whole-object change on the observed view model sets a dirty bit and asks for
 * another rebind. executeBindings then reads every needed getter once and pushes the values into
 * the container, receipt, time and state views. It hands the same view model to each included
 * binding and runs their pending work last. Flags are read and cleared under the instance lock, so
 * a change that arrives during a pass is kept for the next one.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView;
import com.didi.comlab.horcrux.chat.message.view.MessageStateView;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;
import com.didi.comlab.horcrux.core.data.personal.model.Message;

public class HorcruxChatItemMessageOutgoingNormalBindingImpl extends HorcruxChatItemMessageOutgoingNormalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The map has 15 binding slots, the same count passed to mapBindings. Slots 8 to 14 hold
        // included layouts, which is why the constructor casts bindings[8] through bindings[14] to
        // binding objects rather than views.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // Slot 2 (itemRoot) hosts three includes: header at slot 8, action at slot 9 and reaction
        // at slot 14. The name, slot and layout arrays are parallel, so they must keep the same
        // length and matching order.
        sIncludes.setIncludes(2, new String[]{"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction"}, new int[]{8, 9, 14}, new int[]{R.layout.horcrux_chat_item_message_outgoing_base_header, R.layout.horcrux_chat_view_message_outgoing_action, R.layout.horcrux_chat_item_view_reaction});
        // Slot 3 (itemContainer) hosts the repost title, normal body and di_detail includes at
        // slots 10, 11 and 12.
        sIncludes.setIncludes(3, new String[]{"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_normal", "horcrux_chat_item_view_di_detail"}, new int[]{10, 11, 12}, new int[]{R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_normal, R.layout.horcrux_chat_item_view_di_detail});
        // Slot 4 (clTranslation) hosts a single include, the translation layout at slot 13.
        sIncludes.setIncludes(4, new String[]{"horcrux_chat_item_message_translation"}, new int[]{13}, new int[]{R.layout.horcrux_chat_item_message_translation});
        // No view is mapped by id alone; every view reaches the constructor through its numbered
        // slot.
        sViewsWithIds = null;
    }

    // bit 0: vm changed, bit 1: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Root ConstraintLayout from slot 0. It is held only so its tag can be cleared during
     * construction.
     */
    private final ConstraintLayout mboundView0;
    /**
     * The suffixes count includes under one parent: 2, 21 and 22 all sit inside slot 2, and 3, 31
     * and 32 inside slot 3.
     */
    @NonNull
    private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    @NonNull
    private final HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    @NonNull
    private final HorcruxChatItemViewReactionBinding mboundView22;
    @NonNull
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    @NonNull
    private final HorcruxChatItemViewNormalBinding mboundView31;
    @NonNull
    private final HorcruxChatItemViewDiDetailBinding mboundView32;
    @NonNull
    private final HorcruxChatItemMessageTranslationBinding mboundView4;
    /**
     * State view at slot 6 with no public field. It receives the Message plus the cancel, resend
     * and warning listeners.
     */
    @NonNull
    private final MessageStateView mboundView6;

    /**
     * mapBindings walks the view tree under root and fills a 15-slot array guided by sIncludes;
     * the private constructor then unpacks that array.
     */
    public HorcruxChatItemMessageOutgoingNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageOutgoingNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 is the count of observed local fields. Only field 0, the view model, is
        // ever registered.
        super(bindingComponent, root, 1
            , (MessageContainerView) bindings[4]
            , (MessageContainerView) bindings[3]
            , (MessageReceiptStateView) bindings[5]
            , (MessageItemView) bindings[2]
            , (TextView) bindings[7]
            , (MessageItemTopDecorationView) bindings[1]
            );
        // The tags only served to locate these views during mapping, so they are reset to null
        // afterwards.
        this.clTranslation.setTag(null);
        this.itemContainer.setTag(null);
        this.itemMessageReceiptState.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[8];
        // Linking the included binding means a rebind request inside it is passed up to this
        // binding.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageOutgoingActionBinding) bindings[9];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[14];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[10];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewNormalBinding) bindings[11];
        setContainedBinding(this.mboundView31);
        this.mboundView32 = (HorcruxChatItemViewDiDetailBinding) bindings[12];
        setContainedBinding(this.mboundView32);
        this.mboundView4 = (HorcruxChatItemMessageTranslationBinding) bindings[13];
        setContainedBinding(this.mboundView4);
        this.mboundView6 = (MessageStateView) bindings[6];
        this.mboundView6.setTag(null);
        // Stores this binding on the root view, so later lookups on the same view return this
        // instance.
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x2, so the first pass also applies the
        // dynamic text sizes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: a pending bit 0 is dropped. Nothing is lost, because
                // executeBindings tests bits 0 and 1 together with mask 0x3 for all view-model
                // work.
                mDirtyFlags = 0x2L;
        }
        // Each include is invalidated as well, so its own bindings rerun in the next pass.
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView32.invalidateAll();
        mboundView4.invalidateAll();
        mboundView22.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only the read of mDirtyFlags; the included bindings are then checked one
        // by one, and the first that has pending work ends the search.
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
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.vm is accepted. Any other id returns false, so a caller using the generic setter
        // can tell the variable was ignored.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MessageItemNormalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable MessageItemNormalViewModel Vm) {
        // Moves observation of field 0 from the previous view model to the new one, so only the
        // current vm can reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that vm changed before the rebind is scheduled.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to every included binding so that all of them observe under the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView32.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only registered field. Any other id returns false, and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageItemNormalViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemNormalViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) marks the vm dirty. A change reported for a single
        // property id returns false and triggers no rebind.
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
            // Snapshot, then clear, inside one lock. A flag set by another thread after this point
            // survives for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener vmOnCancelClickListener = null;
        View.OnClickListener vmOnResendClickListener = null;
        java.lang.String vmCreatedTime = null;
        int vmTranslationViewVisibility = 0;
        Drawable vmOutGoingNormalMessageBg = null;
        View.OnClickListener vmOnUnconfirmedClickListener = null;
        MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        int vmReceiptStateVisibility = 0;
        java.lang.String vmReceiptState = null;
        int vmUnconfirmedCount = 0;
        View.OnClickListener vmOnWarningClickListener = null;
        BaseMessageViewModel.OnItemLongClickListener vmOnTranslationLongClickListener = null;
        Message vmMessage = null;

        MessageItemNormalViewModel vm = mVm;

        // Bit 0 and bit 1 both lead here. If vm is null, every local keeps its default, so the
        // views are reset. For example, visibility 0 equals View.VISIBLE, listeners become null
        // and the time text becomes null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (vm != null) {
                    vmOnCancelClickListener = vm.getOnCancelClickListener();
                vmOnResendClickListener = vm.getOnResendClickListener();
                vmOnUnconfirmedClickListener = vm.getOnUnconfirmedClickListener();
                vmMessage = vm.getMessage();
                vmOutGoingNormalMessageBg = vm.getOutGoingNormalMessageBg();
                vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                vmReceiptState = vm.getReceiptState();
                vmUnconfirmedCount = vm.getUnconfirmedCount();
                vmOnWarningClickListener = vm.getOnWarningClickListener();
                vmCreatedTime = vm.getCreatedTime();
                vmOnTranslationLongClickListener = vm.getOnTranslationLongClickListener();
                vmTranslationViewVisibility = vm.getTranslationViewVisibility();
                vmReceiptStateVisibility = vm.getReceiptStateVisibility();
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {

                this.clTranslation.setLongClickListener(vmOnTranslationLongClickListener);
                this.clTranslation.setVisibility(vmTranslationViewVisibility);
                this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemContainer, vmOutGoingNormalMessageBg);
                this.itemMessageReceiptState.setVisibility(vmReceiptStateVisibility);
                this.itemMessageReceiptState.setOnClickListener(vmOnUnconfirmedClickListener);
                HorcruxChatDataBindingUtil.setMessageReceiptState(this.itemMessageReceiptState, vmReceiptState);
                HorcruxChatDataBindingUtil.setMessageUnConfirmedNum(this.itemMessageReceiptState, vmUnconfirmedCount);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
                // Handing vm to each include marks that include dirty. Their bindings actually run
                // in the executeBindingsOn calls at the end of this method.
                this.mboundView2.setVm(vm);
                this.mboundView21.setVm(vm);
                this.mboundView22.setVm(vm);
                this.mboundView3.setVm(vm);
                this.mboundView31.setVm(vm);
                this.mboundView32.setVm(vm);
                this.mboundView4.setVm(vm);
                // The state view gets the Message object itself, not values derived from it,
                // followed by its three listeners.
                HorcruxChatDataBindingUtil.parseMessageState(this.mboundView6, vmMessage);
                this.mboundView6.setOnCancelClickListener(vmOnCancelClickListener);
                HorcruxChatDataBindingUtil.setOnResendClickListener(this.mboundView6, vmOnResendClickListener);
                HorcruxChatDataBindingUtil.setOnWarningClickListener(this.mboundView6, vmOnWarningClickListener);
            }
            // Runs only on a full rebind, that is after construction or invalidateAll, and not on
            // a plain vm change. The values 10 and 1 go to the helper unchanged.
            if ((dirtyFlags & 0x2L) != 0) {

                HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemMessageReceiptState, 10, 1);
                HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
                HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
            }
        // Included bindings run last, so each sees the vm handed to it earlier in this same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView32);
        executeBindingsOn(mboundView4);
        executeBindingsOn(mboundView22);
    }
}
