/*
 * Binds an outgoing forwarded-notification chat row to a MessageItemNotificationViewModel through
 * the root, top-decoration, item-root, container and time views and six included child bindings.
 * setVm observes the model as local field 0, sets dirty bit 0x1 and schedules a rebind.
 * invalidateAll sets 0x2 and invalidates all children. executeBindings reads the model's time
 * text, outgoing background drawable and long-click listener into this row, passes the model to
 * each child, then flushes the children. The background step is what this row adds beyond the
 * plain time and listener binding.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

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

public class HorcruxChatItemMessageOutgoingForwardNotificationBindingImpl extends HorcruxChatItemMessageOutgoingForwardNotificationBinding  {

    /**
     * Maps 11 binding slots: 0 to 4 are this layout's views, and 5 to 10 are the included layouts
     * declared below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Includes under slot 2 (itemRoot) land in slots 5, 6, 9 and 10, with names, slots and
        // layout ids matched by position.
        sIncludes.setIncludes(
            2
            , new String[] {"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"}
            , new int[] {5, 6, 9, 10}
            , new int[] {R.layout.horcrux_chat_item_message_outgoing_base_header, R.layout.horcrux_chat_view_message_outgoing_action,
                R.layout.horcrux_chat_item_view_reaction, R.layout.horcrux_chat_item_message_outgoing_base_footer});
        // Includes under slot 3 (itemContainer) land in slots 7 and 8, the second being the
        // notification body.
        sIncludes.setIncludes(
            3
            , new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_notification"}
            , new int[] {7, 8}
            , new int[] {R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_notification});
        // Null means mapBindings has no views to look up by id.
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Suffixes count includes per host: mboundView2, 21, 22 and 23 live under slot 2, and
     * mboundView3 and 31 under slot 3.
     */
    private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    private final HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    private final HorcruxChatItemViewReactionBinding mboundView22;
    private final HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    private final HorcruxChatItemViewNotificationBinding mboundView31;

    /**
     * Bit 0x1 means the model changed and bit 0x2 means the text sizes need applying;
     * invalidateAll overwrites the -1 start value during construction.
     */
    private long mDirtyFlags = -1L;
    public HorcruxChatItemMessageOutgoingForwardNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Resolves the tagged views and included bindings into the 11-slot array, then delegates
        // to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageOutgoingForwardNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field is reserved for the model; slots 3, 2, 4 and 1 become
        // itemContainer, itemRoot, itemTime and itemTopDecoration.
        super(bindingComponent, root, 1
            , (MessageContainerView) bindings[3]
            , (MessageItemView) bindings[2]
            , (TextView) bindings[4]
            , (MessageItemTopDecorationView) bindings[1]
            );
        // Removes the lookup tags mapBindings relied on to find these views.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
        // Each included binding becomes a child of this one; a slot that does not match the static
        // block makes its cast fail.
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
        // Attaches this binding to the root view and forces a full first pass covering both the
        // model and the text sizes.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, but 0x2 alone still triggers the model reads because
                // executeBindings tests 0x3 for them.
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
        synchronized(this) {
            // Own flags are checked before the children; the first child with pending work ends
            // the search.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only BR.vm is handled, and other ids return false untouched. A value of the wrong
            // type throws ClassCastException at the cast.
            if (BR.vm == variableId) {
                setVm((MessageItemNotificationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable MessageItemNotificationViewModel Vm) {
        // Shifts the local field 0 observer to the new model before storing it, so the old model
        // stops triggering onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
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
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
        mboundView23.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageItemNotificationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemNotificationViewModel Vm, int fieldId) {
        // A whole-object notification (BR._all) dirties the row, while a single-property
        // notification returns false and leaves the flags unchanged.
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
        // Taking and zeroing the flags under the lock lets a concurrent setVm set new bits for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmCreatedTime = null;
        Drawable vmOutGoingNormalMessageBg = null;
        MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        MessageItemNotificationViewModel vm = mVm;

        // Flags 0x3 on the first pass after setVm run both this block and the text-size block; a
        // later setVm alone leaves 0x1 and runs only this one.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves all three values null, which clears the background, the listener
            // and the time text and gives every child null.
            if (vm != null) {
                // read vm.createdTime
                vmCreatedTime = vm.getCreatedTime();
                // read vm.outGoingNormalMessageBg
                vmOutGoingNormalMessageBg = vm.getOutGoingNormalMessageBg();
                // read vm.onContainerLongClickListener
                vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The background is set before the listener and text; each comes from the same model
            // read above.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemContainer, vmOutGoingNormalMessageBg);
            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView23.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // Runs only after invalidateAll: on the first pass and on any full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Children are flushed after receiving the model above, so they bind it in this same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
}
