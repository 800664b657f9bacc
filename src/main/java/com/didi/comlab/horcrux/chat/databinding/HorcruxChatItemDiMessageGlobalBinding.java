/*
 * Base binding for a message item layout with a name text, a NestedScrollView wrapping a
 * UrlTextView for content, a guideline, and reply and go buttons. The views are exposed as public
 * final fields that a concrete subclass fills through the protected constructor. The static
 * factories inflate horcrux_chat_item_di_message_global or bind an existing view, and the
 * overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatItemDiMessageGlobalBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnGo;

    @NonNull
    public final TextView btnReply;

    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final NestedScrollView slContent;

    @NonNull
    public final UrlTextView tvContent;

    @NonNull
    public final TextView tvName;


    /**
     * The subclass passes the views in this order and gives 0 observed fields, since the layout
     * binds no variables.
     */
    protected HorcruxChatItemDiMessageGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView btnGo
        , TextView btnReply
        , Guideline guideLine
        , NestedScrollView slContent
        , UrlTextView tvContent
        , TextView tvName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGo = btnGo;
        this.btnReply = btnReply;
        this.guideLine = guideLine;
        this.slContent = slContent;
        this.tvContent = tvContent;
        this.tvName = tvName;
    }

    @NonNull
    public static HorcruxChatItemDiMessageGlobalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemDiMessageGlobalBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated view to root; root may be null, and then nothing is
        // attached.
        return ((HorcruxChatItemDiMessageGlobalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_di_message_global, root, attachToRoot, component));
    }

    @NonNull
    public static HorcruxChatItemDiMessageGlobalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemDiMessageGlobalBinding inflate(LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached with a null parent, so the caller must place the returned root view.
        return ((HorcruxChatItemDiMessageGlobalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_di_message_global, null, false, component));
    }

    @NonNull
    public static HorcruxChatItemDiMessageGlobalBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemDiMessageGlobalBinding bind(View view, Object component) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return ((HorcruxChatItemDiMessageGlobalBinding)bind(component, view, R.layout.horcrux_chat_item_di_message_global));
    }

}
