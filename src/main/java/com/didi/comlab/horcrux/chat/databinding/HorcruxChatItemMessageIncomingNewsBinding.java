/*
 * Declares the typed view handle for the incoming news message row. It exposes the row's checkbox,
 * message container, root item view and time text as final fields and holds the bound
 * MessageItemNewsViewModel in mVm. Instances come from the static inflate and bind factories,
 * which go through the data binding library for R.layout.horcrux_chat_item_message_incoming_news
 * and cast the result. A subclass supplies setVm and the view updates.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingNewsBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox itemCheckbox;
    @NonNull
    public final MessageContainerView itemContainer;
    @NonNull
    public final MessageItemView itemRoot;
    @NonNull
    public final TextView itemTime;
    @Bindable
    protected MessageItemNewsViewModel mVm;

    /**
     * The views arrive already resolved and are only stored, so the fields cannot point elsewhere
     * after construction.
     */
    protected HorcruxChatItemMessageIncomingNewsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox itemCheckbox
        , MessageContainerView itemContainer
        , MessageItemView itemRoot
        , TextView itemTime
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemCheckbox = itemCheckbox;
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
    }

    public abstract void setVm(@Nullable MessageItemNewsViewModel vm);

    @Nullable
    public MessageItemNewsViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from androidx.databinding.DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated row is added to root; the returned binding still
        // refers to the row's own root view.
        return (HorcruxChatItemMessageIncomingNewsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_news, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the row's root view is not attached and receives no layout
        // params from a container.
        return (HorcruxChatItemMessageIncomingNewsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_news, null, false, bindingComponent);
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingNewsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingNewsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Attaches to a view already inflated from this layout instead of inflating again.
        return (HorcruxChatItemMessageIncomingNewsBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_incoming_news);
    }
}
