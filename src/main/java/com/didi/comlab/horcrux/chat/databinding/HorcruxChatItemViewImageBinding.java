/*
 * Declares the typed holder for the chat image item layout. It exposes the layout's image view and
 * the image model last handed to it. Its static factories either inflate that layout or wrap a
 * view already inflated from it, and every overload ends in a call that names
 * R.layout.horcrux_chat_item_view_image. Subclasses implement setImage so that the model is stored
 * and the view is refreshed.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.HorcruxImageView;
import com.didi.comlab.horcrux.core.data.json.MessageImageModel;

public abstract class HorcruxChatItemViewImageBinding extends ViewDataBinding {
    @NonNull
    public final HorcruxImageView itemImage;
    /**
     * Holds the model last passed to setImage. It is null until the first call, and getImage
     * returns it unchanged.
     */
    protected MessageImageModel mImage;

    protected HorcruxChatItemViewImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            HorcruxImageView itemImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImage = itemImage;
    }

    /**
     * Implementations store the value in mImage and mark the binding dirty, so the image view is
     * refreshed on the next rebind.
     */
    public abstract void setImage(@Nullable MessageImageModel image);

    @Nullable
    public MessageImageModel getImage() {
        return mImage;
    }

    @NonNull
    public static HorcruxChatItemViewImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from androidx.databinding.DataBindingUtil.getDefaultComponent(); the deprecated overload lets
        // a caller pass its own.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The view is added to root only when attachToRoot is true. The cast holds only if this
        // layout resource maps to this binding type.
        return (HorcruxChatItemViewImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_image, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxChatItemViewImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a hierarchy itself.
        return (HorcruxChatItemViewImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_image, null, false, component);
    }

    @NonNull
    public static HorcruxChatItemViewImageBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatItemViewImageBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Wraps a view already inflated from the image item layout instead of inflating a new one.
        return (HorcruxChatItemViewImageBinding) bind(component, view, R.layout.horcrux_chat_item_view_image);
    }
}
