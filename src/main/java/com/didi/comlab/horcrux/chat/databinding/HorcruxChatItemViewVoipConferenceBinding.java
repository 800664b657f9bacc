/*
 * Holds the conference layout's topic, time and inviter text views, the inviter avatar image, and
 * the vm slot. inflate builds the views from horcrux_chat_item_view_voip_conference, and bind
 * wraps views already built from it; each goes through the default binding component and casts to
 * this type. The subclass's setVm stores the vm and arranges for its values to reach the views.
 */
package com.didi.comlab.horcrux.chat.databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
/**
 * VoIP conference body: topic, time, inviter and avatar; a tap joins the conference.
 */
public abstract class HorcruxChatItemViewVoipConferenceBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvConferenceTopic;
    @NonNull
    public final android.widget.TextView tvConferenceTime;
    @NonNull
    public final android.widget.TextView tvConferenceInviter;
    @NonNull
    public final android.widget.ImageView ivConferenceInviterAvatar;
    /**
     * Last vm passed to setVm and returned by getVm; it stays null until one is set.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel mVm;

    /**
     * Keeps the four views the subclass resolved in final fields, and passes the observed-field
     * count to the base class.
     */
    protected HorcruxChatItemViewVoipConferenceBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvConferenceTopic, android.widget.TextView tvConferenceTime, android.widget.TextView tvConferenceInviter, android.widget.ImageView ivConferenceInviterAvatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvConferenceTopic = tvConferenceTopic;
        this.tvConferenceTime = tvConferenceTime;
        this.tvConferenceInviter = tvConferenceInviter;
        this.ivConferenceInviterAvatar = ivConferenceInviterAvatar;
    }

    /**
     * The implementation marks the binding dirty and schedules a rebind instead of writing views
     * directly.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel getVm() {
        return mVm;
    }

    /**
     * attachToRoot false leaves the new root outside the parent, which then serves only for layout
     * params.
     */
    @NonNull
    public static HorcruxChatItemViewVoipConferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (HorcruxChatItemViewVoipConferenceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_voip_conference, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HorcruxChatItemViewVoipConferenceBinding bind(@NonNull View view) {
        return (HorcruxChatItemViewVoipConferenceBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.horcrux_chat_item_view_voip_conference);
    }
}
