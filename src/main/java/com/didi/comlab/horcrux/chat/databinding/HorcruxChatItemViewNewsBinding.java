/*
 * Declares the typed holder for the news message layout. It exposes six views (author name, detail
 * label, description, divider, thumbnail and title) and the news view model last set. The static
 * inflate overloads create the layout from R.layout.horcrux_chat_item_view_news, and the bind
 * overloads wrap a view already inflated from it. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent(). Subclasses implement setVm to store the model and
 * schedule the views' refresh.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel;

public abstract class HorcruxChatItemViewNewsBinding extends ViewDataBinding {
    @NonNull
    public final TextView itemAuthorName;
    @NonNull
    public final TextView itemCheckDetail;
    @NonNull
    public final TextView itemDescription;
    @NonNull
    public final View itemDivider;
    @NonNull
    public final ImageView itemThumbnail;
    @NonNull
    public final TextView itemTitle;
    /**
     * Holds the model last passed to setVm. It stays null until set, and getVm returns it
     * unchanged.
     */
    protected MessageItemNewsViewModel mVm;

    /**
     * Subclasses pass the six views in this fixed order. Each view is stored in the public field
     * of the same name.
     */
    protected HorcruxChatItemViewNewsBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView itemAuthorName, TextView itemCheckDetail,
            TextView itemDescription, View itemDivider, ImageView itemThumbnail,
            TextView itemTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemAuthorName = itemAuthorName;
        this.itemCheckDetail = itemCheckDetail;
        this.itemDescription = itemDescription;
        this.itemDivider = itemDivider;
        this.itemThumbnail = itemThumbnail;
        this.itemTitle = itemTitle;
    }

    /**
     * Implementations must store the value in mVm, because getVm reads only that field.
     */
    public abstract void setVm(@Nullable MessageItemNewsViewModel vm);

    @Nullable
    public MessageItemNewsViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemViewNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from androidx.databinding.DataBindingUtil.getDefaultComponent(); the deprecated overload lets
        // a caller pass its own.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The view is added to root only when attachToRoot is true. The cast holds only if this
        // layout resource maps to this binding type.
        return (HorcruxChatItemViewNewsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_news, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxChatItemViewNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards to the two-argument overload, which inflates with no parent and does not attach
        // the view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates detached and with no parent, so the caller must insert the returned root view
        // into a hierarchy.
        return (HorcruxChatItemViewNewsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_news, null, false, component);
    }

    @NonNull
    public static HorcruxChatItemViewNewsBinding bind(@NonNull View view) {
        // Uses the default component, the same one the inflate overloads fall back to.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewNewsBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Wraps an existing view from the news layout. The cast assumes that the view was inflated
        // from that layout.
        return (HorcruxChatItemViewNewsBinding) bind(component, view, R.layout.horcrux_chat_item_view_news);
    }
}
