/*
 * Binds one outgoing custom-message list item: it takes the root and six included sub-layouts from
 * the inflated tree and drives all of them from one MessageItemCustomViewModel. setVm and
 * whole-object change notices set bit 0x1 in mDirtyFlags; invalidateAll sets 0x2. executeBindings
 * then reads the created time, container background and long-click listener from the view model,
 * applies them, and passes the view model to every child before running their bindings. Lifecycle
 * owner, invalidation and pending-binding checks fan out to the same six children.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemMessageOutgoingCustomBindingImpl extends HorcruxChatItemMessageOutgoingCustomBinding  {

    /**
     * Maps included layouts into an 11-slot array, which mapBindings fills in one walk over the
     * view tree.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The four layouts under the view at index 2 go to slots 5, 6, 9 and 10, matched by their
        // position in the lists.
        sIncludes.setIncludes(2, new String[]{"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"},
            new int[]{5, 6, 9, 10},
            new int[]{R.layout.horcrux_chat_item_message_outgoing_base_header, R.layout.horcrux_chat_view_message_outgoing_action, R.layout.horcrux_chat_item_view_reaction, R.layout.horcrux_chat_item_message_outgoing_base_footer});
        // Under the view at index 3, the repost title and custom content layouts take slots 7 and
        // 8.
        sIncludes.setIncludes(3, new String[]{"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_custom"},
            new int[]{7, 8},
            new int[]{R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_custom});
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Child bindings held so that each pass can push the view model into them and execute them.
     */
    private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    private final HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    private final HorcruxChatItemViewCustomBinding mboundView31;
    private final HorcruxChatItemViewReactionBinding mboundView22;
    private final HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;

    public HorcruxChatItemMessageOutgoingCustomBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Unpacks the result of mapBindings through the private constructor; both constructors
        // must agree on slot numbers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageOutgoingCustomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field is declared, and setVm registers the view model in it. Slots 3,
        // 2, 4 and 1 hold the container, item root, time and top decoration views.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Removes the binding tags from the bound views now that mapBindings has found them.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
        // Each include is registered as a child right after it is read from its slot.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (HorcruxChatItemMessageOutgoingBaseFooterBinding) bindings[10];
        setContainedBinding(this.mboundView23);
        this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewCustomBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        // Called after all children exist, since it invalidates each one of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly 0x2, dropping any 0x1; because 0x2 falls inside the 0x3 mask, the
                // view-model values are still re-read.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        // Schedules executeBindings, which runs the parent and then each child.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns early on own dirty bits; otherwise the result is true only if some child
            // still has pending work.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only BR.vm and returns false for any other id. A value that is not a
        // MessageItemCustomViewModel throws ClassCastException at the cast.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@androidx.annotation.Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel Vm) {
        // Registering slot 0 first stops listening to the previous view model, so its later
        // notices do not dirty this item.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 is OR-ed in so that a pending full invalidate (0x2) survives.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that vm changed, then schedules a pass.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner so that any lifecycle-bound data in it follows this item.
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
        // Only local field 0 exists; other ids fall through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel Vm, int fieldId) {
        // Only BR._all sets bit 0x1. A change to a single property is not acted on here.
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
        // Taking and zeroing the flags under the lock lets concurrent setVm calls queue another
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        android.graphics.drawable.Drawable vmOutGoingNormalMessageBg = null;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel vm = mVm;

        // Example: flags 0x1 or 0x2 each give a non-zero result with 0x3, so the three view-model
        // values are read in both cases.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves the time text, background and listener all null, and
                // they are applied as null below.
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

            // The background is re-applied on every view-model pass, not only when the drawable
            // changes.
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
        // Only the initial pass and invalidateAll reach this block; setVm alone (0x1 & 0x2 == 0)
        // skips it. The constants 10 and 1 are passed as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Children are executed in a fixed order after receiving the view model.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
