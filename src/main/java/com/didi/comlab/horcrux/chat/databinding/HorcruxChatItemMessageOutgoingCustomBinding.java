/*
 * Declares the typed binding for the outgoing custom-message item layout. It holds the four views
 * the layout exposes and the bindable MessageItemCustomViewModel, and leaves setVm to a subclass.
 * Every static inflate and bind overload ends in inflateInternal or bind with the same R.layout
 * id; the overloads without a component use DataBindingUtil's default component.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingCustomBinding extends ViewDataBinding {
    @NonNull
    public final MessageContainerView itemContainer;
    @NonNull
    public final MessageItemView itemRoot;
    @NonNull
    public final TextView itemTime;
    @NonNull
    public final MessageItemTopDecorationView itemTopDecoration;
    /**
     * Subclasses assign this in their setVm; getVm only returns it.
     */
    @Bindable
    protected MessageItemCustomViewModel mVm;

    /**
     * _localFieldCount tells the base class how many observable fields this binding tracks. The
     * four view arguments are stored as they are passed.
     */
    protected HorcruxChatItemMessageOutgoingCustomBinding(Object _bindingComponent, View _root, int _localFieldCount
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
     * Subclasses store the view model, mark the binding dirty and ask for a rebind.
     */
    public abstract void setVm(@Nullable MessageItemCustomViewModel vm);
    @Nullable
    public MessageItemCustomViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemMessageOutgoingCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the new view is added to root. The result is cast to this
        // type through the generic return of inflateInternal.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_custom, root, attachToRoot, component);
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingCustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the root view to a
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_custom, null, false, component);
    }
    public static HorcruxChatItemMessageOutgoingCustomBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageOutgoingCustomBinding bind(@NonNull View view, @Nullable Object component) {
        // The explicit cast throws ClassCastException if the view was inflated from a layout whose
        // binding is of another type.
        return (HorcruxChatItemMessageOutgoingCustomBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_custom);
    }
}
