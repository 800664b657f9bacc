/*
 * Gives typed access to a file message card layout: an image, a title text and a size text, filled
 * from a MessageFileCardView.MessageFileViewModel. Instances come from the static inflate and bind
 * methods, which resolve through ViewDataBinding with the horcrux_chat_view_file_message_card
 * layout id. The class is abstract, so a concrete subclass implements setVm and writes the model's
 * values into the three views. getVm returns mVm, so that subclass has to keep the current model
 * there.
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
import com.didi.comlab.horcrux.chat.message.view.MessageFileCardView;

public abstract class HorcruxChatViewFileMessageCardBinding extends ViewDataBinding {

    public final ImageView itemImage;

    public final TextView itemSize;

    public final TextView itemTitle;

    protected MessageFileCardView.MessageFileViewModel mVm;

    /**
     * Stores the three views as found by the subclass, without checking them; _localFieldCount
     * sets how many observables ViewDataBinding tracks for this binding.
     */
    protected HorcruxChatViewFileMessageCardBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            ImageView itemImage,
            TextView itemSize,
            TextView itemTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImage = itemImage;
        this.itemSize = itemSize;
        this.itemTitle = itemTitle;
    }

    public abstract void setVm(@Nullable MessageFileCardView.MessageFileViewModel vm);

    @Nullable
    public MessageFileCardView.MessageFileViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatViewFileMessageCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; root only supplies layout parameters unless
        // attachToRoot is true.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatViewFileMessageCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here with the fixed layout id, so the returned binding
        // always matches this class.
        return ViewDataBinding.<HorcruxChatViewFileMessageCardBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_file_message_card, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxChatViewFileMessageCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must add the returned root to a container.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatViewFileMessageCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<HorcruxChatViewFileMessageCardBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_file_message_card, null, false, component);
    }

    @NonNull
    public static HorcruxChatViewFileMessageCardBinding bind(@NonNull View view) {
        // Uses the default component and returns a binding typed for this layout.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatViewFileMessageCardBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only when view is the root of the file card layout; bind finds or creates
        // the binding by that layout id.
        return (HorcruxChatViewFileMessageCardBinding)bind(component, view, R.layout.horcrux_chat_view_file_message_card);
    }
}
