/*
 * Binds the photo picker layout to a PickPhotoViewModel. The static inflate and bind methods load
 * or wrap horcrux_chat_activity_pick_photo and return a subclass instance. That instance's
 * constructor supplies the extension container, the checkbox, the photo list, the send button and
 * the toolbar. The subclass implements setVm to store the model in mVm and schedule a rebind;
 * getVm reads it back.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.photopick.PickPhotoViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityPickPhotoBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout extensionContainer;
    @NonNull
    public final CheckBox originalCb;
    @NonNull
    public final RecyclerView photosRv;
    @NonNull
    public final Button send;
    @NonNull
    public final CommonToolbar toolbar;
    /**
     * Holds the current view model; null until setVm is called.
     */
    protected PickPhotoViewModel mVm;

    /**
     * ViewDataBinding receives only the root view and localFieldCount; the five view arguments
     * just fill the public final fields for direct use by callers.
     */
    protected HorcruxChatActivityPickPhotoBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout extensionContainer, CheckBox originalCb, RecyclerView photosRv, Button send
            , CommonToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.extensionContainer = extensionContainer;
        this.originalCb = originalCb;
        this.photosRv = photosRv;
        this.send = send;
        this.toolbar = toolbar;
    }

    public abstract void setVm(@Nullable PickPhotoViewModel vm);

    @Nullable
    public PickPhotoViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityPickPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds DataBindingUtil's default binding component and delegates to the four-argument
        // form.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityPickPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Casts the inflated binding; the cast holds because this layout resource is paired with
        // this class. With attachToRoot false, root only supplies layout parameters.
        return (HorcruxChatActivityPickPhotoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_pick_photo, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityPickPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityPickPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (HorcruxChatActivityPickPhotoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_pick_photo, null, false, bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityPickPhotoBinding bind(@NonNull View view) {
        // Wraps an already inflated view instead of creating one, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityPickPhotoBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The view passed in must be a root inflated from this layout resource.
        return (HorcruxChatActivityPickPhotoBinding) bind(bindingComponent, view, R.layout.horcrux_chat_activity_pick_photo);
    }
}
