/*
 * Declares the typed handle for the incoming image message row: the four views that row code
 * reaches directly, the held image view model, and static factories that inflate the row layout or
 * attach to an existing view. A concrete subclass supplies setVm and the binding logic, and the
 * factories return that subclass cast to this type.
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

public abstract class HorcruxChatItemMessageIncomingImageBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setVm and returned by getVm; null until a model is set.
     */
    protected MessageItemImageViewModel mVm;
    public final MessageContainerView itemContainer;
    public final MessageItemView itemRoot;
    public final TextView itemTime;
    public final MessageItemTopDecorationView itemTopDecoration;

    /**
     * localFieldCount is the number of observed objects the subclass tracks; the four views arrive
     * already located in the inflated tree.
     */
    protected HorcruxChatItemMessageIncomingImageBinding(Object bindingComponent, View root, int localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot, TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
        super(bindingComponent, root, localFieldCount);
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }

    public abstract void setVm(@Nullable MessageItemImageViewModel Vm);

    @Nullable
    public MessageItemImageViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the image row layout and returns the binding made for it; the
        // cast holds only because that layout is fixed here.
        return (HorcruxChatItemMessageIncomingImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the root view is not attached and gets no parent layout
        // params.
        return (HorcruxChatItemMessageIncomingImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_image, null, false, bindingComponent);
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingImageBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingImageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Returns the binding for a view already inflated from the image row layout.
        return (HorcruxChatItemMessageIncomingImageBinding) bind(bindingComponent, view, R.layout.horcrux_chat_item_message_incoming_image);
    }
}
