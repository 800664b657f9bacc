/*
 * Declares the typed face of the outgoing forwarded-notification row binding. Four public views
 * are filled once by the constructor, and a protected MessageItemNotificationViewModel slot is
 * filled by setVm implementations and returned by getVm. The static inflate overloads create
 * R.layout.horcrux_chat_item_message_outgoing_forward_notification, and bind wraps an already
 * inflated view of that layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingForwardNotificationBinding extends ViewDataBinding {

    public final MessageContainerView itemContainer;
    public final MessageItemView itemRoot;
    public final TextView itemTime;
    public final MessageItemTopDecorationView itemTopDecoration;

    /**
     * Holds the last model passed to setVm; it is null until then, and getVm returns it unchanged.
     */
    protected MessageItemNotificationViewModel mVm;

    /**
     * localFieldCount is the number of observable fields the subclass tracks; the four views are
     * stored as given and, being final, never reassigned.
     */
    protected HorcruxChatItemMessageOutgoingForwardNotificationBinding(Object bindingComponent, View root, int localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot, TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
        super(bindingComponent, root, localFieldCount);
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }

    /**
     * Implementations store the model in mVm and schedule a rebind; null is allowed.
     */
    public abstract void setVm(@Nullable MessageItemNotificationViewModel Vm);

    public MessageItemNotificationViewModel getVm() {
        return mVm;
    }

    @Nullable
    public static HorcruxChatItemMessageOutgoingForwardNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static HorcruxChatItemMessageOutgoingForwardNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_forward_notification, root, attachToRoot, bindingComponent);
    }

    @Nullable
    public static HorcruxChatItemMessageOutgoingForwardNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static HorcruxChatItemMessageOutgoingForwardNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the new root view is not attached and gets no parent layout
        // params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_forward_notification, null, false, bindingComponent);
    }

    @Nullable
    public static HorcruxChatItemMessageOutgoingForwardNotificationBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static HorcruxChatItemMessageOutgoingForwardNotificationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of this layout; the result of the base bind is cast to this
        // type.
        return (HorcruxChatItemMessageOutgoingForwardNotificationBinding) bind(bindingComponent, view, R.layout.horcrux_chat_item_message_outgoing_forward_notification);
    }
}
