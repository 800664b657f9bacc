/*
 * Base binding for the incoming announcement message layout. It exposes the container, root item
 * view, time text and top decoration view as public final fields, and carries the
 * MessageItemAnnouncementViewModel in mVm. A concrete subclass implements setVm to store and bind
 * the model and fills the views through the protected constructor. The static factories inflate
 * horcrux_chat_item_message_incoming_announcement or wrap an existing view, casting the result to
 * this type.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingAnnouncementBinding extends ViewDataBinding {

    public final MessageContainerView itemContainer;

    public final MessageItemView itemRoot;

    public final TextView itemTime;

    public final MessageItemTopDecorationView itemTopDecoration;


    @Bindable
    protected MessageItemAnnouncementViewModel mVm;

    /**
     * The subclass supplies the four views in this order and the number of observed field slots it
     * needs.
     */
    protected HorcruxChatItemMessageIncomingAnnouncementBinding(Object _bindingComponent, View _root, int _localFieldCount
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
     * getVm only returns mVm, so it reflects a model once the subclass's setVm has stored it and
     * is null before that.
     */
    public abstract void setVm(@Nullable MessageItemAnnouncementViewModel vm);

    @Nullable
    public MessageItemAnnouncementViewModel getVm() {
        return mVm;
    }
    @NonNull
    public static HorcruxChatItemMessageIncomingAnnouncementBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingAnnouncementBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated view to root; root may be null, and then nothing is
        // attached.
        return ((HorcruxChatItemMessageIncomingAnnouncementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_announcement, root, attachToRoot, component));
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingAnnouncementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingAnnouncementBinding inflate(LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and no attachment, so the caller places the returned view
        // itself.
        return ((HorcruxChatItemMessageIncomingAnnouncementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_announcement, null, false, component));
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingAnnouncementBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemMessageIncomingAnnouncementBinding bind(View view, Object component) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return ((HorcruxChatItemMessageIncomingAnnouncementBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_announcement));
    }

}
