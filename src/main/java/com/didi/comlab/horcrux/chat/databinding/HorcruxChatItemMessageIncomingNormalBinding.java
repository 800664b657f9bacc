/*
 * Declares the public view handles and the view-model slot for the incoming normal message row,
 * plus static factories that inflate layout horcrux_chat_item_message_incoming_normal or bind an
 * existing view from it. The factories hand the layout id to ViewDataBinding, which returns the
 * concrete binding. Callers then supply a MessageItemNormalViewModel through setVm, which a
 * subclass implements.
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
 * Callers hold this abstract type. Every view field is final and is assigned once, in the
 * constructor.
 */
public abstract class HorcruxChatItemMessageIncomingNormalBinding extends ViewDataBinding {
    // bindings
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView clTranslation;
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
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel mVm;

    /**
     * The subclass resolves the views from the mapped tree and passes them in. _localFieldCount
     * tells the base class how many observables that subclass will register.
     */
    protected HorcruxChatItemMessageIncomingNormalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.didi.comlab.horcrux.chat.view.MessageContainerView clTranslation
        , com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer
        , com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot
        , android.widget.TextView itemTime
        , com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTranslation = clTranslation;
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }
    /**
     * Implementations store vm in mVm and mark it dirty; getVm returns that same reference, which
     * is null until set.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel vm);
    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel getVm() {
        return mVm;
    }
    @NonNull
    public static HorcruxChatItemMessageIncomingNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * root supplies layout parameters; the inflated view is added to root only when attachToRoot
     * is true. The cast relies on ViewDataBinding producing this layout's binding.
     */
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (HorcruxChatItemMessageIncomingNormalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_normal, root, attachToRoot, bindingComponent);
    }
    /**
     * No parent is given, so the row gets no container layout parameters and is left unattached.
     */
    @NonNull
    public static HorcruxChatItemMessageIncomingNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HorcruxChatItemMessageIncomingNormalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_normal, null, false, bindingComponent);
    }
    /**
     * For a view already inflated from this layout; uses the default binding component.
     */
    @NonNull
    public static HorcruxChatItemMessageIncomingNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingNormalBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes view came from horcrux_chat_item_message_incoming_normal.
        return (HorcruxChatItemMessageIncomingNormalBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_incoming_normal);
    }
}
