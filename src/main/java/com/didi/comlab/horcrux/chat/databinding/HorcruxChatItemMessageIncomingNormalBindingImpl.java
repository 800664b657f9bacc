/*
 * Binds an incoming normal message row to a MessageItemNormalViewModel. Created time, translation
 * visibility and two long-click listeners go onto the row's views. The same view model is passed
 * to seven included layouts nested in the item root, the message container and the translation
 * container. setVm and onChangeVm set bits in mDirtyFlags and request a rebind; executeBindings
 * snapshots and clears them under the lock, updates the views, pushes vm into every include and
 * then runs each include's own pass. invalidateAll runs at the end of construction and sets the
 * constant-only bit, which applies text sizes and refreshes every vm-derived value.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;

public class HorcruxChatItemMessageIncomingNormalBindingImpl extends HorcruxChatItemMessageIncomingNormalBinding  {

    // IncludedLayouts
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 13 slots: slots 0 to 5 hold views and slots 6 to 12 hold the seven nested bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Slot 2 (itemRoot) includes the header, action and reaction layouts, whose bindings go to
        // slots 6, 7 and 12.
        sIncludes.setIncludes(2,
                new String[]{"horcrux_chat_item_message_incoming_base_header",
                "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"}, new int[]{6, 7, 12},
                new int[]{R.layout.horcrux_chat_item_message_incoming_base_header,
                R.layout.horcrux_chat_view_message_incoming_action, R.layout.horcrux_chat_item_view_reaction});
        // Slot 3 (itemContainer) includes the repost title, normal body and detail layouts, whose
        // bindings go to slots 8, 9 and 10.
        sIncludes.setIncludes(3,
                new String[]{"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_normal",
                "horcrux_chat_item_view_di_detail"}, new int[]{8, 9, 10},
                new int[]{R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_normal,
                R.layout.horcrux_chat_item_view_di_detail});
        // Slot 4, the MessageContainerView passed as clTranslation, includes the translation
        // layout, whose binding goes to slot 11.
        sIncludes.setIncludes(4, new String[]{"horcrux_chat_item_message_translation"}, new int[]{11},
                new int[]{R.layout.horcrux_chat_item_message_translation});
        // No view is found by id alone, so only tagged views and includes fill the array.
        sViewsWithIds = null;
    }
    // Views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Field suffixes follow the parent slot: mboundView2, 21 and 22 sit under slot 2, mboundView3,
     * 31 and 32 under slot 3, and mboundView4 under slot 4.
     */
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView2;
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding mboundView21;
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView22;
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding mboundView3;
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewNormalBinding mboundView31;
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewDiDetailBinding mboundView32;
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageTranslationBinding mboundView4;

    public HorcruxChatItemMessageIncomingNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @Nullable View root) {
        // mapBindings walks root once and fills the 13-slot array that the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: translation container is slot 4, container slot
        // 3, root slot 2, time slot 5 and top decoration slot 1.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[4]
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Once a view is held in a field, its tag is cleared.
        this.clTranslation.setTag(null);
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[6];
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding) bindings[7];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[12];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[8];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewNormalBinding) bindings[9];
        setContainedBinding(this.mboundView31);
        this.mboundView32 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewDiDetailBinding) bindings[10];
        setContainedBinding(this.mboundView32);
        this.mboundView4 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageTranslationBinding) bindings[11];
        setContainedBinding(this.mboundView4);
        // Stores this binding on the root view, so a later bind on the same root can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set, but the vm block tests 0x3. So 0x2 & 0x3 = 0x2 still
                // refreshes every vm-derived view, and 0x2 & 0x2 applies the text sizes.
                mDirtyFlags = 0x2L;
        }
        // All seven includes are invalidated too, so the next pass redraws them fully.
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView32.invalidateAll();
        mboundView4.invalidateAll();
        mboundView22.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding or any of its seven includes has dirty bits; the checks stop at the
        // first true.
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
        if (mboundView32.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.vm. For that id, an object of another type makes the cast throw
        // ClassCastException.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel Vm) {
        // Moves the change listener onto Vm at local field 0, so its notifications reach
        // onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 alone triggers the vm block but not the text sizes: 0x1 & 0x3 = 0x1, while
            // 0x1 & 0x2 = 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Each include gets the same lifecycle owner as this row.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView32.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the view model, is the only registration.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel Vm, int fieldId) {
        // Only a general change (BR._all) is tracked. A notification for one property returns
        // false and sets no bit, so time, translation visibility and listeners refresh only when
        // the whole view model changes or is replaced.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes arriving mid-pass are kept for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null vm these defaults apply: no time text, visibility 0 (View.VISIBLE) and no
        // listeners.
        java.lang.String vmCreatedTime = null;
        int vmTranslationViewVisibility = 0;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel vm = mVm;
        BaseMessageViewModel.OnItemLongClickListener vmOnTranslationLongClickListener = null;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                    // read vm.onTranslationLongClickListener
                    vmOnTranslationLongClickListener = vm.getOnTranslationLongClickListener();
                    // read vm.translationViewVisibility
                    vmTranslationViewVisibility = vm.getTranslationViewVisibility();
                    // read vm.onContainerLongClickListener
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The translation container takes its own visibility and a
            // BaseMessageViewModel.OnItemLongClickListener, separate from the message container's
            // listener type.
            this.clTranslation.setVisibility(vmTranslationViewVisibility);
            this.clTranslation.setLongClickListener(vmOnTranslationLongClickListener);
            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            // Every include receives vm, possibly null, before any of them executes below.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
            this.mboundView32.setVm(vm);
            this.mboundView4.setVm(vm);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on bit 0x2, at construction or after invalidateAll, never on a plain view
            // model change; the time and the top decoration get the same arguments.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Nested passes run after vm was pushed, in slot order except the reaction include, which
        // runs last.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView32);
        executeBindingsOn(mboundView4);
        executeBindingsOn(mboundView22);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
