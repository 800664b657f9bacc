/*
 * Declares the binding type for an incoming card message row: it holds the row's container, root,
 * time and top-decoration views together with the MessageItemCardViewModel they display. Static
 * inflate and bind factories target the incoming-card layout. The overloads without a component
 * forward to the deprecated ones with DataBindingUtil's default component, which cast the
 * library's result to this type. A concrete subclass supplies setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.message.vm.MessageItemCardViewModel;

public abstract class HorcruxChatItemMessageIncomingCardBinding extends ViewDataBinding {

    @NonNull
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
    @NonNull
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
    @NonNull
    public final android.widget.TextView itemTime;
    @NonNull
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
    @Bindable
    protected MessageItemCardViewModel mVm;

    protected HorcruxChatItemMessageIncomingCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer
        , com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot
        , android.widget.TextView itemTime
        , com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration
    ) {
        // The base constructor runs first; the view fields are final and cannot be reassigned
        // afterwards.
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }
    /**
     * Declared here so a caller holding this abstract type can set the card view model without
     * knowing the concrete class.
     */
    public abstract void setVm(@Nullable MessageItemCardViewModel vm);
    @Nullable
    public MessageItemCardViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated layout is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id selects which binding class the library creates, and the cast assumes that
        // class is this type.
        return (HorcruxChatItemMessageIncomingCardBinding)ViewDataBinding.inflateInternal(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_card, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflated with no parent and not attached, so the returned root view stands alone.
        return (HorcruxChatItemMessageIncomingCardBinding)ViewDataBinding.inflateInternal(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_card, null, false, bindingComponent);
    }

    public static HorcruxChatItemMessageIncomingCardBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemMessageIncomingCardBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that was already inflated from the card layout instead of inflating a new
        // one.
        return (HorcruxChatItemMessageIncomingCardBinding)bind(bindingComponent, view, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_card);
    }

}
