/*
 * Binds an outgoing voice message row. One mapBindings pass finds the row's views and five
 * included sub-layouts, and a MessageItemVoiceViewModel is the only observed variable. setVm, or a
 * whole-object change notification, sets flag 0x1 and asks for a rebind, while invalidateAll sets
 * flag 0x2. executeBindings later reads and clears those flags under the object lock, copies the
 * model's getters into the views, and hands the same model to every include. It then runs the
 * includes' own bindings in the same pass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageOutgoingVoiceBindingImpl extends HorcruxChatItemMessageOutgoingVoiceBinding  {

    /**
     * Maps three parent views to the layouts included inside them and to the binding slots those
     * includes fill; mapBindings uses it to build each nested binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots, the same count passed to mapBindings: indices 0 to 7 are views in this
        // layout and 8 to 12 are included bindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        // The item root at slot 2 holds three includes, placed in slots 8, 9 and 12; the name,
        // slot and layout arrays are matched by position, so they must keep the same length and
        // order.
        sIncludes.setIncludes(2, 
            new String[] {"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction"},
            new int[] {8, 9, 12},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_base_header, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_message_outgoing_action, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_reaction});
        // The item container at slot 3 holds the voice view in slot 10, and the translation
        // container at slot 4 holds the voice conversion view in slot 11.
        sIncludes.setIncludes(3, 
            new String[] {"horcrux_chat_item_view_outgoing_voice"},
            new int[] {10},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_outgoing_voice});
        sIncludes.setIncludes(4, 
            new String[] {"horcrux_chat_item_view_voice_conversion"},
            new int[] {11},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_voice_conversion});
        // No view is looked up by id alone; every bound view comes from the layout's binding tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Suffixes 2, 21 and 22 mark the includes inside the item root (slots 8, 9 and 12); suffixes 3
     * and 4 mark those in the item container and translation container (slots 10 and 11).
     */
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView22;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewOutgoingVoiceBinding mboundView3;
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoiceConversionBinding mboundView4;
    /**
     * Message state view at slot 6, held only here; executeBindings gives it the message and the
     * resend and warning listeners.
     */
    @NonNull
    private final com.didi.comlab.horcrux.chat.message.view.MessageStateView mboundView6;

    /**
     * Resolves all 13 slots from the inflated root, then hands them to the private constructor.
     */
    public HorcruxChatItemMessageOutgoingVoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageOutgoingVoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the view model, as field id 0. Slots map in the base
        // constructor's order: 4 translation container, 3 item container, 5 receipt state, 2 item
        // root, 7 time text, 1 top decoration.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[4]
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView) bindings[5]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Clears the binding tags from the inflated views once they are held in fields.
        this.clTranslation.setTag(null);
        this.itemContainer.setTag(null);
        this.itemMessageReceiptState.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[8];
        // Marks each include as owned by this binding, so the include's rebind requests go through
        // this one.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding) bindings[9];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[12];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewOutgoingVoiceBinding) bindings[10];
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoiceConversionBinding) bindings[11];
        setContainedBinding(this.mboundView4);
        this.mboundView6 = (com.didi.comlab.horcrux.chat.message.view.MessageStateView) bindings[6];
        this.mboundView6.setTag(null);
        // Tags the root with this binding so a later lookup on the same view finds it;
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than OR-ing it. 0x2 also passes the 0x3 test in executeBindings, so a
     * full invalidation rebinds both the model values and the fixed text sizes.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        mboundView22.invalidateAll();
        requestRebind();
    }

    /**
     * The own flags are read under the lock, then each include in turn, returning true at the
     * first one with pending work.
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
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only the vm id is accepted; any other id returns false and changes nothing. A vm value of
     * the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the model, marks flag 0x1 and requests a rebind; the views change only when
     * executeBindings next runs, not inside this call.
     */
    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel Vm) {
        // Moves the change listener from the old model to the new one under local field 0, so
        // later notifications reach onFieldChange; a null model just drops the listener.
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
        mboundView4.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notification (BR._all) sets flag 0x1 and triggers a rebind; a
     * notification for one named property returns false and leaves the views as they are.
     */
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the rebind pass. Either flag applies all model values, flag 0x2 alone adds the fixed
     * text sizes, and the includes are bound last in every case.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a setVm that races with this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when vm is null: null strings and listeners, and 0
        // for widths, counts and visibilities.
        java.lang.String vmReceiptState = null;
        int vmUnconfirmedCount = 0;
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel vm = mVm;
        android.view.View.OnClickListener vmOnResendClickListener = null;
        android.view.View.OnClickListener vmOnUnconfirmedClickListener = null;
        com.didi.comlab.horcrux.core.data.personal.model.Message vmMessage = null;
        com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel.OnItemLongClickListener vmOnConversionLongClickListener = null;
        android.view.View.OnClickListener vmOnWarningClickListener = null;
        int vmConversionWidth = 0;
        int vmReceiptStateVisibility = 0;
        int vmBubbleWidth = 0;
        int vmConversionViewVisibility = 0;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        // Example: after setVm alone the flags are 0x1, and 0x1 & 0x3 = 1, so this block runs;
        // after invalidateAll they are 0x2, which passes as well.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.onResendClickListener
                    vmOnResendClickListener = vm.getOnResendClickListener();
                    // read vm.onUnconfirmedClickListener
                    vmOnUnconfirmedClickListener = vm.getOnUnconfirmedClickListener();
                    // read vm.message
                    vmMessage = vm.getMessage();
                    // read vm.onConversionLongClickListener
                    vmOnConversionLongClickListener = vm.getOnConversionLongClickListener();
                    // read vm.onContainerLongClickListener
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                    // read vm.receiptState
                    vmReceiptState = vm.getReceiptState();
                    // read vm.unconfirmedCount
                    vmUnconfirmedCount = vm.getUnconfirmedCount();
                    // read vm.conversionWidth
                    vmConversionWidth = vm.getConversionWidth();
                    // read vm.conversionViewVisibility
                    vmConversionViewVisibility = vm.getConversionViewVisibility();
                    // read vm.onWarningClickListener
                    vmOnWarningClickListener = vm.getOnWarningClickListener();
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                    // read vm.bubbleWidth
                    vmBubbleWidth = vm.getBubbleWidth();
                    // read vm.receiptStateVisibility
                    vmReceiptStateVisibility = vm.getReceiptStateVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.clTranslation.setMinWidth(vmConversionWidth);
            this.clTranslation.setVisibility(vmConversionViewVisibility);
            this.clTranslation.setLongClickListener(vmOnConversionLongClickListener);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setBubbleWidth(this.itemContainer, vmBubbleWidth);
            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            this.itemMessageReceiptState.setOnClickListener(vmOnUnconfirmedClickListener);
            this.itemMessageReceiptState.setVisibility(vmReceiptStateVisibility);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setMessageReceiptState(this.itemMessageReceiptState, vmReceiptState);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setMessageUnConfirmedNum(this.itemMessageReceiptState, vmUnconfirmedCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView4.setVm(vm);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseMessageState(this.mboundView6, vmMessage);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setOnResendClickListener(this.mboundView6, vmOnResendClickListener);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setOnWarningClickListener(this.mboundView6, vmOnWarningClickListener);
        }
        // Only invalidateAll sets 0x2, so the receipt state, time and top decoration text sizes
        // are applied on a full rebind and skipped after setVm. For example, flags 0x1 give 0x1 &
        // 0x2 = 0.
        if ((dirtyFlags & 0x2L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemMessageReceiptState, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Includes run after their setVm calls above, so they bind against the current model in
        // this same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView4);
        executeBindingsOn(mboundView22);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
