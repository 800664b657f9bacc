/*
 * Base binding for the outgoing normal-message row: it keeps six views, including clTranslation
 * and the receipt-state view itemMessageReceiptState, plus a MessageItemNormalViewModel slot.
 * Static inflate and bind methods build an instance from the
 * horcrux_chat_item_message_outgoing_normal layout or from a view already inflated from it. After
 * that the caller supplies the view model through setVm, which a subclass implements.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel;

public abstract class HorcruxChatItemMessageOutgoingNormalBinding extends ViewDataBinding {
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView clTranslation;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
    @NonNull
    public final com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView itemMessageReceiptState;
    @NonNull
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
    @NonNull
    public final TextView itemTime;
    @NonNull
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
    // variables
    protected MessageItemNormalViewModel mVm;

    /**
     * clTranslation and itemContainer share the MessageContainerView type, so the compiler cannot
     * catch them being swapped; callers must pass them in this order. The remaining views are
     * stored unchanged.
     */
    protected HorcruxChatItemMessageOutgoingNormalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.didi.comlab.horcrux.chat.view.MessageContainerView clTranslation
        , com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer
        , com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView itemMessageReceiptState
        , com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot
        , TextView itemTime
        , com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTranslation = clTranslation;
        this.itemContainer = itemContainer;
        this.itemMessageReceiptState = itemMessageReceiptState;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
    }
    public abstract void setVm(@Nullable MessageItemNormalViewModel viewModel);

    @Nullable
    public MessageItemNormalViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemMessageOutgoingNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.getDefaultComponent(); parent and
        // attachToRoot follow LayoutInflater rules.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this fixed layout and returns the matching binding, cast to
        // this type.
        return (HorcruxChatItemMessageOutgoingNormalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_normal, root, attachToRoot, component);
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Always inflates without a parent and without attaching, leaving the caller to place the
        // root view.
        return (HorcruxChatItemMessageOutgoingNormalBinding)ViewDataBinding.<HorcruxChatItemMessageOutgoingNormalBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_normal, null, false, component);
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingNormalBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingNormalBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return (HorcruxChatItemMessageOutgoingNormalBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_normal);
    }
}
