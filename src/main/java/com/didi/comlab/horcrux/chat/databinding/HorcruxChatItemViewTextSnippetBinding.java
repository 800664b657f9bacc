/*
 * Gives typed access to the snippet message layout's views and to the
 * MessageItemTextSnippetViewModel bound to them. The views are a SnippetTextView, a TextView and a
 * divider view. The static inflate and bind methods create an instance for that layout or attach
 * one to it. A subclass implements setVm and the view updates, and getVm returns the stored model.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.SnippetTextView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel;

public abstract class HorcruxChatItemViewTextSnippetBinding extends ViewDataBinding {
  /**
   * The subclass finds this view by id and none of its bindings change it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SnippetTextView tvContent;

  @NonNull
  public final TextView tvViewAll;

  /**
   * Set through setVm; getVm returns it, and it is null when no model is bound.
   */
  protected MessageItemTextSnippetViewModel mVm;

  /**
   * The views are passed in once and kept in final fields.
   */
  protected HorcruxChatItemViewTextSnippetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, SnippetTextView tvContent, TextView tvViewAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.tvContent = tvContent;
    this.tvViewAll = tvViewAll;
  }

  public abstract void setVm(@Nullable MessageItemTextSnippetViewModel vm);

  @Nullable
  public MessageItemTextSnippetViewModel getVm() {
    return mVm;
  }

  /**
   * Delegates with the default binding component; the four-argument overload is deprecated.
   */
  @NonNull
  public static HorcruxChatItemViewTextSnippetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewTextSnippetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatItemViewTextSnippetBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_view_text_snippet, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the caller must add the root view.
   */
  @NonNull
  public static HorcruxChatItemViewTextSnippetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewTextSnippetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatItemViewTextSnippetBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_view_text_snippet, null, false, component);
  }

  /**
   * Attaches to a view already inflated from the snippet layout.
   */
  @NonNull
  public static HorcruxChatItemViewTextSnippetBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewTextSnippetBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemViewTextSnippetBinding)bind(component, view, R.layout.horcrux_chat_item_view_text_snippet);
  }
}
