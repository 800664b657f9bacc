/*
 * Binds the normal chat message item to a MessageItemNormalViewModel: the reply header with its
 * name and body, a mention-driven divider and reply button, the message text with its copy click
 * listener, and an attachment RecyclerView with its adapter. mDirtyFlags splits the work into
 * three bits: 0x1 for a new or fully changed model, 0x2 for a messageText change alone, and 0x4
 * for a full invalidation that also applies dynamic text sizes. executeBindings calls only the
 * getters that the set bits need, so a messageText notification rebinds the message text without
 * touching the reply or attachment views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.AlignTextView;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public class HorcruxChatItemViewNormalBindingImpl extends HorcruxChatItemViewNormalBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 8 and 9 hold the flag and the reply divider, which are found by id and receive no
        // bound values in executeBindings.
        sViewsWithIds.put(R.id.flag, 8);
        sViewsWithIds.put(R.id.reply_divider, 9);
    }
    // views
    private final LinearLayout rootLayout;
    private final androidx.recyclerview.widget.RecyclerView attachmentList;
    private long mDirtyFlags = -1L;

    public HorcruxChatItemViewNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Ten slots: 0 is the root, 1 to 7 are the bound views, and 8 and 9 are the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemViewNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (View) bindings[5]
            , (View) bindings[8]
            , (TextView) bindings[6]
            , (UrlTextView) bindings[4]
            , (View) bindings[9]
            , (ConstraintLayout) bindings[1]
            , (AlignTextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.divider.setTag(null);
        this.itemReply.setTag(null);
        this.itemText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.attachmentList = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        this.attachmentList.setTag(null);
        this.replyLayout.setTag(null);
        this.tvReplyBody.setTag(null);
        this.tvReplyName.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4, which passes both the 0x5 and 0x7 masks, so the first pass binds
        // every view, with null, false and zero values until a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; a pending 0x1 or 0x2 is covered anyway, since 0x4 is
                // in every mask that reads the model.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            if (BR.vm == variableId) {
                setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel Vm) {
        // Moves observation to the new model in slot 0 and sets bit 0x1, which makes the next pass
        // reread every model value.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps change notifications to dirty bits: BR._all sets 0x1 for a full rebind, BR.messageText
     * sets 0x2 for the text only, and any other property returns false so no rebind is requested.
     */
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.messageText) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence vmMessageText = null;
        java.lang.String vmReplyName = null;
        java.lang.CharSequence vmReplyBody = null;
        boolean vmMentioned = false;
        int vmReplyLayoutVisibility = 0;
        android.view.View.OnClickListener vmOnReplyClick = null;
        com.didi.comlab.horcrux.chat.message.type.attachment.AttachmentRecyclerAdapter vmAttachmentAdapter = null;
        int vmAttachmentVisibility = 0;
        android.view.View.OnClickListener vmReplyLayoutClickListener = null;
        android.view.View.OnClickListener vmCopyTextClickListener = null;
        int vmReplyDivideVisibility = 0;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel vm = mVm;

        // Any bit in 0x7 forces at least the messageText read; for example, flags 0x2 from a
        // messageText change pass here but fail the 0x5 test, so only getMessageText is called.
        if ((dirtyFlags & 0x7L) != 0) {


            // Reply, mention, attachment and listener values are read only for a new model (0x1)
            // or a full invalidation (0x4).
            if ((dirtyFlags & 0x5L) != 0) {

                        if (vm != null) {
                            // read vm.mentioned
                            vmMentioned = vm.getMentioned();
                            // read vm.replyName
                            vmReplyName = vm.getReplyName();
                            // read vm.replyBody
                            vmReplyBody = vm.getReplyBody();
                            // read vm.replyLayoutVisibility
                            vmReplyLayoutVisibility = vm.getReplyLayoutVisibility();
                            // read vm.OnReplyClick
                            vmOnReplyClick = vm.getOnReplyClick();
                            // read vm.AttachmentAdapter
                            vmAttachmentAdapter = vm.getAttachmentAdapter();
                            // read vm.AttachmentVisibility
                            vmAttachmentVisibility = vm.getAttachmentVisibility();
                            // read vm.replyLayoutClickListener
                            vmReplyLayoutClickListener = vm.getReplyLayoutClickListener();
                            // read vm.CopyTextClickListener
                            vmCopyTextClickListener = vm.getCopyTextClickListener();
                        }
                // Records which branch of the mentioned check was taken as bit 0x10 or 0x8 in the
                // local copy of the flags.
                if((dirtyFlags & 0x5L) != 0) {
                    if(vmMentioned) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                        // read vm.mentioned ? 0 : 8
                        vmReplyDivideVisibility = ((vmMentioned) ? (0) : (8));
            }

                // Sits outside the 0x5 check, so a 0x2-only change still reads the latest text.
                if (vm != null) {
                    // read vm.messageText
                    vmMessageText = vm.getMessageText();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The same mention-derived visibility drives both the divider and itemReply, keeping
            // them shown or hidden together.
            this.divider.setVisibility(vmReplyDivideVisibility);
            this.itemReply.setOnClickListener(vmOnReplyClick);
            this.itemReply.setVisibility(vmReplyDivideVisibility);
            this.itemText.setOnClickListener(vmCopyTextClickListener);
            this.attachmentList.setVisibility(vmAttachmentVisibility);
            // The adapter is replaced on each full rebind; with a null model the list gets a null
            // adapter and visibility 0.
            this.attachmentList.setAdapter(vmAttachmentAdapter);
            this.replyLayout.setOnClickListener(vmReplyLayoutClickListener);
            this.replyLayout.setVisibility(vmReplyLayoutVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplyBody, vmReplyBody);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplyName, vmReplyName);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Text sizes for the reply button, message text, reply body and reply name are applied
            // only on full invalidation, never on model changes.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemReply, 14, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemText, 16, 2);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvReplyBody, 14, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvReplyName, 14, 1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs after the text-size block and for any dirty bit, so the message text is set
            // whether the trigger was a new model, a messageText change or invalidateAll.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemText, vmMessageText);
        }
    }
}
