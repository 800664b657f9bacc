/*
 * Base binding for the outgoing news-message row: it stores the four views the row exposes and a
 * MessageItemNewsViewModel slot, and offers static factories that inflate or attach the
 * horcrux_chat_item_message_outgoing_news layout. Callers obtain an instance from inflate or bind,
 * then call setVm, whose body lives in the concrete subclass that updates the views.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel;

public abstract class HorcruxChatItemMessageOutgoingNewsBinding extends ViewDataBinding {
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
    @NonNull
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
    @NonNull
    public final TextView itemTime;
    @NonNull
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
    // variables
    protected MessageItemNewsViewModel mVm;

    /**
     * The four views are found by the caller and only stored here; _localFieldCount tells the base
     * class how many observed fields to track.
     */
    protected HorcruxChatItemMessageOutgoingNewsBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    public abstract void setVm(@Nullable MessageItemNewsViewModel viewModel);

    @Nullable
    public MessageItemNewsViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemMessageOutgoingNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Without a component argument, DataBindingUtil.getDefaultComponent() is used; root and
        // attachToRoot behave as in LayoutInflater.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this fixed layout and returns the binding built for it, cast to
        // this type.
        return (HorcruxChatItemMessageOutgoingNewsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_news, root, attachToRoot, component);
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // This overload never attaches: parent is null and attachToRoot is false, so the caller
        // must add the root view itself.
        return (HorcruxChatItemMessageOutgoingNewsBinding)ViewDataBinding.<HorcruxChatItemMessageOutgoingNewsBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_news, null, false, component);
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingNewsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingNewsBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view of this layout instead of inflating a new one.
        return (HorcruxChatItemMessageOutgoingNewsBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_news);
    }
}
