/*
 * Declares the typed view handles and view-model slot for the outgoing interaction message layout,
 * along with static entry points that inflate or bind that layout. A concrete subclass finds the
 * views, hands them to the constructor and implements setVm to fill mVm. The overloads without a
 * component use DataBindingUtil.getDefaultComponent(). They delegate to ViewDataBinding with this
 * layout's resource id and cast the result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HorcruxChatItemMessageOutgoingInteractionBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Each view field is final and set once by the constructor, from views the subclass has
     * already located.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout clItemFlag;
    public final android.widget.ImageView itemAvatar;
    public final android.widget.CheckBox itemCheckbox;
    public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
    public final android.widget.TextView itemDisplayName;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
    public final android.widget.TextView itemTime;
    public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
    public final android.widget.ImageView ivFlagIcon;
    public final android.widget.TextView tvFlagText;
    /**
     * Written only through the subclass's setVm; getVm returns null until a view model has been
     * set.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel mVm;

    /**
     * _localFieldCount is the number of observable objects the subclass tracks. The view arguments
     * arrive in the order the subclass picks them out of its mapped array.
     */
    protected HorcruxChatItemMessageOutgoingInteractionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clItemFlag
        , android.widget.ImageView itemAvatar
        , android.widget.CheckBox itemCheckbox
        , com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer
        , android.widget.TextView itemDisplayName
        , com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot
        , android.widget.TextView itemTime
        , com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration
        , android.widget.ImageView ivFlagIcon
        , android.widget.TextView tvFlagText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clItemFlag = clItemFlag;
        this.itemAvatar = itemAvatar;
        this.itemCheckbox = itemCheckbox;
        this.itemContainer = itemContainer;
        this.itemDisplayName = itemDisplayName;
        this.itemRoot = itemRoot;
        this.itemTime = itemTime;
        this.itemTopDecoration = itemTopDecoration;
        this.ivFlagIcon = ivFlagIcon;
        this.tvFlagText = tvFlagText;
    }
    /**
     * The subclass implements this to store the model, track its changes and schedule a rebind.
     */
    public abstract void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel Vm);
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel getVm() {
        return mVm;
    }

    /**
     * Uses the default binding component returned by androidx.databinding.DataBindingUtil.getDefaultComponent().
     */
    public static HorcruxChatItemMessageOutgoingInteractionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component and otherwise keeps root and attachToRoot exactly as given.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageOutgoingInteractionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the caller must add
        // the returned root view itself.
        return (HorcruxChatItemMessageOutgoingInteractionBinding)ViewDataBinding.inflateInternal(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_interaction, root, attachToRoot, bindingComponent);
    }
    public static HorcruxChatItemMessageOutgoingInteractionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageOutgoingInteractionBinding inflate(android.view.LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, so the returned view has no parent layout
        // parameters yet.
        return (HorcruxChatItemMessageOutgoingInteractionBinding)ViewDataBinding.inflateInternal(inflater, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_interaction, null, false, bindingComponent);
    }
    public static HorcruxChatItemMessageOutgoingInteractionBinding bind(android.view.View view) {
        // For a view that is already inflated from this layout, such as a recycled list item view.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatItemMessageOutgoingInteractionBinding bind(android.view.View view, Object bindingComponent) {
        // The cast assumes the view was inflated from this layout, whose binding class is this
        // type.
        return (HorcruxChatItemMessageOutgoingInteractionBinding)bind(bindingComponent, view, com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_interaction);
    }
}
