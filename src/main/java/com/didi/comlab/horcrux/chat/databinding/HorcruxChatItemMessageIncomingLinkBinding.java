/*
 * Declares the typed view handle for the incoming link message row. The public final fields expose
 * the four views the layout marks, mVm holds the bound MessageItemLinkViewModel, and the static
 * inflate and bind methods create or attach an instance for
 * R.layout.horcrux_chat_item_message_incoming_link. A concrete subclass supplies setVm and does
 * the view updates; callers get instances through these factories, which cast the ViewDataBinding
 * the data binding library returns.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingLinkBinding extends ViewDataBinding {
    @NonNull
    public final MessageContainerView itemContainer;
    @NonNull
    public final MessageItemView itemRoot;
    @NonNull
    public final TextView itemTime;
    @NonNull
    public final MessageItemTopDecorationView itemTopDecoration;
    @Bindable
    protected MessageItemLinkViewModel mVm;

    /**
     * _localFieldCount tells the base class how many observable objects the subclass will
     * register; the views arrive already resolved and are only stored here.
     */
    protected HorcruxChatItemMessageIncomingLinkBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MessageContainerView itemContainer
        , MessageItemView itemRoot
        , TextView itemTime
        , MessageItemTopDecorationView itemTopDecoration
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }

    /**
     * In the implementation class this stores the model, starts observing it and schedules a
     * rebind.
     */
    public abstract void setVm(@Nullable MessageItemLinkViewModel vm);

    @Nullable
    public MessageItemLinkViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from androidx.databinding.DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding created for it; the cast
        // holds because that layout resolves to this binding type.
        return (HorcruxChatItemMessageIncomingLinkBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_link, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingLinkBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row's root view is not attached and receives no layout
        // params from a container.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HorcruxChatItemMessageIncomingLinkBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_link, null, false, bindingComponent);
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingLinkBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingLinkBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Attaches to a view already inflated from this layout instead of inflating a new one.
        return (HorcruxChatItemMessageIncomingLinkBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_incoming_link);
    }
}
