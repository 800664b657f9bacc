/*
 * Binds an incoming custom-message row to one MessageItemCustomMessageViewModel and hands that
 * model to five included bindings: header, action bar and reactions inside itemRoot, and repost
 * title and custom-message body inside itemContainer. Changes are recorded as bits in mDirtyFlags,
 * with 0x1 for a new or changed model and 0x2 for a full refresh, and a rebind is requested.
 * executeBindings then swaps the flags to zero under the lock and copies the created time and
 * long-click listener into the row's views. It then gives the model to each child, applies the
 * text sizing only on a full refresh, and finally runs the children's own bindings.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemMessageIncomingCustomMessageBindingImpl
    extends HorcruxChatItemMessageIncomingCustomMessageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 4 are the row's own views and 5 to 9 are includes; slot 2 (itemRoot) hosts 5,
        // 6 and 9, and slot 3 (itemContainer) hosts 7 and 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(
            2,
            new String[] {"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"},
            new int[] {5, 6, 9},
            new int[] {R.layout.horcrux_chat_item_message_incoming_base_header,
                R.layout.horcrux_chat_view_message_incoming_action,
                R.layout.horcrux_chat_item_view_reaction});
        // Differs from the plain custom row only in slot 8, which holds the custom-message body
        // layout.
        sIncludes.setIncludes(
            3,
            new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_custom_message"},
            new int[] {7, 8},
            new int[] {R.layout.horcrux_chat_item_view_repost_title,
                R.layout.horcrux_chat_item_view_custom_message});
        // No id-only view lookup table is supplied to mapBindings.
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * The suffixes follow the hosting view slot rather than the include slot: for example,
     * mboundView22 is the reaction binding in slot 9, hosted in view slot 2.
     */
    private final HorcruxChatViewMessageIncomingActionBinding mboundView21;
    private final HorcruxChatItemViewReactionBinding mboundView22;
    private final HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView2;
    private final HorcruxChatItemViewCustomMessageBinding mboundView31;
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;

    /**
     * -1 has every bit set, so the first pass runs both the model block and the text sizing block.
     */
    private long mDirtyFlags = -1L;
    public HorcruxChatItemMessageIncomingCustomMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingCustomMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Exactly one observable local field, the view model under id 0, is declared to the base
        // class.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Removes the layout tags that served to find these views during mapping.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewCustomMessageBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        // A full invalidate right after wiring guarantees the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than merges: a pending 0x1 is lost, but 0x2 still satisfies
                // the 0x3 test, so the model is rebound regardless.
                mDirtyFlags = 0x2L;
        }
        // Each included binding tracks its own dirty state, so each must be invalidated on its
        // own.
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
            // Returns early on the row's own flags; otherwise it asks the children in field order
            // and stops at the first with pending work.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.vm is rejected with false; a BR.vm value of another model type
        // fails the cast.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel Vm) {
        // Re-points change observation to the new model under local field 0, dropping the old
        // model's registration.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 must be set before the rebind request so the scheduled pass sees the new
            // model.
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
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel Vm, int fieldId) {
        // Only BR._all counts; for example, a notification for just onContainerLongClickListener
        // returns false and leaves the flags untouched.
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
            // The atomic read and clear under the lock lets a concurrent setVm set new bits that a
            // later pass will pick up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        // Entered on 0x1 or 0x2; with a null model nothing is read and both null values are still
        // written, clearing the time text and the long-click listener.
        if ((dirtyFlags & 0x3L) != 0) {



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
            // Every child receives the same model instance, including null.
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // Runs only when bit 0x2 is set, so after a plain setVm (flags 0x1) the sizing is not
        // reapplied.
        if ((dirtyFlags & 0x2L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Executes the children synchronously after they got the model, so the row and its
        // includes finish in the same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
    }
}
