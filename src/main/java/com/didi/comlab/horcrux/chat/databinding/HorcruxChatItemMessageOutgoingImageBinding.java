/*
 * Declares the typed face of the outgoing image row binding. The container, item-root, time and
 * top-decoration views are fixed by the constructor, while a subclass implements setVm to store a
 * MessageItemImageViewModel in mVm, which getVm returns. Static inflate overloads build the view
 * tree from R.layout.horcrux_chat_item_message_outgoing_image, and bind wraps an existing one. The
 * component-less overloads pass DataBindingUtil.getDefaultComponent().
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingImageBinding extends ViewDataBinding {

    public final MessageContainerView itemContainer;
    public final MessageItemView itemRoot;
    public final TextView itemTime;
    public final MessageItemTopDecorationView itemTopDecoration;

    /**
     * Last model given to setVm, or null before the first call.
     */
    protected MessageItemImageViewModel mVm;

    protected HorcruxChatItemMessageOutgoingImageBinding(Object bindingComponent, View root, int localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot, TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
        super(bindingComponent, root, localFieldCount);
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }

    /**
     * Implementations record the model in mVm and request a rebind; null is accepted.
     */
    public abstract void setVm(@Nullable MessageItemImageViewModel Vm);

    public MessageItemImageViewModel getVm() {
        return mVm;
    }

    @Nullable
    public static HorcruxChatItemMessageOutgoingImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static HorcruxChatItemMessageOutgoingImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_image, root, attachToRoot, bindingComponent);
    }

    @Nullable
    public static HorcruxChatItemMessageOutgoingImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static HorcruxChatItemMessageOutgoingImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the new view is neither attached nor given parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_image, null, false, bindingComponent);
    }

    @Nullable
    public static HorcruxChatItemMessageOutgoingImageBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static HorcruxChatItemMessageOutgoingImageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of the image row layout; the base bind result is cast to this
        // type.
        return (HorcruxChatItemMessageOutgoingImageBinding) bind(bindingComponent, view, R.layout.horcrux_chat_item_message_outgoing_image);
    }
}
