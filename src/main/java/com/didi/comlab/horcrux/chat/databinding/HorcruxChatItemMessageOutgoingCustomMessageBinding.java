/*
 * Declares the typed binding for the outgoing custom-message layout keyed by
 * R.layout.horcrux_chat_item_message_outgoing_custom_message. It exposes the container, item root,
 * time and top-decoration views and a bindable MessageItemCustomMessageViewModel whose setter a
 * subclass supplies. The static inflate and bind overloads all funnel into inflateInternal or bind
 * with that one layout id, and the overloads without a component use DataBindingUtil's default
 * component.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingCustomMessageBinding extends ViewDataBinding {
    @NonNull
    public final MessageContainerView itemContainer;
    @NonNull
    public final MessageItemView itemRoot;
    @NonNull
    public final TextView itemTime;
    @NonNull
    public final MessageItemTopDecorationView itemTopDecoration;
    /**
     * Holds the last view model given to setVm; getVm returns it without checks and may return
     * null.
     */
    @Bindable
    protected MessageItemCustomMessageViewModel mVm;

    /**
     * The view references are final and set once, so they remain valid for the life of this
     * binding.
     */
    protected HorcruxChatItemMessageOutgoingCustomMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MessageContainerView itemContainer
        , MessageItemView itemRoot
        , TextView itemTime
        , MessageItemTopDecorationView itemTopDecoration
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }
    /**
     * Subclasses record the view model and ask for a rebind.
     */
    public abstract void setVm(@Nullable MessageItemCustomMessageViewModel vm);
    @Nullable
    public MessageItemCustomMessageViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemMessageOutgoingCustomMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingCustomMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passes root and attachToRoot through, so root may be null only when attachToRoot is
        // false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_custom_message, root, attachToRoot, component);
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingCustomMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingCustomMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Creates the layout detached, with no parent for layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_custom_message, null, false, component);
    }
    public static HorcruxChatItemMessageOutgoingCustomMessageBinding bind(@NonNull View view) {
        // Wraps an already inflated view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageOutgoingCustomMessageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast fails with ClassCastException if the view's layout maps to another binding
        // class.
        return (HorcruxChatItemMessageOutgoingCustomMessageBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_custom_message);
    }
}
