/*
 * Fills the main part of a conversation row from a ConversationItemViewModel. The conversation's
 * name goes into itemName and its unread count, as text, into itemUnread, which is hidden when the
 * count is not above zero. setVm observes the vm in slot 0, and a whole-object change sets bit
 * 0x1. executeBindings takes and clears the flags under the lock, then reads vm.getConversation()
 * and writes the two texts and the visibility.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;

public class HorcruxChatItemConversationMainBindingImpl extends HorcruxChatItemConversationMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public HorcruxChatItemConversationMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 the container, 1 the name, 2 the unread count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemConversationMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, the vm.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.itemMain.setTag(null);
        this.itemName.setTag(null);
        this.itemUnread.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame binds the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 makes the 0x3 mask match even with no vm.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no included layouts, only this binding's own flags count.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((ConversationItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable ConversationItemViewModel Vm) {
        // Slot 0 observes the new vm and drops the old one.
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
        // Only BR._all marks the vm dirty; single-property notifications are ignored.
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
            // Flags are taken and cleared together, so a change during binding starts a new pass.
            mDirtyFlags = 0;
        }
        ConversationItemViewModel vm = mVm;
        String vmConversationName = null;
        int vmConversationUnreadCount = 0;

        // With a null vm the name is null and the count 0, so the name is cleared and the count
        // view is hidden.
        if ((dirtyFlags & 0x3L) != 0) {
                if (vm != null) {
                    // read vm.conversation
                    Conversation vmConversation = vm.getConversation();
                    // read vm.conversation.name and vm.conversation.unreadCount
                    vmConversationName = vmConversation.getName();
                    vmConversationUnreadCount = vmConversation.getUnreadCount();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, vmConversationName);
                // For example, a count of 3 shows "3" and is visible, while 0 shows "0" but is
                // gone.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemUnread, String.valueOf(vmConversationUnreadCount));
                // The count shows only while something is unread.
                this.itemUnread.setVisibility(vmConversationUnreadCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
