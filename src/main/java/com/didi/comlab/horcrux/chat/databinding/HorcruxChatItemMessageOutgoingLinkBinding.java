/*
 * Declares the four view handles and the view-model slot for the outgoing link message layout,
 * along with static inflate and bind entry points. These use the default binding component unless
 * one is passed, then delegate to ViewDataBinding with this layout's resource id and cast the
 * result. A concrete subclass supplies the located views and implements setVm, which stores the
 * model in mVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HorcruxChatItemMessageOutgoingLinkBinding extends androidx.databinding.ViewDataBinding {
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
    public final android.widget.TextView itemTime;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
    /**
     * Written only through the subclass's setVm; getVm returns null until a view model has been
     * set.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel mVm;

    /**
     * The views come already located by the subclass; _localFieldCount is how many observable
     * objects it tracks.
     */
    protected HorcruxChatItemMessageOutgoingLinkBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    public abstract void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel Vm);
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel getVm() {
        return mVm;
    }

    /**
     * Keeps root and attachToRoot as given and supplies only the default component.
     */
    public static HorcruxChatItemMessageOutgoingLinkBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageOutgoingLinkBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view itself.
        return (HorcruxChatItemMessageOutgoingLinkBinding)ViewDataBinding.inflateInternal(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_link, root, attachToRoot, bindingComponent);
    }
    public static HorcruxChatItemMessageOutgoingLinkBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageOutgoingLinkBinding inflate(android.view.LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching.
        return (HorcruxChatItemMessageOutgoingLinkBinding)ViewDataBinding.inflateInternal(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_link, null, false, bindingComponent);
    }
    public static HorcruxChatItemMessageOutgoingLinkBinding bind(android.view.View view) {
        // For an already inflated view of this layout, such as a recycled list item view.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageOutgoingLinkBinding bind(android.view.View view, Object bindingComponent) {
        // The cast assumes the view came from the outgoing link layout, whose binding class is
        // this type.
        return (HorcruxChatItemMessageOutgoingLinkBinding)bind(bindingComponent, view, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_link);
    }
}
