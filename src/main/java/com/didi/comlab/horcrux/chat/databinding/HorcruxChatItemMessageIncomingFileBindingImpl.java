/*
 * Binds a MessageItemFileViewModel to the incoming file-message row. The constructor pulls ten
 * views and included bindings out of the inflated tree, setVm stores the model and sets a dirty
 * bit, and a later executeBindings pass pushes the model's created time and long-click listener
 * onto the row and hands the same model to all five included bindings. A single long of dirty
 * bits, guarded by synchronized(this), is shared by setVm, invalidateAll, onChangeVm and
 * executeBindings, so a change recorded between passes is picked up by the next one. Invalidation
 * and lifecycle owners are forwarded to every included binding.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel;

public class HorcruxChatItemMessageIncomingFileBindingImpl extends HorcruxChatItemMessageIncomingFileBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: indices 0 to 4 are this layout's own views and 5 to 9 are included bindings,
        // matching the count given to mapBindings in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The view at slot 2 (itemRoot) hosts three includes landing in slots 5, 6 and 9; the
        // three arrays are parallel, so each name, slot and layout resource must keep the same
        // position.
        sIncludes.setIncludes(2, new String[] {"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"}, new int[] {5, 6, 9}, new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_base_header, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_message_incoming_action, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_reaction});
        // The view at slot 3 (itemContainer) hosts the repost title and the file body, in slots 7
        // and 8.
        sIncludes.setIncludes(3, new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_file"}, new int[] {7, 8}, new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_repost_title, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_file});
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
    private final HorcruxChatItemViewFileBinding mboundView31;

    /**
     * Bit 0x1 marks a new or changed vm and bit 0x2 a full invalidation; -1 sets every bit, but
     * the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public HorcruxChatItemMessageIncomingFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the vm; slots 3, 2, 4 and 1 become
        // itemContainer, itemRoot, itemTime and itemTopDecoration.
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
        // Each included binding is attached with setContainedBinding; its slot must match the one
        // declared in sIncludes.
        this.mboundView2 = (HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewFileBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        // Runs last because it calls into all five included bindings, which must already be
        // assigned, and schedules the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops a pending 0x1 bit, which loses nothing because
                // executeBindings tests 0x1 and 0x2 together through mask 0x3.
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
            // Own bits are checked under the lock; the included bindings are then asked in turn,
            // stopping at the first that has work.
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
        // Returns true only for BR.vm; any other id changes nothing and returns false. A non-null
        // value of another type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MessageItemFileViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable MessageItemFileViewModel Vm) {
        // Registers Vm as the observable for local field 0, so its change events reach
        // onFieldChange with localFieldId 0; null clears that registration.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Only 0x1 is set, so the next pass rereads the model but skips the text-size calls
            // guarded by 0x2.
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
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the vm registered in setVm, is the only one; any other id returns false
        // and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageItemFileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemFileViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) marks the vm dirty and returns true; a change
        // reported for one property returns false and causes no rebind here.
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
        // Copying and clearing under the lock means a setVm arriving during this pass sets fresh
        // bits for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        // Mask 0x3 matches either bit. After setVm the flags are 0x1: 0x1 & 0x3 is 1, so the model
        // is reread, while 0x1 & 0x2 is 0, so the text sizes are left as they are.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null vm both locals stay null, so itemTime gets null text and the
                // container's long-click listener is cleared.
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
        // Runs only after invalidateAll, as on the first pass after construction when the flags
        // are 0x2; the numeric arguments go unchanged to HorcruxChatDataBindingUtil.
        if ((dirtyFlags & 0x2L) != 0) {

            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Each included binding is flushed now, after receiving the vm above, so its views are
        // updated in this same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
    }
}
