/*
 * Gives typed access to the custom-message item layout: a public FrameLayout container, a
 * MessageItemCustomMessageViewModel held for getVm, and an abstract setVm for the subclass. The
 * static inflate and bind overloads without a component parameter look up the default binding
 * component and forward to the deprecated overloads. Those overloads inflate or bind
 * R.layout.horcrux_chat_item_view_custom_message and cast the result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemViewCustomMessageBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout itemCustomContainer;
    /**
     * Set only through the subclass's setVm; getVm returns null until a model has been stored.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel mVm;

    protected HorcruxChatItemViewCustomMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout itemCustomContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        // The container view is found by the subclass and fixed here for the lifetime of the
        // binding.
        this.itemCustomContainer = itemCustomContainer;
    }
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemViewCustomMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewCustomMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root and attachToRoot pass straight through: with attachToRoot true the inflated view is
        // added to root, and with false root only shapes its layout parameters.
        return (HorcruxChatItemViewCustomMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_custom_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemViewCustomMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewCustomMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the returned root view has no layout parameters from a container
        // and is not attached anywhere.
        return (HorcruxChatItemViewCustomMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_custom_message, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemViewCustomMessageBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewCustomMessageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds to an existing view inflated from this layout, relying on the layout id to pick
        // this binding type for the cast.
        return (HorcruxChatItemViewCustomMessageBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_view_custom_message);
    }
}
