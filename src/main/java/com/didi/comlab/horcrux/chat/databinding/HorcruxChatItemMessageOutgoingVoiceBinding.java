/*
 * Declares the typed binding for the outgoing voice message row. Besides container, root, time and
 * top-decoration views, it exposes a second MessageContainerView, clTranslation, and a
 * receipt-state view. All six are handed in by a subclass constructor together with the count of
 * observed fields. The bindable voice view model field is set through the abstract setVm and read
 * back by getVm. The static inflate and bind methods create a binding from the voice row layout.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingVoiceBinding extends ViewDataBinding {
    @NonNull
    public final MessageContainerView clTranslation;
    @NonNull
    public final MessageContainerView itemContainer;
    @NonNull
    public final MessageReceiptStateView itemMessageReceiptState;
    @NonNull
    public final MessageItemView itemRoot;
    @NonNull
    public final TextView itemTime;
    @NonNull
    public final MessageItemTopDecorationView itemTopDecoration;

    /**
     * Holds whatever model the implementation's setVm stored; null until one is set.
     */
    @Bindable
    protected MessageItemVoiceViewModel mVm;

    /**
     * Views arrive already located in the inflated layout; this constructor only keeps references
     * to them.
     */
    protected HorcruxChatItemMessageOutgoingVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MessageContainerView clTranslation
        , MessageContainerView itemContainer
        , MessageReceiptStateView itemMessageReceiptState
        , MessageItemView itemRoot
        , TextView itemTime
        , MessageItemTopDecorationView itemTopDecoration
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTranslation = clTranslation;
        this.itemContainer = itemContainer;
        this.itemMessageReceiptState = itemMessageReceiptState;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }
    /**
     * Abstract; getVm only reads back what the implementation stored in mVm.
     */
    public abstract void setVm(@Nullable MessageItemVoiceViewModel vm);
    @Nullable
    public MessageItemVoiceViewModel getVm() {
        return mVm;
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component; the root is attached to root only when
        // attachToRoot is true.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the voice row layout and casts the binding the library creates for it to this
        // type.
        return (HorcruxChatItemMessageOutgoingVoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_voice, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root view is not attached to anything.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Same as the other inflate variants, but with a null parent and attachToRoot false.
        return (HorcruxChatItemMessageOutgoingVoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_voice, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingVoiceBinding bind(@NonNull View view) {
        // Builds the binding around an existing view of this layout rather than inflating a new
        // one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingVoiceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The voice layout id selects which binding class is created for the given view.
        return (HorcruxChatItemMessageOutgoingVoiceBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_outgoing_voice);
    }
}
