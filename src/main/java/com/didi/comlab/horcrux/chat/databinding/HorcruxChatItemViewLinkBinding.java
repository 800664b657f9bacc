/*
 * Declares the typed holder for the link message layout. It exposes the divider, the source icon,
 * the preview image, the root container and the title, plus the link view model last set. The
 * inflate overloads create the layout from R.layout.horcrux_chat_item_view_link, and the bind
 * overloads wrap an existing view from it. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent(). Subclasses implement setVm, which stores the model and
 * schedules the views' refresh.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel;

public abstract class HorcruxChatItemViewLinkBinding extends ViewDataBinding {
    /**
     * Part of the layout, but executeBindings gives it no values.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView imageView;
    /**
     * Root ConstraintLayout of the layout. The implementation attaches the item click listener to
     * it.
     */
    @NonNull
    public final ConstraintLayout itemImage;
    @NonNull
    public final TextView titleView;
    /**
     * Holds the model last passed to setVm. It is null until set, and getVm returns it unchanged.
     */
    protected MessageItemLinkViewModel mVm;

    protected HorcruxChatItemViewLinkBinding(Object _bindingComponent, View _root,
            int _localFieldCount, View dividerView, ImageView iconView, ImageView imageView,
            ConstraintLayout itemImage, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.iconView = iconView;
        this.imageView = imageView;
        this.itemImage = itemImage;
        this.titleView = titleView;
    }

    /**
     * Implementations register the model for change notifications, store it, and request a rebind.
     */
    public abstract void setVm(@Nullable MessageItemLinkViewModel vm);

    @Nullable
    public MessageItemLinkViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemViewLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from androidx.databinding.DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The view is added to root only when attachToRoot is true. The cast assumes that this
        // layout resource maps to this binding type.
        return (HorcruxChatItemViewLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_link, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxChatItemViewLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates detached and with no parent, so the caller adds the returned root view to a
        // hierarchy.
        return (HorcruxChatItemViewLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_link, null, false, component);
    }

    @NonNull
    public static HorcruxChatItemViewLinkBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewLinkBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Wraps a view already inflated from the link layout instead of inflating it again.
        return (HorcruxChatItemViewLinkBinding) bind(component, view, R.layout.horcrux_chat_item_view_link);
    }
}
