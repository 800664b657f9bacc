/*
 * Binds an outgoing forwarded-news chat row to a MessageItemNewsViewModel. It covers the layout's
 * root, top-decoration, item-root, container and time views, plus six included child bindings
 * nested under the item root and the container. setVm registers the model as observable local
 * field 0, sets dirty bit 0x1 and requests a rebind. invalidateAll resets the flags to 0x2 and
 * invalidates every child. executeBindings then consumes the flags: it pushes the model's time
 * text and long-click listener into this row, hands the same model to every child, and finally
 * runs the children's pending bindings.
 */
package com.didi.comlab.horcrux.chat.databinding;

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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public class HorcruxChatItemMessageOutgoingForwardNewsBindingImpl
        extends HorcruxChatItemMessageOutgoingForwardNewsBinding {

    /**
     * Slot map for mapBindings with 11 entries: slots 0 to 4 hold this layout's own views, and the
     * setIncludes calls below place the included layouts in slots 5 to 10.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Layouts included under the view in slot 2 (itemRoot) go to slots 5, 6, 9 and 10, pairing
        // the name, slot and layout-id arrays by position; the constructor reads these same slots
        // back.
        sIncludes.setIncludes(
                2,
                new String[]{"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"},
                new int[]{5, 6, 9, 10},
                new int[]{R.layout.horcrux_chat_item_message_outgoing_base_header, R.layout.horcrux_chat_view_message_outgoing_action, R.layout.horcrux_chat_item_view_reaction, R.layout.horcrux_chat_item_message_outgoing_base_footer});
        // Layouts included under slot 3 (itemContainer) go to slots 7 and 8.
        sIncludes.setIncludes(3,
                new String[]{"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_forward_news"},
                new int[]{7, 8},
                new int[]{R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_forward_news});
        // Null tells mapBindings there are no extra views to find by id.
        sViewsWithIds = null;
    }

    private final ConstraintLayout mboundView0;
    /**
     * Child bindings are named by host slot and order: mboundView2, 21, 22 and 23 sit under slot 2
     * and come from slots 5, 6, 9 and 10; mboundView3 and 31 sit under slot 3 and come from slots
     * 7 and 8.
     */
    private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    private final HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    private final HorcruxChatItemViewReactionBinding mboundView22;
    private final HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    private final HorcruxChatItemViewForwardNewsBinding mboundView31;

    /**
     * Bit 0x1 marks the model as changed and bit 0x2 asks for the text-size setup; the
     * constructor's invalidateAll replaces the -1 start value before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatItemMessageOutgoingForwardNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Builds the 11-slot array from the inflated view tree, then passes it to the private
        // constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemMessageOutgoingForwardNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 is the count of observable local fields, matching the single field 0 used for the
        // model; slots 3, 2, 4 and 1 fill the public views of the base class.
        super(bindingComponent, view, 1
                , (MessageContainerView) bindings[3]
                , (MessageItemView) bindings[2]
                , (TextView) bindings[4]
                , (MessageItemTopDecorationView) bindings[1]
        );
        // Clears the tags mapBindings used to locate these views.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
        // Registers each included binding as a child of this one; the slot numbers must match
        // those set in the static block, or the casts fail.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (HorcruxChatItemMessageOutgoingBaseFooterBinding) bindings[10];
        setContainedBinding(this.mboundView23);
        this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewForwardNewsBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        // Ties this binding to the root view, then marks everything dirty so the first
        // executeBindings applies both the model and the text sizes.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so a pending 0x1 is replaced by 0x2.
            // executeBindings still rereads the model, because it tests 0x3 for that part.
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
        synchronized (this) {
            // Checks this row's own flags first, then each child in turn, stopping at the first
            // one with work pending.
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
        // Only the vm variable is accepted; any other id returns false and changes nothing. A
        // value of another type makes the cast throw ClassCastException.
        if (BR.vm == variableId) {
            setVm((MessageItemNewsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable MessageItemNewsViewModel Vm) {
        // Moves the observer at local field 0 to the new model before storing it, so changes on
        // the old model no longer reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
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
        // Only local field 0, the model, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeVm((MessageItemNewsViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(MessageItemNewsViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) marks the row dirty; a change to a single named
        // property returns false and leaves the flags alone.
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
        // Snapshots and clears the flags under the lock, so a setVm arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmCreatedTime = null;
        MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        MessageItemNewsViewModel vm = mVm;

        // After construction the flags are 0x2, and setVm makes them 0x3, so that pass reads the
        // model and also applies text sizes. A later setVm alone gives 0x1, which rereads the
        // model but skips the text-size block.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model both values stay null, so the time text and long-click listener
            // are cleared and every child receives null.
            if (vm != null) {
                vmCreatedTime = vm.getCreatedTime();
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
        // Runs only after invalidateAll, that is, on the first pass and on any later full
        // invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Children run after their model was set above, so they bind that same model in this pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
}
