/*
 * Binds one conversation row. The row is a LinearLayout root holding a swipe layout; the
 * slide-menu layout is included in that swipe layout, and the main layout is included in its left
 * part. setVm observes a ConversationItemViewModel, and a whole-object change from the vm marks
 * bit 0x1 dirty. executeBindings puts the vm's click and long-click listeners on the left part,
 * hands the same vm to both included bindings, then runs their bindings. mDirtyFlags is read and
 * written under the object's lock. invalidateAll and hasPendingBindings also cover the two
 * included bindings.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

public class HorcruxChatItemConversationBindingImpl extends HorcruxChatItemConversationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 root, 1 swipe layout, 2 left part, 3 background, 4 space, 5 main include,
        // 6 right include.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The slide menu is the swipe layout's second child, the main part sits in the left one.
        sIncludes.setIncludes(1,
            new String[] {"horcrux_chat_item_conversation_right"},
            new int[] {6},
            new int[] {R.layout.horcrux_chat_item_conversation_right});
        sIncludes.setIncludes(2,
            new String[] {"horcrux_chat_item_conversation_main"},
            new int[] {5},
            new int[] {R.layout.horcrux_chat_item_conversation_main});
        // No view is found by id alone; every slot comes from the layout's binding tags.
        sViewsWithIds = null;
    }

    /**
     * The root view, which has no public field.
     */
    private final LinearLayout mboundView0;

    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public HorcruxChatItemConversationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills the seven slots that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemConversationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, the vm only. The casts follow the order of
        // the base constructor's parameters.
        super(bindingComponent, root, 1
                , (View) bindings[3]
                , (ConstraintLayout) bindings[2]
                , (HorcruxChatItemConversationMainBinding) bindings[5]
                , (HorcruxChatItemConversationRightBinding) bindings[6]
                , (EasySwipeMenuLayout) bindings[1]
                , (View) bindings[4]
        );
        // Clearing the tags used during mapping keeps these views from being taken for binding
        // roots later.
        this.background.setTag(null);
        this.itemLeft.setTag(null);
        this.itemRoot.setTag(null);
        this.space.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame binds the row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is set even with no vm, so the 0x3 mask in executeBindings still matches and
            // the listeners are cleared.
            mDirtyFlags = 0x2L;
        }
        // The included bindings keep their own dirty flags, so they are invalidated separately.
        itemMain.invalidateAll();
        itemRight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row counts as pending while either included part is.
        return itemMain.hasPendingBindings() || itemRight.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, telling the caller it was not taken.
        if (BR.vm == variableId) {
            setVm((ConversationItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable ConversationItemViewModel Vm) {
        // Slot 0 now observes the new vm and stops observing the previous one.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((ConversationItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(ConversationItemViewModel Vm, int fieldId) {
        // Only BR._all marks the row dirty; a single-property notification returns false and
        // changes nothing.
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
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared together, so a change that arrives during binding starts
            // a new pass.
            mDirtyFlags = 0;
        }
        ConversationItemViewModel vm = mVm;
        View.OnClickListener vmItemClickListener = null;
        View.OnLongClickListener vmItemLongClickListener = null;

        // Bit 0x1 means the vm changed, and bit 0x2 means a full invalidate.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null vm both listeners stay null, so the row loses its tap and long-press
                // handlers.
                if (vm != null) {
                    // read vm.itemClickListener
                    vmItemClickListener = vm.getItemClickListener();
                    vmItemLongClickListener = vm.getItemLongClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // A tap on the row opens the conversation, a long press lists its actions; the
                // included parts get the same vm.
                this.itemLeft.setOnClickListener(vmItemClickListener);
                this.itemLeft.setOnLongClickListener(vmItemLongClickListener);
                this.itemMain.setVm(vm);
                this.itemRight.setVm(vm);
        }
        // Running the included bindings now lets the row's three parts update in a single pass.
        executeBindingsOn(itemMain);
        executeBindingsOn(itemRight);
    }
}
