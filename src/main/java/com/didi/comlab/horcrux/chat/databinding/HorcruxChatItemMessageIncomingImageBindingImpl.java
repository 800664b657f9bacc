/*
 * Binds an incoming image message row to a MessageItemImageViewModel. It finds the row's own views
 * and five included sub-layouts, including the repost title and the file-image block. It hands one
 * view model to all of them, and fills in the time text, the container long-click listener and
 * dynamic text sizes. A shared flag word drives updates: bit 0x1 marks a new or wholly changed
 * view model, and bit 0x2 marks a full invalidation. Setters only set bits and request a rebind.
 * executeBindings consumes the bits, applies the matching bindings and then flushes each included
 * binding.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public class HorcruxChatItemMessageIncomingImageBindingImpl extends HorcruxChatItemMessageIncomingImageBinding {

    /**
     * Maps the 10 binding slots: 0 is the root layout, 1 to 4 are tagged views, and 5 to 9 are
     * included bindings.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Includes inside itemRoot (slot 2) fill slots 5, 6 and 9, matching mboundView2,
        // mboundView21 and mboundView22 below.
        sIncludes.setIncludes(2,
                new String[]{"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"},
                new int[]{5, 6, 9},
                new int[]{R.layout.horcrux_chat_item_message_incoming_base_header, R.layout.horcrux_chat_view_message_incoming_action,
                        R.layout.horcrux_chat_item_view_reaction});
        // Includes inside itemContainer (slot 3) fill slots 7 and 8; slot 8 is the file-image
        // block that this row adds.
        sIncludes.setIncludes(3,
                new String[]{"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_file_image"},
                new int[]{7, 8},
                new int[]{R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_file_image});
        // No view is fetched by plain id; every slot comes from a tag or an include.
        sViewsWithIds = null;
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView2;
    private final HorcruxChatViewMessageIncomingActionBinding mboundView21;
    private final HorcruxChatItemViewReactionBinding mboundView22;
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    private final HorcruxChatItemViewFileImageBinding mboundView31;
    /**
     * All bits start set, so the first pass runs both the view-model and text-size branches.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatItemMessageIncomingImageBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the 10-slot array from the inflated tree before the private
        // constructor casts its entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemMessageIncomingImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed object, the view model, which setVm registers under local field 0.
        super(bindingComponent, root, 1, (MessageContainerView) bindings[3], (MessageItemView) bindings[2],
                (TextView) bindings[4], (MessageItemTopDecorationView) bindings[1]);
        // The views are now held in fields, so the tags used to locate them are cleared.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewFileImageBinding) bindings[8];
        // setContainedBinding makes each included binding a child of this one.
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        // Forces a full first bind even though mVm is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: any pending 0x1 is replaced, yet the 0x3 test in executeBindings
            // still passes on 0x2, so nothing is skipped.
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
        synchronized (this) {
            // Checks this row's own flags first, then the included bindings in order, returning at
            // the first that has work.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any variable other than vm is refused with false; a wrong-typed value throws at the
        // cast.
        if (BR.vm == variableId) {
            setVm((MessageItemImageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(MessageItemImageViewModel Vm) {
        // Switches observation to the new model under local field 0, so its notices arrive at
        // onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Defers the view work to the next executeBindings.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included bindings get the same lifecycle owner as this one.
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
                // Only local field 0 exists, so any other id returns false.
                return onChangeVm((MessageItemImageViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(MessageItemImageViewModel Vm, int fieldId) {
        // A whole-object notice sets 0x1 and returns true to request a rebind; a notice naming one
        // property is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and zeroes the flags atomically, so a setter running during the bind leaves
            // its bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageItemImageViewModel vm = mVm;
        java.lang.String vmCreatedTime = null;
        MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        // A null vm leaves both values null, which then clears the time text and the long-click
        // listener.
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
            // All five included bindings receive the same model, so their own executeBindings see
            // it below.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // Reached only on the initial all-ones word or after invalidateAll, never from setVm
        // alone.
        if ((dirtyFlags & 0x2L) != 0) {
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Flushes the included bindings after their model was set, so header, actions, repost
        // title, image block and reactions update in the same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
    }
}
