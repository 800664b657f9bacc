/*
 * The abstract binding for the image message body, holding the image view and the
 * MessageItemImageViewModel that drives it. inflate and bind create an instance for
 * horcrux_chat_item_view_file_image with DataBindingUtil's default component, and a subclass
 * provides setVm.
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
 * Image message body: the image view that MessageItemImageViewModel loads and opens the preview from.
 */
public abstract class HorcruxChatItemViewFileImageBinding extends ViewDataBinding {
    @NonNull
    public final com.didi.comlab.horcrux.chat.view.HorcruxImageView itemImage;
    /**
     * Set only by the subclass's setVm; null until a vm is given.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel mVm;

    protected HorcruxChatItemViewFileImageBinding(Object _bindingComponent, View _root, int _localFieldCount, com.didi.comlab.horcrux.chat.view.HorcruxImageView itemImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImage = itemImage;
    }

    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemViewFileImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the layout by its id and casts the binding created for it.
        return (HorcruxChatItemViewFileImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_file_image, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HorcruxChatItemViewFileImageBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout.
        return (HorcruxChatItemViewFileImageBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.horcrux_chat_item_view_file_image);
    }
}
