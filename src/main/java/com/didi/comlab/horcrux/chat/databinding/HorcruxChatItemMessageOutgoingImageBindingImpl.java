/*
 * Binds an outgoing image message row to a MessageItemImageViewModel. The constructor splits the
 * mapped view array into the root layout, the four base-class views and six included sub-layout
 * bindings, then marks everything dirty. setVm records bit 0x1 and requests a rebind.
 * executeBindings clears the flags under the lock, copies the created time and the container
 * long-click listener into the views, and passes the same view model to every included binding.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also forward to the included bindings so
 * they stay in step with this one.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageOutgoingImageBindingImpl extends HorcruxChatItemMessageOutgoingImageBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The count of 11 must equal the array size passed to mapBindings: views 0 to 4 plus the
        // six included bindings in slots 5 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Layouts included under the view in slot 2 (cast to the item root in the constructor)
        // fill slots 5, 6, 9 and 10, paired by position with the names and layout ids.
        sIncludes.setIncludes(2, new String[] {"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"},
                new int[] {5,6,9,10},
                new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_base_header, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_message_outgoing_action, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_reaction, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_base_footer});
        // The repost title and file image layouts sit under the view in slot 3, the message
        // container, and fill slots 7 and 8.
        sIncludes.setIncludes(3, new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_file_image"},
                new int[] {7,8},
                new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_repost_title, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_file_image});
        // No view here is looked up by id alone, so there is no id table.
        sViewsWithIds = null;
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The suffix follows the parent view, not the array slot: the mboundView2x bindings are
     * included under the item root and the mboundView3x ones under the container, with slots taken
     * from sIncludes.
     */
    private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    private final HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    private final HorcruxChatItemViewReactionBinding mboundView22;
    private final HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    private final HorcruxChatItemViewFileImageBinding mboundView31;


    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): invalidate all
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public HorcruxChatItemMessageOutgoingImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // mapBindings walks the root and fills an 11-slot array, which the private constructor
        // then splits by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemMessageOutgoingImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // A local field count of 1 means only the view model is observed, as local field 0,
        // matching updateRegistration(0, Vm) and the single case in onFieldChange.
        super(bindingComponent, root, 1
                , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
                , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
                );
        // Clears the tags that mapBindings used to locate these bound views.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
        // Registers each included binding as a child of this one.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (HorcruxChatItemMessageOutgoingBaseFooterBinding) bindings[10];
        setContainedBinding(this.mboundView23);
        this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewFileImageBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        // Stores this binding on the root view so a later bind call on that view can find it.
        setRootTag(root);
        // Leaves construction with a full rebind pending, so the first executeBindings writes
        // every view and the text sizes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR replaces any narrower bits, because 0x2 already passes the
            // 0x3 mask that covers the view-model work.
            mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        // The children are marked dirty before this binding schedules its own rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Any child with pending work counts as pending here, so the row is settled only when the
        // header, action, repost, image, reaction and footer parts are settled too.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Only BR.vm is accepted. Any other id returns false, telling the caller the variable was
        // not taken; a value of the wrong type fails the cast.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel Vm) {
        // Moves the observer at local field 0 to the new view model so its notifications reach
        // onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Only schedules the rebind; the views change when executeBindings later runs.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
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
        switch (localFieldId) {
            case 0 :
                // Only local field 0 exists, so any other id is reported as not handled.
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel Vm, int fieldId) {
        // Only a whole-object notification (BR._all) marks the view model dirty. A notification
        // for one property returns false and changes nothing, so a new createdTime alone is not
        // shown until _all or setVm.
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
            // The flags are copied and cleared in one locked step, so a change arriving during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        // 0x3 covers a new view model (0x1) or full invalidation (0x2). After setVm alone the
        // flags are 0x1, so this block and the view writes run but the text-size block is skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the time and listener stay null, so the time text is set
                // to null, the container loses its long-click listener, and every child receives
                // null.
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
            this.mboundView23.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // The dynamic text sizes are applied only on full invalidation, with the fixed arguments
        // 10 and 1.
        if ((dirtyFlags & 0x2L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Runs each child's pending bindings immediately, after it has received the new view
        // model, so the whole row updates in a single pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
}
