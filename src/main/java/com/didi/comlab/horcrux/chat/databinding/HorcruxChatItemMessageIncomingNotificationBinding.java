/*
 * Declares the public view handles and the view-model slot for the incoming notification row, plus
 * static factories that inflate layout horcrux_chat_item_message_incoming_notification or bind an
 * existing view from it. Unlike the normal row it has no translation container; it exposes only
 * the message container, item root, time and top decoration. A subclass implements setVm for a
 * MessageItemNotificationViewModel and fills mVm, which getVm returns.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;

/**
 * Every view field is final and set once by the constructor.
 */
public abstract class HorcruxChatItemMessageIncomingNotificationBinding extends ViewDataBinding {
    // bindings
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
    @NonNull
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
    @NonNull
    public final android.widget.TextView itemTime;
    @NonNull
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
    // variables
    @Bindable
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel mVm;

    /**
     * The subclass resolves these views from the mapped tree; _localFieldCount is the number of
     * observables it will register.
     */
    protected HorcruxChatItemMessageIncomingNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer
        , com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot
        , android.widget.TextView itemTime
        , com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }
    /**
     * Implementations store vm in mVm and mark it dirty; getVm then returns it, or null before any
     * set.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel vm);
    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel getVm() {
        return mVm;
    }
    @NonNull
    public static HorcruxChatItemMessageIncomingNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * root supplies layout parameters, and the view is attached only when attachToRoot is true.
     * The cast relies on ViewDataBinding producing this layout's binding.
     */
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (HorcruxChatItemMessageIncomingNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_notification, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the row gets no container layout parameters and is left
     * unattached.
     */
    @NonNull
    public static HorcruxChatItemMessageIncomingNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HorcruxChatItemMessageIncomingNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_notification, null, false, bindingComponent);
    }
    /**
     * For a view already inflated from this layout; uses the default binding component.
     */
    @NonNull
    public static HorcruxChatItemMessageIncomingNotificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingNotificationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes view came from horcrux_chat_item_message_incoming_notification.
        return (HorcruxChatItemMessageIncomingNotificationBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_incoming_notification);
    }
}
