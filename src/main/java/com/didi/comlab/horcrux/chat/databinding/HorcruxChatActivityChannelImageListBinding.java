/*
 * Exposes the channel media list screen's views as final fields, next to a
 * ChannelMediaListViewModel reference. These are the toolbar, the refresh layout, the recycler
 * view, and the action bar with its forward and star labels. Static factories inflate the list
 * layout or bind a view that is already inflated. The overloads without a component argument pass
 * the default binding component to the ones that take it. Storing the model is left to the
 * abstract setVm, while getVm reads the protected field.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMediaListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityChannelImageListBinding extends ViewDataBinding {
  @NonNull public final ConstraintLayout actionContainer;
  @NonNull public final TextView forwardTv;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final SwipeRefreshLayout refreshLayout;
  @NonNull public final TextView starTv;
  @NonNull public final CommonToolbar toolbar;
  @Bindable
  protected ChannelMediaListViewModel mVm;

  protected HorcruxChatActivityChannelImageListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout actionContainer, TextView forwardTv,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, TextView starTv,
      CommonToolbar toolbar) {
    // The subclass passes a field count of 1, a single observable slot for the view model.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionContainer = actionContainer;
    this.forwardTv = forwardTv;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.starTv = starTv;
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable ChannelMediaListViewModel vm);

  @Nullable
  public ChannelMediaListViewModel getVm() {
    // Null until setVm stores a model, or after it stores null.
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityChannelImageListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelImageListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated
    // layout is also added to root.
    return (HorcruxChatActivityChannelImageListBinding)ViewDataBinding
      .inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_image_list, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityChannelImageListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root takes no container layout parameters.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelImageListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (HorcruxChatActivityChannelImageListBinding)ViewDataBinding
      .inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_image_list, null, false, component);
  }

  public static HorcruxChatActivityChannelImageListBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityChannelImageListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from the image list layout for the cast to this binding type to hold.
    return (HorcruxChatActivityChannelImageListBinding)bind(component, view, R.layout.horcrux_chat_activity_channel_image_list);
  }
}
