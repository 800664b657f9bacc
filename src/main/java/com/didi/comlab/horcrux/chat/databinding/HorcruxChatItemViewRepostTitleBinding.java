/*
 * Gives typed access to the views of the repost-title item layout and to the BaseMessageViewModel
 * bound to them. The static inflate and bind methods create an instance for that layout or attach
 * one to it, and a subclass supplies setVm and the view updates. The constructor hands in the
 * views once and they stay fixed, while the view model can be replaced at any time.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatItemViewRepostTitleBinding extends ViewDataBinding {
  @NonNull
  public final View itemRepostDivider;

  @NonNull
  public final UrlTextView itemRepostTitle;

  /**
   * Read by getVm and by the subclass when it binds; it is null until setVm stores a model.
   */
  protected BaseMessageViewModel mVm;

  protected HorcruxChatItemViewRepostTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View itemRepostDivider, UrlTextView itemRepostTitle) {
    // The local field count tells the base class how many observable slots to track; the subclass
    // passes 1, for the view model.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRepostDivider = itemRepostDivider;
    this.itemRepostTitle = itemRepostTitle;
  }

  public abstract void setVm(@Nullable BaseMessageViewModel vm);

  @Nullable
  public BaseMessageViewModel getVm() {
    return mVm;
  }

  /**
   * Passes the default binding component, so this gives the same result as calling the deprecated
   * overload with that component.
   */
  @NonNull
  public static HorcruxChatItemViewRepostTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewRepostTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatItemViewRepostTitleBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_view_repost_title, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  @NonNull
  public static HorcruxChatItemViewRepostTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewRepostTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatItemViewRepostTitleBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_view_repost_title, null, false, component);
  }

  /**
   * Attaches to a view already inflated from the repost-title layout instead of inflating a new
   * one, using the default component.
   */
  @NonNull
  public static HorcruxChatItemViewRepostTitleBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewRepostTitleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemViewRepostTitleBinding)bind(component, view, R.layout.horcrux_chat_item_view_repost_title);
  }
}
