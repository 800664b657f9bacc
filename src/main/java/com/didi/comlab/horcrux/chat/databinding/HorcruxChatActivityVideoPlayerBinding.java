/*
 * Declares the typed handle for the video player activity layout: three public view fields set
 * once by the constructor, a protected mVm that only a subclass's setVm assigns, and static
 * inflate and bind entry points. Each entry point without a component argument forwards to its
 * deprecated twin with DataBindingUtil's default component, which calls
 * ViewDataBinding.inflateInternal or bind with R.layout.horcrux_chat_activity_video_player and
 * casts the result.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.preview.media.MultiMediaPreviewViewModel;
import com.didi.comlab.horcrux.chat.view.InnerScrollableViewPager;

public abstract class HorcruxChatActivityVideoPlayerBinding extends ViewDataBinding {
    public final ImageView ivBack;
    public final ImageView ivMenu;
    public final InnerScrollableViewPager viewPager;
    protected MultiMediaPreviewViewModel mVm;

    /**
     * _localFieldCount is the number of observables the subclass will track, passed up to
     * ViewDataBinding.
     */
    protected HorcruxChatActivityVideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivBack, ImageView ivMenu, InnerScrollableViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivMenu = ivMenu;
        this.viewPager = viewPager;
    }

    /**
     * Subclasses register the vm for change notices and schedule a rebind.
     */
    public abstract void setVm(MultiMediaPreviewViewModel vm);

    public MultiMediaPreviewViewModel getVm() {
        return mVm;
    }

    /**
     * attachToRoot decides whether the inflated view is added to root; root may still supply
     * layout params when not attaching.
     */
    public static HorcruxChatActivityVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        return (HorcruxChatActivityVideoPlayerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_video_player, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller places the root view itself.
     */
    public static HorcruxChatActivityVideoPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityVideoPlayerBinding inflate(LayoutInflater inflater, Object component) {
        return (HorcruxChatActivityVideoPlayerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_video_player, null, false, component);
    }

    /**
     * Wraps a view that already holds this layout instead of inflating a new one.
     */
    public static HorcruxChatActivityVideoPlayerBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityVideoPlayerBinding bind(View view, Object component) {
        return (HorcruxChatActivityVideoPlayerBinding)bind(component, view, R.layout.horcrux_chat_activity_video_player);
    }
}
