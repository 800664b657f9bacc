/*
 * Declares the typed holder for the incoming voice message layout. It exposes the container, the
 * play icon and the duration text, plus the voice view model last set. The static inflate
 * overloads create the layout from R.layout.horcrux_chat_item_view_incoming_voice, and the bind
 * overloads wrap an existing view built from it. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent(). Subclasses implement setVm to store the model, watch it
 * and schedule a rebind.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.input.audio.VoicePlayImageView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel;

public abstract class HorcruxChatItemViewIncomingVoiceBinding extends ViewDataBinding {
    /**
     * Root of the item. The implementation gives it the model's click listener and bubble width.
     */
    @NonNull
    public final ConstraintLayout clVoiceContainer;
    @NonNull
    public final VoicePlayImageView ivVoice;
    /**
     * Shows the duration string from the model. It also receives a fixed text size on each full
     * bind.
     */
    @NonNull
    public final TextView tvVoiceDuration;
    /**
     * Holds the model last passed to setVm. It is null until set, and getVm returns it as is.
     */
    protected MessageItemVoiceViewModel mVm;

    protected HorcruxChatItemViewIncomingVoiceBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout clVoiceContainer, VoicePlayImageView ivVoice,
            TextView tvVoiceDuration) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clVoiceContainer = clVoiceContainer;
        this.ivVoice = ivVoice;
        this.tvVoiceDuration = tvVoiceDuration;
    }

    /**
     * Implementations register the model for change notifications before storing it, so a
     * whole-object change from the model also triggers a rebind.
     */
    public abstract void setVm(@Nullable MessageItemVoiceViewModel vm);

    @Nullable
    public MessageItemVoiceViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemViewIncomingVoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from androidx.databinding.DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewIncomingVoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The view is added to root only when attachToRoot is true. The cast assumes that this
        // layout resource maps to this binding type.
        return (HorcruxChatItemViewIncomingVoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_incoming_voice, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxChatItemViewIncomingVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewIncomingVoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates detached, with no parent, so the caller must attach the returned root view
        // itself.
        return (HorcruxChatItemViewIncomingVoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_incoming_voice, null, false, component);
    }

    @NonNull
    public static HorcruxChatItemViewIncomingVoiceBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewIncomingVoiceBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Wraps a view already inflated from the incoming voice layout, rather than creating a new
        // one.
        return (HorcruxChatItemViewIncomingVoiceBinding) bind(component, view, R.layout.horcrux_chat_item_view_incoming_voice);
    }
}
