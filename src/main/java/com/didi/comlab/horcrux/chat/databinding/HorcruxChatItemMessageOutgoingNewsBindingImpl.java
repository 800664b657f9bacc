/*
 * Binds an outgoing news-message row to a MessageItemNewsViewModel through the androidx data
 * binding runtime. Construction maps the view tree into 11 slots, keeps four top views in the
 * parent class and six child bindings for included layouts, and ends with a full invalidation. A
 * single dirty-flag word, guarded by this object's lock, records whether the view model changed
 * (0x1) or everything must refresh (0x2). executeBindings consumes those flags, sets the time text
 * and long-click listener, passes the view model to all children, then runs their pending
 * bindings.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel;

public class HorcruxChatItemMessageOutgoingNewsBindingImpl extends HorcruxChatItemMessageOutgoingNewsBinding {

    /**
     * Slot 2 (itemRoot) includes header, action, reaction and footer at slots 5, 6, 9 and 10; slot
     * 3 (itemContainer) includes repost title and news at slots 7 and 8.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(2, new String[] {"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"},
                new int[] {5, 6, 9, 10},
                new int[] {R.layout.horcrux_chat_item_message_outgoing_base_header,
                        R.layout.horcrux_chat_view_message_outgoing_action, R.layout.horcrux_chat_item_view_reaction,
                        R.layout.horcrux_chat_item_message_outgoing_base_footer});
        sIncludes.setIncludes(3, new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_news"},
                new int[] {7, 8},
                new int[] {R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_news});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    @NonNull
    private final HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    @NonNull
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    /**
     * Inside slot 3 this is the news include; mboundView3 beside it is the repost title.
     */
    @NonNull
    private final HorcruxChatItemViewNewsBinding mboundView31;
    @NonNull
    private final HorcruxChatItemViewReactionBinding mboundView22;
    @NonNull
    private final HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;

    public HorcruxChatItemMessageOutgoingNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Mapping happens once here; the private constructor only casts slots, so slot indices
        // must agree with sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageOutgoingNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the view model at id 0. Slots 3, 2, 4 and 1 fill
        // itemContainer, itemRoot, itemTime and itemTopDecoration in the parent's parameter order.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Tags are set to null once the views have been found by them.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
        this.mboundView31 = (HorcruxChatItemViewNewsBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        // Starting at 0x2 guarantees the first executeBindings applies the text sizes and pushes
        // the current (possibly null) view model to the children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value with 0x2 instead of adding to it.
                mDirtyFlags = 0x2L;
        }
        // Each child is invalidated too, so a full refresh reaches every included layout, not just
        // this row's own views.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked only after this row's own flags are zero; the first one with
        // pending work ends the check.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id but BR.vm so generic code can tell the variable does not belong
        // to this layout.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MessageItemNewsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable MessageItemNewsViewModel Vm) {
        // Field 0 is the only observed slot; registering here makes the view model's notifications
        // arrive at onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Sets only the view-model bit; the views change later, when the scheduled rebind runs
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passing the owner to all six children keeps the included layouts on the same lifecycle
        // as this row.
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
                return onChangeVm((MessageItemNewsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemNewsViewModel Vm, int fieldId) {
        // A change to one named property returns false and leaves flags alone; only BR._all sets
        // 0x1.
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
            // Taking and zeroing the flags under the lock lets a concurrent setVm set a new bit
            // for the next pass rather than be wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        MessageItemNewsViewModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener itemContainerLongClickListener = null;

        // Either bit in 0x3 rereads the view model; if vm is null the time text and long-click
        // listener are both set to null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                    // read vm.onContainerLongClickListener
                    itemContainerLongClickListener = vm.getOnContainerLongClickListener();
                }
        }
        // Example: flags 0x1 after a plain setVm run this block but skip text sizes; flags 0x3
        // after construction plus setVm run both.
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemContainer.setLongClickListener(itemContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView23.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // Text sizes take no variable, so only the full-refresh bit 0x2 applies them.
        if ((dirtyFlags & 0x2L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Runs each child's pending work after it has received the view model above.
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
