/*
 * Holds typed references to the video message layout's three views and the vm slot. The two static
 * entry points both go through the default binding component and cast the result: inflate builds
 * the views from horcrux_chat_item_view_file_video, and bind wraps views already built from that
 * layout. Storing the vm and pushing its values into the views is left to a subclass's setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
/**
 * Video message body: the cover image, the play mark and the duration.
 */
public abstract class HorcruxChatItemViewFileVideoBinding extends ViewDataBinding {
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.HorcruxImageView itemImage;
    @NonNull
    public final android.widget.ImageView icPlay;
    @NonNull
    public final android.widget.TextView tvDuration;
    /**
     * The last vm given to setVm, and the value getVm returns; it is null until a vm is set, and
     * null again after setVm(null).
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel mVm;

    /**
     * Takes views the subclass has already found and keeps them in final fields, so a binding
     * refers to the same views for its whole life.
     */
    protected HorcruxChatItemViewFileVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, com.didi.comlab.horcrux.chat.view.HorcruxImageView itemImage, android.widget.ImageView icPlay, android.widget.TextView tvDuration) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImage = itemImage;
        this.icPlay = icPlay;
        this.tvDuration = tvDuration;
    }

    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel getVm() {
        return mVm;
    }

    /**
     * With attachToRoot false, the parent only supplies layout params and the new root is left
     * unattached.
     */
    @NonNull
    public static HorcruxChatItemViewFileVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (HorcruxChatItemViewFileVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_file_video, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HorcruxChatItemViewFileVideoBinding bind(@NonNull View view) {
        return (HorcruxChatItemViewFileVideoBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.horcrux_chat_item_view_file_video);
    }
}
