/*
 * Declares the typed view fields of the incoming voice message row and the variable slot for its
 * MessageItemVoiceViewModel. setVm is left to the implementation that performs the binding. The
 * static inflate and bind methods create the binding for the incoming voice layout or attach it to
 * an existing view. Overloads without a component argument fall back to the default binding
 * component and delegate to the deprecated overloads, which do the work.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemMessageIncomingVoiceBinding extends ViewDataBinding {
    /**
     * The row holds two containers: the implementation gives clTranslation the conversion width,
     * visibility and long-click listener, and gives itemContainer the bubble width and container
     * listener.
     */
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView clTranslation;
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
    public final android.widget.TextView itemTime;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
    /**
     * Unread marker whose visibility the implementation switches between visible and gone based on
     * the model's unread flag.
     */
    public final android.widget.ImageView ivVoiceUnread;
    /**
     * Last model passed to setVm; getVm returns it, and it is null before any model is set.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel mVm;

    protected HorcruxChatItemMessageIncomingVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.didi.comlab.horcrux.chat.view.MessageContainerView clTranslation
        , com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer
        , com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot
        , android.widget.TextView itemTime
        , com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration
        , android.widget.ImageView ivVoiceUnread
    ) {
        // _localFieldCount sizes the table of observed fields; the implementation passes 1 for the
        // model.
        super(_bindingComponent, _root, _localFieldCount);
        this.clTranslation = clTranslation;
        this.itemContainer = itemContainer;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
        this.ivVoiceUnread = ivVoiceUnread;
    }
    public abstract void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel Vm);
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel getVm() {
        return mVm;
    }
    /**
     * attachToRoot decides whether the inflated row is added to root; when it is false, root can
     * still supply layout parameters.
     */
    public static HorcruxChatItemMessageIncomingVoiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingVoiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (HorcruxChatItemMessageIncomingVoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_voice, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the root view itself.
     */
    public static HorcruxChatItemMessageIncomingVoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingVoiceBinding inflate(LayoutInflater inflater, Object component) {
        return (HorcruxChatItemMessageIncomingVoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_voice, null, false, component);
    }
    /**
     * Attaches to an existing view inflated from the incoming voice layout instead of inflating a
     * new one.
     */
    public static HorcruxChatItemMessageIncomingVoiceBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageIncomingVoiceBinding bind(View view, Object component) {
        return (HorcruxChatItemMessageIncomingVoiceBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_voice);
    }
}
