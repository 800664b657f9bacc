/*
 * Binds a conversation-item view model to a row of swipe actions: pin, mark, and two mute buttons,
 * one for groups and one for single chats. setVm registers the model for observation, sets dirty
 * bit 0x1 and requests a rebind. invalidateAll sets bit 0x2 instead, and a whole-object change on
 * the model sets 0x1 through onChangeVm. executeBindings later takes and clears the dirty mask
 * under the lock and reads the model once. It then pushes texts, end drawables, visibility and the
 * shared click listener to the views, and either bit triggers the full pass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel;

public class HorcruxChatItemConversationRightBindingImpl extends HorcruxChatItemConversationRightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Views the base binding does not expose; executeBindings writes the pin text into slot 2 and
     * the mark text into slot 7.
     */
    private final TextView mboundView2;
    private final TextView mboundView7;

    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public HorcruxChatItemConversationRightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 8 views into slots 0–7 of the bindings array; slot 0 is the root
        // LinearLayout, which becomes itemRight.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemConversationRightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields: slot 0 holds the view model, matching
        // updateRegistration(0, Vm) and case 0 in onFieldChange.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[0]
        );
        // Tags are cleared once the views are found, and setRootTag then attaches this binding to
        // the root view.
        this.itemMark.setTag(null);
        this.itemMute.setTag(null);
        this.itemMuteGroup.setTag(null);
        this.itemMuteSingle.setTag(null);
        this.itemPin.setTag(null);
        this.itemRight.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // The first bind is queued even before any model is set; with a null vm the single mute
        // button shows the notify-never text and mute-all icon, the group button is GONE, and the
        // listeners and pin/mark texts are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment marks everything stale; executeBindings tests the mask 0x3, so this
            // bit and the vm bit 0x1 lead to the same work.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero mask means a rebind was requested but executeBindings has not yet consumed
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.vm is accepted; any other id returns false, telling the caller this layout has
        // no such variable.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel Vm) {
        // Registering on slot 0 routes later change notifications of this model to onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that vm changed, then requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel Vm, int fieldId) {
        // Only BR._all, a whole-object change, dirties the binding; a single-property notification
        // returns false and leaves the views as they are.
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
            // The mask is snapshotted and cleared under the lock, so a change arriving mid-bind
            // sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConversationItemViewModel vm = mVm;
        Drawable itemMuteSingleDrawable = null;
        Drawable itemMuteGroupDrawable = null;
        int itemMuteSingleVisibility = 0;
        View.OnClickListener vmSlideClickListener = null;
        String itemMuteSingleText = null;
        String vmGetPinTextR = null;
        boolean vmNotifyNeverOrNotifyMe = false;
        boolean vmNotifyNotifyMe = false;
        String vmGetMarkTextR = null;
        String itemMuteGroupText = null;
        int itemMuteGroupVisibility = 0;
        boolean vmNotifyNever = false;
        boolean vmIsGroup = false;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null vm every value keeps its default of false or null.
                if (vm != null) {
                    // read vm.notifyNever
                    vmNotifyNever = vm.getNotifyNever();
                    // read vm.slideClickListener
                    vmSlideClickListener = vm.getSlideClickListener();
                    // read vm.pinText
                    vmGetPinTextR = vm.getPinText();
                    // read vm.isGroup
                    vmIsGroup = vm.isGroup();
                    // read vm.markText
                    vmGetMarkTextR = vm.getMarkText();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                // These branch bits record which side of each condition was taken; of them only
                // 0x4000 (notifyNever false) is tested below, to decide whether notifyMe must be
                // read.
                if (vmNotifyNever) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (vmIsGroup) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x1000L;
                }
            }

                // notifyNever true gives the single button the un-mute text and remind-all icon;
                // false gives the notify-never text and mute-all icon.
                itemMuteSingleDrawable = vmNotifyNever ? getDrawableFromResource(itemMuteSingle, R.drawable.horcrux_chat_ic_remind_all)
                    : getDrawableFromResource(itemMuteSingle, R.drawable.horcrux_chat_ic_mute_all);
                itemMuteSingleText = vmNotifyNever ? itemMuteSingle.getResources().getString(R.string.horcrux_chat_un_mute) : itemMuteSingle.getResources().getString(R.string.horcrux_chat_notify_never);
                // the group and single mute views are mutually exclusive
                itemMuteGroupVisibility = ((vmIsGroup) ? (0) : (8));
                // 0 and 8 are View.VISIBLE and View.GONE, so isGroup true shows the group button
                // and removes the single one, and false does the reverse.
                itemMuteSingleVisibility = ((vmIsGroup) ? (8) : (0));
        }
        // notifyMe is read only when notifyNever is false, because otherwise the combined value
        // below is already true.
        if ((dirtyFlags & 0x4000L) != 0) {

                if (vm != null) {
                    // read vm.notifyMe
                    vmNotifyNotifyMe = vm.getNotifyMe();
                }
        }
        // Example: notifyNever false and notifyMe true give true, so the group button shows
        // un-mute with the remind-all icon; both false give the mute text with the remind-me icon.
        if ((dirtyFlags & 0x3L) != 0) {


                // read (vm.notifyNever) ? true : vm.notifyMe
                vmNotifyNeverOrNotifyMe = ((vmNotifyNever) ? (true) : (vmNotifyNotifyMe));
            if ((dirtyFlags & 0x3L) != 0) {
                if (vmNotifyNeverOrNotifyMe) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }

                itemMuteGroupText = vmNotifyNeverOrNotifyMe ? itemMuteGroup.getResources().getString(R.string.horcrux_chat_un_mute) : itemMuteGroup.getResources().getString(R.string.horcrux_chat_mute);
                itemMuteGroupDrawable = vmNotifyNeverOrNotifyMe ? getDrawableFromResource(itemMuteGroup, R.drawable.horcrux_chat_ic_remind_all) : getDrawableFromResource(itemMuteGroup, R.drawable.horcrux_chat_ic_remind_me);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // The same listener object from the model handles taps on mark, mute and pin.
                this.itemMark.setOnClickListener(vmSlideClickListener);
                this.itemMute.setOnClickListener(vmSlideClickListener);
                androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.itemMuteGroup, itemMuteGroupDrawable);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemMuteGroup, itemMuteGroupText);
                this.itemMuteGroup.setVisibility(itemMuteGroupVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.itemMuteSingle, itemMuteSingleDrawable);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemMuteSingle, itemMuteSingleText);
                this.itemMuteSingle.setVisibility(itemMuteSingleVisibility);
                this.itemPin.setOnClickListener(vmSlideClickListener);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmGetPinTextR);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, vmGetMarkTextR);
        }
    }
}
