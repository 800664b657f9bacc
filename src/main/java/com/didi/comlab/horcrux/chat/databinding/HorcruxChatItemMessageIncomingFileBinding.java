/*
 * Declares the typed binding for the incoming file message row: it holds the row's container,
 * root, time text and top decoration views and a MessageItemFileViewModel that a subclass binds
 * through setVm. The inflate and bind factories without a component supply the default component
 * and delegate to deprecated overloads. Those overloads inflate or look up the row against the
 * horcrux_chat_item_message_incoming_file layout resource.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemMessageIncomingFileBinding extends ViewDataBinding {
    /**
     * Written only through the subclass's setVm; getVm returns null until a model has been set.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel mVm;


    public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
    public final TextView itemTime;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
    /**
     * Receives views the subclass has already found and cast; _localFieldCount is the number of
     * observable fields the base class should track.
     */
    protected HorcruxChatItemMessageIncomingFileBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    public abstract void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel Vm);

    public com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel getVm() {
        return mVm;
    }

    public static HorcruxChatItemMessageIncomingFileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from androidx.databinding.DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingFileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // When attachToRoot is false, root only provides layout parameters and the inflated row is
        // not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_file, root, attachToRoot, component);
    }
    public static HorcruxChatItemMessageIncomingFileBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingFileBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Passes no parent and no attach, so the returned row is detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_file, null, false, component);
    }
    public static HorcruxChatItemMessageIncomingFileBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingFileBinding bind(android.view.View view, Object component) {
        // Binds a view that already exists for this layout instead of inflating a new one.
        return (HorcruxChatItemMessageIncomingFileBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_file);
    }
}
