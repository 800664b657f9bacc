/*
 * Binds one outgoing notification message row to a MessageItemNotificationViewModel. Construction
 * unpacks 11 mapped slots and six included bindings, then requests a full rebind. setVm or a
 * whole-object change on the vm sets dirty bit 0. executeBindings pushes the vm's container
 * long-click listener and creation time into the row, hands the vm to every include, and then runs
 * the includes. Unlike the normal row, this row sets no background, receipt, translation or
 * message-state views of its own, and it adds a footer include.
 */
package com.didi.comlab.horcrux.chat.databinding;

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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public class HorcruxChatItemMessageOutgoingNotificationBindingImpl extends HorcruxChatItemMessageOutgoingNotificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 11 slots in total: slots 0 to 4 are views and slots 5 to 10 are included bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // itemRoot (slot 2) hosts header, action, reaction and footer at slots 5, 6, 9 and 10.
        // Slots are not in include order, so the constructor casts bindings[9] to the reaction
        // binding and bindings[10] to the footer.
        sIncludes.setIncludes(2, new String[]{"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"}, new int[]{5, 6, 9, 10}, new int[]{R.layout.horcrux_chat_item_message_outgoing_base_header, R.layout.horcrux_chat_view_message_outgoing_action, R.layout.horcrux_chat_item_view_reaction, R.layout.horcrux_chat_item_message_outgoing_base_footer});
        // itemContainer (slot 3) hosts the repost title and the notification body at slots 7 and
        // 8.
        sIncludes.setIncludes(3, new String[]{"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_notification"}, new int[]{7, 8}, new int[]{R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_notification});
        sViewsWithIds = null;
    }

    // bit 0: vm changed, bit 1: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    private final ConstraintLayout mboundView0;
    @NonNull
    private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    @NonNull
    private final HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    @NonNull
    private final HorcruxChatItemViewReactionBinding mboundView22;
    /**
     * Footer include, present only in this row. It is invalidated, given the lifecycle owner,
     * handed the vm and executed like the other includes.
     */
    @NonNull
    private final HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;
    @NonNull
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    @NonNull
    private final HorcruxChatItemViewNotificationBinding mboundView31;

    public HorcruxChatItemMessageOutgoingNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 11-slot array from the view tree, and the private constructor
        // unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageOutgoingNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the vm at index 0.
        super(bindingComponent, root, 1
            , (MessageContainerView) bindings[3]
            , (MessageItemView) bindings[2]
            , (TextView) bindings[4]
            , (MessageItemTopDecorationView) bindings[1]
            );
        // Tags were needed only to find these views during mapping, so they are reset to null.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (HorcruxChatItemMessageOutgoingBaseFooterBinding) bindings[10];
        setContainedBinding(this.mboundView23);
        this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewNotificationBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        // Stores this binding on the root so later lookups on the same view return it.
        setRootTag(root);
        // Sets flags to 0x2, so the first pass applies the dynamic text sizes along with the vm
        // values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops a pending bit 0. No work is lost, because bit 1 triggers the
                // same view-model work under mask 0x3.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding's own flags are non-zero, or if any of the six includes still
        // has work.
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
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.vm is accepted; other ids return false and leave the binding untouched.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MessageItemNotificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable MessageItemNotificationViewModel Vm) {
        // Observation moves to the new vm, so a previous vm can no longer trigger rebinds.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
        mboundView23.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only registered field, so any other id yields false.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageItemNotificationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemNotificationViewModel Vm, int fieldId) {
        // A whole-object change marks the vm dirty. Single-property ids return false and cause no
        // rebind.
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
            // The snapshot and the clear happen together under the lock, so flags set later are
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        MessageItemNotificationViewModel vm = mVm;

        // Both null checks guard the same vm. When vm is null, both locals stay null, which clears
        // the long-click listener and passes null time text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (vm != null) {
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                }


                if (vm != null) {
                    vmCreatedTime = vm.getCreatedTime();
                }
        }
            if ((dirtyFlags & 0x3L) != 0) {

                this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
                this.mboundView2.setVm(vm);
                this.mboundView21.setVm(vm);
                this.mboundView22.setVm(vm);
                this.mboundView23.setVm(vm);
                this.mboundView3.setVm(vm);
                this.mboundView31.setVm(vm);
            }
            // Only on a full rebind, and only for itemTime and itemTopDecoration. This row has no
            // receipt view to size.
            if ((dirtyFlags & 0x2L) != 0) {

                HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
                HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
            }
        // Includes run after receiving the vm, so they bind the value handed to them in this pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
}
