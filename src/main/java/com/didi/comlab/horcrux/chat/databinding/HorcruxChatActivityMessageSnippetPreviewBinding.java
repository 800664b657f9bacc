/*
 * Gives typed access to the snippet-preview screen's divider, refresh layout, toolbar and content
 * text view, and holds the MessageSnippetPreviewViewModel for that screen. The static inflate and
 * bind factories all reach the layout horcrux_chat_activity_message_snippet_preview, passing
 * DataBindingUtil.getDefaultComponent() when no component is given. A subclass resolves the views,
 * passes them to the protected constructor and implements setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.snippet.MessageSnippetPreviewViewModel;
import com.didi.comlab.horcrux.chat.message.view.SnippetTextView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityMessageSnippetPreviewBinding extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final CommonToolbar toolbar;

    @NonNull
    public final SnippetTextView tvContent;

    /**
     * Written by the subclass's setVm and read by its executeBindings for the toolbar title and
     * both toolbar listeners.
     */
    protected MessageSnippetPreviewViewModel mVm;

    /**
     * The shown subclass passes 1 local field, the observed view model.
     */
    protected HorcruxChatActivityMessageSnippetPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider, SwipeRefreshLayout refreshLayout, CommonToolbar toolbar, SnippetTextView tvContent
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.tvContent = tvContent;
    }

    /**
     * The shown implementation registers the model for whole-object change callbacks and schedules
     * a rebind.
     */
    public abstract void setVm(@Nullable MessageSnippetPreviewViewModel vm);

    @Nullable
    public MessageSnippetPreviewViewModel getVm() {
        // Returns null until setVm is called.
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityMessageSnippetPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object.
     *
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static HorcruxChatActivityMessageSnippetPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates under root, attaching only when attachToRoot is true.
        return ViewDataBinding.<HorcruxChatActivityMessageSnippetPreviewBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_message_snippet_preview, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxChatActivityMessageSnippetPreviewBinding inflate(
        @NonNull LayoutInflater inflater) {
        // Delegates to the deprecated overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object.
     *
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static HorcruxChatActivityMessageSnippetPreviewBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent and false: the root view is returned detached.
        return ViewDataBinding.<HorcruxChatActivityMessageSnippetPreviewBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_message_snippet_preview, null, false, component);
    }

    public static HorcruxChatActivityMessageSnippetPreviewBinding bind(@NonNull View view) {
        // For a view already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static HorcruxChatActivityMessageSnippetPreviewBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Casts the base class's general binding to this type.
        return (HorcruxChatActivityMessageSnippetPreviewBinding)bind(component, view, R.layout.horcrux_chat_activity_message_snippet_preview);
    }
}
