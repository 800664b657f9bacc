/*
 * Base binding for the conversation section header layout, holding its six views as public final
 * fields for callers to read. A concrete subclass fills them through the protected constructor.
 * Every static factory either inflates the layout horcrux_chat_item_conversation_section_header
 * through ViewDataBinding.inflateInternal or wraps an existing view with bind, then casts the
 * result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemConversationSectionHeaderBinding extends ViewDataBinding {

    @NonNull
    public final View baseDivider;

    @NonNull
    public final FrameLayout flNotifyContainer;

    @NonNull
    public final ImageView ivNotifyDot;

    @NonNull
    public final ImageView ivSectionArrow;

    @NonNull
    public final TextView tvSectionName;

    @NonNull
    public final TextView tvUnreadCount;


    /**
     * _localFieldCount is the number of observed field slots, which the subclass sets; the views
     * are taken in the order the subclass casts them from its bindings array.
     */
    protected HorcruxChatItemConversationSectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View baseDivider
        , FrameLayout flNotifyContainer
        , ImageView ivNotifyDot
        , ImageView ivSectionArrow
        , TextView tvSectionName
        , TextView tvUnreadCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseDivider = baseDivider;
        this.flNotifyContainer = flNotifyContainer;
        this.ivNotifyDot = ivNotifyDot;
        this.ivSectionArrow = ivSectionArrow;
        this.tvSectionName = tvSectionName;
        this.tvUnreadCount = tvUnreadCount;
    }

    @NonNull
    public static HorcruxChatItemConversationSectionHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Overloads without a component pass the default component from
        // androidx.databinding.DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemConversationSectionHeaderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; root may be null, in which
        // case nothing is attached.
        return ((HorcruxChatItemConversationSectionHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_conversation_section_header, root, attachToRoot, component));
    }

    @NonNull
    public static HorcruxChatItemConversationSectionHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemConversationSectionHeaderBinding inflate(LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return ((HorcruxChatItemConversationSectionHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_conversation_section_header, null, false, component));
    }

    @NonNull
    public static HorcruxChatItemConversationSectionHeaderBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemConversationSectionHeaderBinding bind(View view, Object component) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return ((HorcruxChatItemConversationSectionHeaderBinding)bind(component, view, R.layout.horcrux_chat_item_conversation_section_header));
    }

}
