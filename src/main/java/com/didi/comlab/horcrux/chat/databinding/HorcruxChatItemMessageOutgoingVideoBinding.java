/*
 * Declares the typed binding for the outgoing video message row. It offers public handles to the
 * row's container, root, time and top-decoration views, a bindable video view model field, and
 * static factories that either inflate the row layout or attach to a view already inflated from
 * it. A subclass supplies setVm, while getVm only returns the stored field.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingVideoBinding extends ViewDataBinding {
    @NonNull
    public final MessageContainerView itemContainer;
    @NonNull
    public final MessageItemView itemRoot;
    @NonNull
    public final TextView itemTime;
    @NonNull
    public final MessageItemTopDecorationView itemTopDecoration;

    /**
     * The subclass's setVm writes this field; the bindable annotation lets listeners be told when
     * it changes.
     */
    @Bindable
    protected MessageItemVideoViewModel mVm;

    /**
     * The four views come from the subclass's mapped binding array. _localFieldCount is how many
     * objects the subclass observes.
     */
    protected HorcruxChatItemMessageOutgoingVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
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
     * Abstract; each implementation decides how a new model is stored and when the views are
     * rebound.
     */
    public abstract void setVm(@Nullable MessageItemVideoViewModel vm);
    @Nullable
    public MessageItemVideoViewModel getVm() {
        return mVm;
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component; the inflated root is added to root only
        // when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the video row layout and returns the binding created for it,
        // cast to this type.
        return (HorcruxChatItemMessageOutgoingVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_video, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root view is left detached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HorcruxChatItemMessageOutgoingVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_video, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemMessageOutgoingVideoBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one, using the
        // default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageOutgoingVideoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells bind which binding class to build for the given view.
        return (HorcruxChatItemMessageOutgoingVideoBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_outgoing_video);
    }
}
