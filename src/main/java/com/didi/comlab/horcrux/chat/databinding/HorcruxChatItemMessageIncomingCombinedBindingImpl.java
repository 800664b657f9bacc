/*
 * Binds an incoming combined-message row to a MessageItemCombinedViewModel. Time text and the
 * container long-click listener are read from the view model. The same view model is passed to
 * five included bindings: base header, incoming action, reaction, repost title and combined view.
 * Changes set bits in mDirtyFlags under the lock and call requestRebind; executeBindings then
 * clears the bits, applies values and runs the children. Bit 0x1 means the view model changed; bit
 * 0x2 means a full invalidation, which also reapplies text sizing.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public class HorcruxChatItemMessageIncomingCombinedBindingImpl extends HorcruxChatItemMessageIncomingCombinedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten slots: 0 to 4 are this layout's tagged views, 5 to 9 the bindings of included
        // layouts.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Layouts included under slot 2 (itemRoot) take slots 5, 6 and 9; that is why the reaction
        // child is cast from bindings[9].
        sIncludes.setIncludes(2,
                new String[]{"horcrux_chat_item_message_incoming_base_header","horcrux_chat_view_message_incoming_action","horcrux_chat_item_view_reaction"},
                new int[]{5,6,9},
                new int[]{R.layout.horcrux_chat_item_message_incoming_base_header,R.layout.horcrux_chat_view_message_incoming_action,R.layout.horcrux_chat_item_view_reaction});
        // Layouts included under slot 3 (itemContainer) take slots 7 and 8; slot 8 is the combined
        // content binding.
        sIncludes.setIncludes(3,
                new String[]{"horcrux_chat_item_view_repost_title","horcrux_chat_item_view_combined"},
                new int[]{7,8},
                new int[]{R.layout.horcrux_chat_item_view_repost_title,R.layout.horcrux_chat_item_view_combined});
        // No view is found by id alone; all references come from the tagged slots.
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
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewCombinedBinding mboundView31;

    public HorcruxChatItemMessageIncomingCombinedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One tree walk fills the slot array; the private constructor casts the slots in the fixed
        // order above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingCombinedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers only the observed view model at id 0.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Tags served only to locate views while mapping and are cleared afterwards.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        // Makes each included binding a child of this binding.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewCombinedBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Sets the flags to 0x2 and schedules a pass, so the first bind applies sizing and a null
        // view model unless setVm runs first.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment clears any pending 0x1, but 0x2 still satisfies the 0x3 test,
                // so view-model values are read anyway.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the children makes their own bindings rerun too.
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this binding or any child, checked in order, has pending work.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than BR.vm return false and change nothing.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MessageItemCombinedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable MessageItemCombinedViewModel Vm) {
        // Re-points the observer for local field 0 at the new view model before storing it.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // OR keeps 0x2 if invalidateAll is still pending, giving 0x3.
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
        // Only local field 0 is registered, so other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageItemCombinedViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemCombinedViewModel Vm, int fieldId) {
        // Only BR._all counts; a single-property notification from the view model does not trigger
        // a rebind.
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
        // Reading and zeroing the flags together means updates made during this pass set new bits
        // for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        MessageItemCombinedViewModel vm = mVm;
        MessageContainerView.LongClickListener vmGetOnContainerLongClickListener = null;

        // Example: flags 0x1 after setVm or 0x2 after invalidateAll both give a non-zero result
        // against 0x3.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves both locals null, and those nulls are what gets applied
                // below.
                if (vm != null) {
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                    // read vm.getOnContainerLongClickListener()
                    vmGetOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemContainer.setLongClickListener(vmGetOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            // The children all get the same view model reference, even when it is null.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // Only invalidateAll sets 0x2, so this sizing is not repeated on each setVm.
        if ((dirtyFlags & 0x2L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Children run on every pass regardless of this binding's flags, so their own changes are
        // not skipped.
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
