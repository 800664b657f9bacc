/*
 * Binds the outgoing voice message item layout to a MessageItemVoiceViewModel. The static inflate
 * and bind factories create a binding for that layout, or attach one to an existing view, through
 * ViewDataBinding, which returns the concrete subclass. Callers then pass a view model to setVm,
 * and the subclass writes the model's values into the exposed container and duration text.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.input.audio.VoicePlayImageView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel;

public abstract class HorcruxChatItemViewOutgoingVoiceBinding extends ViewDataBinding {

    public final ConstraintLayout clVoiceContainer;

    public final VoicePlayImageView ivVoice;

    public final TextView tvVoiceDuration;

    /**
     * Holds the model last passed to setVm. It stays null until setVm is called, and getVm returns
     * it unchanged.
     */
    protected MessageItemVoiceViewModel mVm;

    /**
     * The parameter i is passed to ViewDataBinding as the number of observed local fields; the
     * subclass passes 1, which covers the view model. The views are stored in the order given:
     * container, voice icon, then duration text.
     */
    protected HorcruxChatItemViewOutgoingVoiceBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, VoicePlayImageView voicePlayImageView, TextView textView) {
        super(obj, view, i);
        this.clVoiceContainer = constraintLayout;
        this.ivVoice = voicePlayImageView;
        this.tvVoiceDuration = textView;
    }

    public abstract void setVm(MessageItemVoiceViewModel messageItemVoiceViewModel);

    public MessageItemVoiceViewModel getVm() {
        return this.mVm;
    }

    /**
     * Inflates the layout using the default binding component; z decides whether the inflated root
     * is attached to viewGroup.
     */
    public static HorcruxChatItemViewOutgoingVoiceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemViewOutgoingVoiceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (HorcruxChatItemViewOutgoingVoiceBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.horcrux_chat_item_view_outgoing_voice, viewGroup, z, obj);
    }

    /**
     * Inflates with no parent and leaves the root unattached, so the caller must add the returned
     * root view to a hierarchy itself.
     */
    public static HorcruxChatItemViewOutgoingVoiceBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemViewOutgoingVoiceBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (HorcruxChatItemViewOutgoingVoiceBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.horcrux_chat_item_view_outgoing_voice, null, false, obj);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one, using the
     * default binding component.
     */
    public static HorcruxChatItemViewOutgoingVoiceBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemViewOutgoingVoiceBinding bind(View view, Object obj) {
        return (HorcruxChatItemViewOutgoingVoiceBinding) bind(obj, view, R.layout.horcrux_chat_item_view_outgoing_voice);
    }
}
