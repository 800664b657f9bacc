/*
 * Typed handle for the media item fragment layout, exposing two ConstraintLayouts, an ImageView, a
 * HorcruxBigImageView, a ProgressBar and a HorcruxVideoPlayer as public final fields, plus a
 * protected MediaItemViewModel. The views are fixed by the constructor; the vm is read through
 * getVm and assigned by a subclass's setVm. Static inflate and bind methods create or attach the
 * binding for R.layout.horcrux_chat_fragment_media_item, the overloads without a component passing
 * DataBindingUtil's default component to their deprecated twins, which call inflateInternal or
 * bind and cast.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.preview.media.MediaItemViewModel;
import com.didi.comlab.horcrux.chat.preview.views.HorcruxVideoPlayer;
import com.didi.comlab.horcrux.chat.view.HorcruxBigImageView;

public abstract class HorcruxChatFragmentMediaItemBinding extends ViewDataBinding {
    public final ConstraintLayout imageLayout;
    public final ImageView ivDownload;
    public final HorcruxBigImageView ivPreview;
    public final ProgressBar progressBar;
    public final ConstraintLayout videoLayout;
    public final HorcruxVideoPlayer videoPlayer;
    protected MediaItemViewModel mVm;

    /**
     * Each view reference is stored once; _localFieldCount tells ViewDataBinding how many
     * observables to track.
     */
    protected HorcruxChatFragmentMediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout imageLayout, ImageView ivDownload, HorcruxBigImageView ivPreview,
        ProgressBar progressBar, ConstraintLayout videoLayout, HorcruxVideoPlayer videoPlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageLayout = imageLayout;
        this.ivDownload = ivDownload;
        this.ivPreview = ivPreview;
        this.progressBar = progressBar;
        this.videoLayout = videoLayout;
        this.videoPlayer = videoPlayer;
    }

    /**
     * Subclasses register the vm and request a rebind.
     */
    public abstract void setVm(MediaItemViewModel vm);

    /**
     * Null until setVm has been called.
     */
    public MediaItemViewModel getVm() {
        return mVm;
    }

    /**
     * root may be null; with attachToRoot true the inflated view is added to root.
     */
    public static HorcruxChatFragmentMediaItemBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatFragmentMediaItemBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        return (HorcruxChatFragmentMediaItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_media_item, root, attachToRoot, component);
    }

    /**
     * Inflates detached, with no parent.
     */
    public static HorcruxChatFragmentMediaItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatFragmentMediaItemBinding inflate(LayoutInflater inflater, Object component) {
        return (HorcruxChatFragmentMediaItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_media_item, null, false, component);
    }

    /**
     * Wraps an existing view of this layout instead of inflating one.
     */
    public static HorcruxChatFragmentMediaItemBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatFragmentMediaItemBinding bind(View view, Object component) {
        // The base bind result is cast to this type.
        return (HorcruxChatFragmentMediaItemBinding)bind(component, view, R.layout.horcrux_chat_fragment_media_item);
    }
}
