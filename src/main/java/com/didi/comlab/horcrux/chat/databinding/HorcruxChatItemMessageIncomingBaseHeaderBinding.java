/*
 * Declares the binding type for an incoming message header: the header's view references, the
 * BaseMessageViewModel they show, and static factories that inflate or bind the base-header
 * layout. Each factory without a component argument forwards to its deprecated twin using
 * DataBindingUtil's default component, and that twin casts the library's result to this type. A
 * subclass fills the view fields through the protected constructor and implements setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;

public abstract class HorcruxChatItemMessageIncomingBaseHeaderBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clItemFlag;
    @NonNull
    public final android.widget.ImageView itemAvatar;
    @NonNull
    public final android.widget.CheckBox itemCheckbox;
    @NonNull
    public final android.widget.TextView itemDisplayName;
    @NonNull
    public final android.widget.ImageView itemFollow;
    @NonNull
    public final android.widget.ImageView ivFlagIcon;
    @NonNull
    public final android.widget.TextView tvFlagText;
    @NonNull
    public final android.widget.TextView tvUserFlag;
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.UrlTextView tvUserStatus;
    @Bindable
    protected BaseMessageViewModel mVm;

    protected HorcruxChatItemMessageIncomingBaseHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clItemFlag
        , android.widget.ImageView itemAvatar
        , android.widget.CheckBox itemCheckbox
        , android.widget.TextView itemDisplayName
        , android.widget.ImageView itemFollow
        , android.widget.ImageView ivFlagIcon
        , android.widget.TextView tvFlagText
        , android.widget.TextView tvUserFlag
        , com.didi.comlab.horcrux.chat.view.UrlTextView tvUserStatus
    ) {
        // _localFieldCount sizes the base class's table of observed objects, so it must match the
        // number the subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.clItemFlag = clItemFlag;
        this.itemAvatar = itemAvatar;
        this.itemCheckbox = itemCheckbox;
        this.itemDisplayName = itemDisplayName;
        this.itemFollow = itemFollow;
        this.ivFlagIcon = ivFlagIcon;
        this.tvFlagText = tvFlagText;
        this.tvUserFlag = tvUserFlag;
        this.tvUserStatus = tvUserStatus;
    }
    /**
     * Declared here so that a caller holding this abstract type can set the view model without
     * knowing the concrete class.
     */
    public abstract void setVm(@Nullable BaseMessageViewModel vm);
    @Nullable
    public BaseMessageViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingBaseHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated layout is added to root; if it is not added,
        // root may still supply layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingBaseHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (HorcruxChatItemMessageIncomingBaseHeaderBinding)ViewDataBinding.inflateInternal(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_base_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatItemMessageIncomingBaseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root view is detached and has no parent layout
        // parameters.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemMessageIncomingBaseHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HorcruxChatItemMessageIncomingBaseHeaderBinding)ViewDataBinding.inflateInternal(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_base_header, null, false, bindingComponent);
    }

    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one.
     */
    public static HorcruxChatItemMessageIncomingBaseHeaderBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemMessageIncomingBaseHeaderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id passed here selects which binding class the library creates for the view.
        return (HorcruxChatItemMessageIncomingBaseHeaderBinding)bind(bindingComponent, view, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_incoming_base_header);
    }

}
