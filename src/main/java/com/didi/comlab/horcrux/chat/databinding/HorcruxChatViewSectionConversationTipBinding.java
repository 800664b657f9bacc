/*
 * Declares the typed binding for the conversation tip layout, exposing seven views as public final
 * fields and no data variables. The static inflate and bind factories pass this layout's resource
 * id to ViewDataBinding.inflateInternal or the inherited bind and cast the result to this type;
 * the overloads without a component forward to the component-taking ones with
 * DataBindingUtil.getDefaultComponent().
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatViewSectionConversationTipBinding extends ViewDataBinding {
    public final ConstraintLayout clTipContent;
    public final ImageView ivTipFemale;
    public final ImageView ivTipMale;
    public final Button tipClose;
    public final TextView tvTipOrganization;
    public final TextView tvTipSummary;
    public final TextView tvTipTitle;

    /**
     * Views arrive in this fixed parameter order, so the subclass must pass its mapped views in
     * the same order or fields receive the wrong view.
     */
    protected HorcruxChatViewSectionConversationTipBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clTipContent, ImageView ivTipFemale, ImageView ivTipMale, Button tipClose, TextView tvTipOrganization, TextView tvTipSummary, TextView tvTipTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTipContent = clTipContent;
        this.ivTipFemale = ivTipFemale;
        this.ivTipMale = ivTipMale;
        this.tipClose = tipClose;
        this.tvTipOrganization = tvTipOrganization;
        this.tvTipSummary = tvTipSummary;
        this.tvTipTitle = tvTipTitle;
    }

    /**
     * Uses the default binding component from DataBindingUtil.getDefaultComponent().
     */
    public static HorcruxChatViewSectionConversationTipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatViewSectionConversationTipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast assumes the binding built for this layout resource is a subclass of this type.
        return (HorcruxChatViewSectionConversationTipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_view_section_conversation_tip, root, attachToRoot, component);
    }

    /**
     * Forwards with the default component, inflating without a parent.
     */
    public static HorcruxChatViewSectionConversationTipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatViewSectionConversationTipBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false returns the layout detached from any view group.
        return (HorcruxChatViewSectionConversationTipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_view_section_conversation_tip, null, false, component);
    }

    public static HorcruxChatViewSectionConversationTipBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatViewSectionConversationTipBinding bind(View view, Object component) {
        // The inherited bind expects the component first and the layout id last, opposite to this
        // method's parameters.
        return (HorcruxChatViewSectionConversationTipBinding) bind(component, view, R.layout.horcrux_chat_view_section_conversation_tip);
    }
}
