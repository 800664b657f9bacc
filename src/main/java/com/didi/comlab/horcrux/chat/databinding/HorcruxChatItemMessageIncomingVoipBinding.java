/*
 * Declares the typed views of the incoming Voip message row (container, item root, time and top
 * decoration) and holds its MessageItemVoipViewModel. setVm is left abstract for the
 * implementation that binds the model. The static methods inflate the incoming Voip layout or
 * attach to one already inflated. Overloads without a component fall back to the default binding
 * component.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemMessageIncomingVoipBinding extends ViewDataBinding {
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
    public final android.widget.TextView itemTime;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
    /**
     * Model last handed to setVm; getVm returns it, and it is null until one is set.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel mVm;

    protected HorcruxChatItemMessageIncomingVoipBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer
        , com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot
        , android.widget.TextView itemTime
        , com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration
    ) {
        // The view fields are final and assigned once here, so they refer to the same inflated
        // views for the binding's whole life.
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }
    public abstract void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel Vm);
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel getVm() {
        return mVm;
    }
    /**
     * Passes the default component; if attachToRoot is true, the new row is added to root.
     */
    public static HorcruxChatItemMessageIncomingVoipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingVoipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (HorcruxChatItemMessageIncomingVoipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_voip, root, attachToRoot, component);
    }
    /**
     * With no parent, the row is not attached and no parent layout parameters are applied.
     */
    public static HorcruxChatItemMessageIncomingVoipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingVoipBinding inflate(LayoutInflater inflater, Object component) {
        return (HorcruxChatItemMessageIncomingVoipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_voip, null, false, component);
    }
    /**
     * Wraps an existing view inflated from the incoming Voip layout instead of inflating a new
     * one.
     */
    public static HorcruxChatItemMessageIncomingVoipBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingVoipBinding bind(View view, Object component) {
        return (HorcruxChatItemMessageIncomingVoipBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_voip);
    }
}
