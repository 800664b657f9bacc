/*
 * Binds one outgoing custom-message chat row. The constructor takes the 11 views found in the
 * inflated layout, keeps four as public fields, and wraps six included sub-layouts as contained
 * child bindings. setVm stores the view model, observes it as local field 0 and sets dirty bit
 * 0x1. invalidateAll sets bit 0x2 and invalidates every child. executeBindings then takes the
 * flags under the lock, sets the created time and the long-click listener on this row's views, and
 * passes the same view model to every child. It applies the fixed text sizes only when bit 0x2 is
 * set, and then runs each child's pending bindings.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public class HorcruxChatItemMessageOutgoingCustomMessageBindingImpl extends HorcruxChatItemMessageOutgoingCustomMessageBinding  {

    /**
     * Tells mapBindings which of the 11 slots hold included layouts. Under parent view 2, the
     * header, action, reaction and footer layouts go to slots 5, 6, 9 and 10. Under parent view 3,
     * the repost title and custom message layouts go to slots 7 and 8. The constructor casts these
     * same slots to child bindings, so both places must change together.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(2, new String[] {"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"},
            new int[] {5, 6, 9, 10},
            new int[] {R.layout.horcrux_chat_item_message_outgoing_base_header, R.layout.horcrux_chat_view_message_outgoing_action,
                R.layout.horcrux_chat_item_view_reaction, R.layout.horcrux_chat_item_message_outgoing_base_footer});
        sIncludes.setIncludes(3, new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_custom_message"},
            new int[] {7, 8},
            new int[] {R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_custom_message});
        // No views are collected by id alone, so every slot is filled from binding tags or from
        // the include table above.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    @NonNull
    private final HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    @NonNull
    private final HorcruxChatItemViewReactionBinding mboundView22;
    @NonNull
    private final HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;
    @NonNull
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    @NonNull
    private final HorcruxChatItemViewCustomMessageBinding mboundView31;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HorcruxChatItemMessageOutgoingCustomMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The returned array has 11 entries: 0 is the root ConstraintLayout, 1 the top decoration,
        // 2 the item root, 3 the container, 4 the time text, and 5 to 10 the included children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageOutgoingCustomMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the number of observable local fields. Only the view model is observed, under
        // id 0 in updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views, so no binding tag stays on
        // them.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
        // Each included child is registered as contained in this binding. Its bindings are then
        // run from executeBindings through executeBindingsOn.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseFooterBinding) bindings[10];
        setContainedBinding(this.mboundView23);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewCustomMessageBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        // Stores this binding on the root view, so DataBindingUtil can find it from that view
        // later.
        setRootTag(root);
        // Leaves the flags at 0x2, which replaces the all-ones start value. The first pass
        // therefore applies the text sizes and, because 0x2 is inside the 0x3 mask, also pushes
        // the view model, even a null one, to the row and its children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending 0x1 bit is dropped. That is
                // harmless, because 0x2 alone already triggers the view-model block in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        // Only schedules a rebind; executeBindings runs later, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this binding's own flags or any child has pending work. The
        // children are checked in the same order executeBindings runs them.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts only BR.vm. Any other id returns false so the caller knows this layout has no
        // such variable. A non-null value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MessageItemCustomMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable MessageItemCustomMessageViewModel Vm) {
        // Moves observation from the old view model to the new one. Later notifications from it
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Marks the change for anyone listening on BR.vm, then schedules the rebind that bit 0x1
        // requests.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same lifecycle owner to all six children, so they follow the same lifecycle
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
        // Id 0 is the only observed field. Any other id returns false, and no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageItemCustomMessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemCustomMessageViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) marks the row dirty and returns true. A
        // notification for a single property returns false and leaves the flags unchanged.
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
        // Copies and clears the flags in one locked step. A change that arrives during this pass
        // sets fresh bits and causes another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel vm = mVm;
        java.lang.String vmCreatedTime = null;
        MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        // Mask 0x3 covers a new view model (0x1) or a full invalidation (0x2). Example: after only
        // setVm, dirtyFlags is 0x1, so 0x1 & 0x3 is nonzero and the view-model values are rebound,
        // while 0x1 & 0x2 is zero and the text sizes are skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model, the time text and the listener stay null, so those views
                // are cleared and every child receives null.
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
        if ((dirtyFlags & 0x2L) != 0) {

            // Both sizes are the fixed value 10 in dip and do not depend on the view model, so
            // they are applied only on a full invalidation.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, android.util.TypedValue.COMPLEX_UNIT_DIP);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, android.util.TypedValue.COMPLEX_UNIT_DIP);
        }
        // The children were marked dirty by the setVm calls above. Running them here brings the
        // whole row up to date in this one pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
