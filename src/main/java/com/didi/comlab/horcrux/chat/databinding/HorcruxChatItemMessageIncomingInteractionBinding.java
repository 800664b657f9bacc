/*
 * Declares the typed handle for the incoming interaction message row. It exposes ten views (the
 * flag area with its icon and text, the avatar, the checkbox, the display name, the container, the
 * root, the time and the top decoration) and the held interaction view model. Static factories
 * inflate the row layout or attach to an existing view, and use the default binding component
 * unless one is given. setVm and the binding logic come from a concrete subclass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingInteractionBinding extends ViewDataBinding {

    /**
     * Set by the subclass's setVm and returned by getVm; null before the first set.
     */
    protected MessageItemInteractionViewModel mVm;
    public final ConstraintLayout clItemFlag;
    public final ImageView itemAvatar;
    public final CheckBox itemCheckbox;
    public final MessageContainerView itemContainer;
    public final TextView itemDisplayName;
    public final MessageItemView itemRoot;
    public final TextView itemTime;
    public final MessageItemTopDecorationView itemTopDecoration;
    public final ImageView ivFlagIcon;
    public final TextView tvFlagText;

    /**
     * Each located view is stored once in a final field, so it cannot be re-pointed after
     * construction.
     */
    protected HorcruxChatItemMessageIncomingInteractionBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout clItemFlag, ImageView itemAvatar, CheckBox itemCheckbox, MessageContainerView itemContainer, TextView itemDisplayName, MessageItemView itemRoot, TextView itemTime, MessageItemTopDecorationView itemTopDecoration, ImageView ivFlagIcon, TextView tvFlagText) {
        super(bindingComponent, root, localFieldCount);
        this.clItemFlag = clItemFlag;
        this.itemAvatar = itemAvatar;
        this.itemCheckbox = itemCheckbox;
        this.itemContainer = itemContainer;
        this.itemDisplayName = itemDisplayName;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
        this.ivFlagIcon = ivFlagIcon;
        this.tvFlagText = tvFlagText;
    }

    public abstract void setVm(@Nullable MessageItemInteractionViewModel Vm);

    @Nullable
    public MessageItemInteractionViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingInteractionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingInteractionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the interaction row layout, attaching it to root only when attachToRoot is
        // true; the cast relies on the binding made for this fixed layout.
        return (HorcruxChatItemMessageIncomingInteractionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_interaction, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingInteractionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingInteractionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the root view is not attached and gets no parent layout params.
        return (HorcruxChatItemMessageIncomingInteractionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_interaction, null, false, bindingComponent);
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingInteractionBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingInteractionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Returns the binding for a view already inflated from the interaction row layout.
        return (HorcruxChatItemMessageIncomingInteractionBinding) bind(bindingComponent, view, R.layout.horcrux_chat_item_message_incoming_interaction);
    }
}
