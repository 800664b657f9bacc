/*
 * Implements the red-envelope item binding: the constructor maps the layout's views and two
 * included sub-layouts once, and each rebind pushes the view model into them. mDirtyFlags records
 * what must be refreshed: bit 0x1 after setVm or a whole-object change on the model, and bit 0x2
 * after invalidateAll. executeBindings takes and clears those bits under a lock, then reads the
 * long-click listener and created time from the model and applies them. It then hands the same
 * model to both included bindings and finally runs their own pending bindings. invalidateAll,
 * setLifecycleOwner and hasPendingBindings each forward to both included bindings as well.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemMessageOutgoingRedEnvelopeBindingImpl extends HorcruxChatItemMessageOutgoingRedEnvelopeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots; the include under index 2, the MessageItemView, fills slot 5 with
        // the header binding, and the include under index 3, the MessageContainerView, fills slot
        // 6 with the red-envelope content binding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(2, new String[] {"horcrux_chat_item_message_outgoing_base_header"},
            new int[] {5}, new int[] {R.layout.horcrux_chat_item_message_outgoing_base_header});
        sIncludes.setIncludes(3, new String[] {"horcrux_chat_item_view_red_envelope"},
            new int[] {6}, new int[] {R.layout.horcrux_chat_item_view_red_envelope});
        // No view is located by id alone, so the slots come from view tags and the includes above.
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set so any dirty check passes before the first invalidateAll; the
     * constructor then replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    @NonNull
    private final HorcruxChatItemViewRedEnvelopeBinding mboundView3;
    public HorcruxChatItemMessageOutgoingRedEnvelopeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the seven-slot array that the private
        // constructor casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageOutgoingRedEnvelopeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 is the ConstraintLayout root, 1 to 4 are the four public views, and 5 and
        // 6 are the included bindings; the 1 passed up reserves the single observable slot, which
        // setVm uses as local field 0.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
        // Links the child to this binding, so its rebind requests go through this binding.
        setContainedBinding(this.mboundView2);
        this.mboundView3 = (HorcruxChatItemViewRedEnvelopeBinding) bindings[6];
        setContainedBinding(this.mboundView3);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings sets the text size as well as the
        // model values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; nothing is lost because
                // the model block tests 0x3 and therefore also runs on 0x2.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own dirty bits are checked first under the lock; included bindings count as well, so
            // a rebind pending only in a child still yields true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemRedEnvelopeViewModel) variable);
        }
        else {
            // Any other variable id is ignored and reported as not set; a vm value of another type
            // fails the cast with ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemRedEnvelopeViewModel Vm) {
        // Moves local field 0 to the new model and drops the listener on the old one, so later
        // whole-object notices from the new model reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's own observers that vm changed, then schedules executeBindings
        // instead of running it immediately.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Included bindings get the same owner, so any lifecycle-aware observation inside them
        // follows the same owner.
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemRedEnvelopeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemRedEnvelopeViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) marks the model dirty; a notice for a single named
        // property returns false and causes no rebind here.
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
            // Reading and clearing the bits together under the lock means a setVm that arrives
            // during this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String createdTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemRedEnvelopeViewModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener onContainerLongClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model, the listener and text stay null and are still applied below,
                // which clears the container's listener and the time text.
                if (vm != null) {
                    // read vm.onContainerLongClickListener
                    onContainerLongClickListener = vm.getOnContainerLongClickListener();
                    // read vm.createdTime
                    createdTime = vm.getCreatedTime();
                }
        }
        // Example: after setVm alone dirtyFlags is 0x1, so this block runs but the 0x2 block does
        // not; after invalidateAll it is 0x2, so both blocks run.
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemContainer.setLongClickListener(onContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, createdTime);
            this.mboundView2.setVm(vm);
            this.mboundView3.setVm(vm);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on a full invalidation, and in this layout only for itemTopDecoration.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Children run after receiving vm above, so they bind the new model in this same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView3);
    }
}
