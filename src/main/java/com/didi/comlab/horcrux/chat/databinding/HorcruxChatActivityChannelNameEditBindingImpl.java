/*
 * Binds a ChannelNameEditViewModel to a layout of three views: a root LinearLayout, a
 * CommonToolbar and a ClearEditText. setVm, or setVariable with BR.vm, stores the model, observes
 * it in slot 0, sets dirty bit 0x1 and schedules a rebind. A notifyChange from the model sets the
 * same bit through onFieldChange. executeBindings takes the dirty flags and clears them under the
 * lock. If either bit is set, it copies the channel name into the text field and puts the model's
 * two listeners on the toolbar's start and end clicks. invalidateAll sets bit 0x2, so a full
 * refresh runs even before any model is set.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatActivityChannelNameEditBindingImpl extends HorcruxChatActivityChannelNameEditBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.didi.comlab.horcrux.chat.view.CommonToolbar mboundView1;

    public HorcruxChatActivityChannelNameEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 3-slot array. The private constructor then reads
        // slots 0 to 2 by index, so the slot count must match the highest index used plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelNameEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves the single observable slot that setVm fills with
        // updateRegistration(0, ...). bindings[2] becomes the superclass field cetChannelName.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.ClearEditText) bindings[2]
            );
        // Clearing the tags frees each view's tag once mapBindings has read the binding markers
        // from it.
        this.cetChannelName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can find this
        // instance instead of building a new one.
        setRootTag(root);
        // Forces a first pass before any model is set; that pass writes null text and null
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR. Any pending 0x1 bit is dropped, but
                // executeBindings tests both bits with the same 0x3 mask, so nothing is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so this reports true until the first executeBindings
            // pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id returns false. A value of the wrong type throws
        // ClassCastException at the cast.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel Vm) {
        // Runs before the field is replaced. It moves the change listener from the previous model
        // to the new one, so a null Vm only drops the old registration.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Schedules executeBindings for later instead of writing the views now.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel Vm, int fieldId) {
        switch (fieldId) {
            // Only BR._all, sent by notifyChange, marks the binding dirty. Any other fieldId
            // returns false and causes no rebind from this method.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy-and-clear under the lock. A change that arrives during the pass sets fresh bits and
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String attr_android_text_vm_channelName = null;
        android.view.View.OnClickListener attr_com_didi_comlab_horcrux_chat_HorcruxChatDataBindingUtil_setCommonToolbarOnEndClickListener_commonToolbar_vm_onSureClick = null;
        android.view.View.OnClickListener attr_com_didi_comlab_horcrux_chat_HorcruxChatDataBindingUtil_setCommonToolbarOnStartClickListener_commonToolbar_vm_onNavigationClick = null;
        com.didi.comlab.horcrux.chat.profile.channel.ChannelNameEditViewModel Vm = mVm;

        // The 0x3 mask covers both the model bit and the invalidate bit. For example, right after
        // invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2 ≠ 0, so the views refresh.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null Vm the three locals stay null. The text field is then cleared and
                // both toolbar listeners are set to null.
                if (Vm != null) {
                    // read vm.channelName
                    attr_android_text_vm_channelName = Vm.getChannelName();
                    // read vm.onNavigationClick
                    attr_com_didi_comlab_horcrux_chat_HorcruxChatDataBindingUtil_setCommonToolbarOnStartClickListener_commonToolbar_vm_onNavigationClick = Vm.getOnNavigationClick();
                    // read vm.onSureClick
                    attr_com_didi_comlab_horcrux_chat_HorcruxChatDataBindingUtil_setCommonToolbarOnEndClickListener_commonToolbar_vm_onSureClick = Vm.getOnSureClick();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cetChannelName, attr_android_text_vm_channelName);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.mboundView1, attr_com_didi_comlab_horcrux_chat_HorcruxChatDataBindingUtil_setCommonToolbarOnEndClickListener_commonToolbar_vm_onSureClick);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.mboundView1, attr_com_didi_comlab_horcrux_chat_HorcruxChatDataBindingUtil_setCommonToolbarOnStartClickListener_commonToolbar_vm_onNavigationClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
