/*
 * Binds an incoming voice message row to a MessageItemVoiceViewModel. setVm stores the model and
 * sets dirty bit 0x1, invalidateAll sets bit 0x2, and executeBindings reads the model once and
 * writes the results to the views. Besides the time text and container listener, it applies the
 * bubble width, the conversion area's minimum width, visibility and long-click listener, and shows
 * or hides the unread marker. The same model is then passed to five included bindings, which run
 * in a fixed order at the end of each pass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemMessageIncomingVoiceBindingImpl extends HorcruxChatItemMessageIncomingVoiceBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: 0 to 6 are the row's own views and 7 to 11 are the included bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Header, action and reaction layouts sit under index 2 at slots 7, 8 and 11; the voice
        // body is included under the container at index 3 and the conversion view under
        // clTranslation at index 4.
        sIncludes.setIncludes(2, new String[]{"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"},
            new int[]{7, 8, 11}, new int[]{R.layout.horcrux_chat_item_message_incoming_base_header, R.layout.horcrux_chat_view_message_incoming_action, R.layout.horcrux_chat_item_view_reaction});
        sIncludes.setIncludes(3, new String[]{"horcrux_chat_item_view_incoming_voice"},
            new int[]{9}, new int[]{R.layout.horcrux_chat_item_view_incoming_voice});
        sIncludes.setIncludes(4, new String[]{"horcrux_chat_item_view_voice_conversion"},
            new int[]{10}, new int[]{R.layout.horcrux_chat_item_view_voice_conversion});
        sViewsWithIds = null;
    }
    /**
     * All bits are set at first; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    private final HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView2;
    private final HorcruxChatViewMessageIncomingActionBinding mboundView21;
    private final HorcruxChatItemViewReactionBinding mboundView22;
    private final HorcruxChatItemViewIncomingVoiceBinding mboundView3;
    private final HorcruxChatItemViewVoiceConversionBinding mboundView4;

    public HorcruxChatItemMessageIncomingVoiceBindingImpl(androidx.databinding.DataBindingComponent __dataBindingComponent, View root) {
        this(__dataBindingComponent, root, mapBindings(__dataBindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemMessageIncomingVoiceBindingImpl(androidx.databinding.DataBindingComponent __dataBindingComponent, View root, Object[] bindings) {
        // Slot 4 is clTranslation and slot 3 is itemContainer, matching the superclass parameter
        // order; swapping these casts would put the conversion settings on the wrong container.
        super(__dataBindingComponent, root, 1, (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[4]
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            );
        this.clTranslation.setTag(null);
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.ivVoiceUnread.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[7];
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageIncomingActionBinding) bindings[8];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[11];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (HorcruxChatItemViewIncomingVoiceBinding) bindings[9];
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (HorcruxChatItemViewVoiceConversionBinding) bindings[10];
        setContainedBinding(this.mboundView4);
        setRootTag(root);
        // Triggers the first bind; with no model yet, the values in executeBindings stay at their
        // defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2; because 0x2 also passes the 0x3 test, a full
                // invalidation reads every model value again as well as reapplying text sizes.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        mboundView22.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any included binding has changes not yet
        // applied; included ones are checked in the same order they are executed.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any variable id other than vm is rejected with false.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel Vm) {
        // Observes the model as local field 0, so its notifications reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Only the model bit is set, so a new model does not reapply the dynamic text sizes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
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
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel Vm, int fieldId) {
        // Only whole-object notifications set the model bit; per-property ones return false, so a
        // changed getter value appears only after a full notification, setVm or invalidateAll.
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
            // Copy and clear under the lock, so updates that arrive mid-bind are kept for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel vm = mVm;
        // These defaults apply when the model is null: widths and the conversion visibility stay
        // 0, text and listeners stay null, and the unread flag stays false.
        int vmConversionWidth = 0;
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel.OnItemLongClickListener vmOnConversionLongClickListener = null;
        int vmShowUnReadFlagViewVISIBLEViewGONE = 0;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        int vmConversionViewVisibility = 0;
        boolean vmShowUnReadFlag = false;
        int vmBubbleWidth = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // All seven values are read from the model in one place, so the view updates below
                // work from a single snapshot.
                if (vm != null) {
                    // read vm.conversionWidth
                    vmConversionWidth = vm.getConversionWidth();
                    // read vm.conversionViewVisibility
                    vmConversionViewVisibility = vm.getConversionViewVisibility();
                    // read vm.showUnReadFlag
                    vmShowUnReadFlag = vm.getShowUnReadFlag();
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                    // read vm.onConversionLongClickListener
                    vmOnConversionLongClickListener = vm.getOnConversionLongClickListener();
                    // read vm.onContainerLongClickListener
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                    // read vm.bubbleWidth
                    vmBubbleWidth = vm.getBubbleWidth();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(vmShowUnReadFlag) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read vm.showUnReadFlag ? View.VISIBLE : View.GONE
                vmShowUnReadFlagViewVISIBLEViewGONE = ((vmShowUnReadFlag) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The conversion area's minimum width, visibility and long-click listener come
            // straight from the model; a null model gives width 0 and visibility value 0.
            this.clTranslation.setMinWidth(vmConversionWidth);
            this.clTranslation.setVisibility(vmConversionViewVisibility);
            this.clTranslation.setLongClickListener(vmOnConversionLongClickListener);
            // Bubble width is applied through the shared helper rather than a view setter.
            HorcruxChatDataBindingUtil.setBubbleWidth(this.itemContainer, vmBubbleWidth);
            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            // Example: showUnReadFlag true gives View.VISIBLE; false, including the null-model
            // case, gives View.GONE, which also removes the marker from layout.
            this.ivVoiceUnread.setVisibility(vmShowUnReadFlagViewVISIBLEViewGONE);
            // Each included binding gets the same model and binds it in executeBindingsOn below.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView4.setVm(vm);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Applied only when bit 0x2 is set, that is after invalidateAll, not on a plain model
            // change.
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Included bindings run last, after receiving the model, so the header, action, voice
        // body, conversion view and reactions update in the same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView4);
        executeBindingsOn(mboundView22);
    }
}
