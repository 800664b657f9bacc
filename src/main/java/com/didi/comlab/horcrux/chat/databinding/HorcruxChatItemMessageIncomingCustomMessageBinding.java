/*
 * Declares the typed binding for the incoming custom-message row: it exposes the four views the
 * layout names (container, root, time text and top decoration) and holds the
 * MessageItemCustomMessageViewModel that a subclass binds through setVm. The static inflate and
 * bind overloads without a component fill in the default component and forward to the deprecated
 * overloads. Those overloads resolve everything against the
 * horcrux_chat_item_message_incoming_custom_message layout resource.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemMessageIncomingCustomMessageBinding extends ViewDataBinding {
    /**
     * Written only by the subclass's setVm; getVm returns it as it is, so it stays null until a
     * model is bound.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel mVm;


    public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
    public final TextView itemTime;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
    /**
     * The subclass passes in views it has already located and cast; _localFieldCount tells the
     * base class how many observable fields it tracks.
     */
    protected HorcruxChatItemMessageIncomingCustomMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer
        , com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot
        , TextView itemTime
        , com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }
    public abstract void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel Vm);

    public com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel getVm() {
        return mVm;
    }

    /**
     * These factories use the default binding component that androidx.databinding.DataBindingUtil.getDefaultComponent() returns.
     */
    public static HorcruxChatItemMessageIncomingCustomMessageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingCustomMessageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // root and attachToRoot work as in LayoutInflater: with attachToRoot false, root only
        // supplies layout parameters and the new row is not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_custom_message, root, attachToRoot, component);
    }
    public static HorcruxChatItemMessageIncomingCustomMessageBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingCustomMessageBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // No parent is given, so the row is inflated without layout parameters from a parent and
        // stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_custom_message, null, false, component);
    }
    public static HorcruxChatItemMessageIncomingCustomMessageBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingCustomMessageBinding bind(android.view.View view, Object component) {
        // Wraps a view of this layout that is already inflated instead of inflating a new one.
        return (HorcruxChatItemMessageIncomingCustomMessageBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_custom_message);
    }
}
