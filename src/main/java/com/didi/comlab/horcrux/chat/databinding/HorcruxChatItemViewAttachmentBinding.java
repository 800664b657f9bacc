/*
 * Gives typed handles to the border, title, content and image list views of the attachment chat
 * item layout and to the AttachmentItemViewModel bound to them. Static inflate overloads create
 * the layout through ViewDataBinding.inflateInternal with
 * R.layout.horcrux_chat_item_view_attachment, and bind overloads wrap an existing view of that
 * layout through ViewDataBinding.bind, so the returned object is the concrete binding the library
 * maps to that id.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.type.attachment.AttachmentItemViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatItemViewAttachmentBinding extends ViewDataBinding {

  @NonNull
  public final View itemBorder;

  @NonNull
  public final UrlTextView itemContent;

  @NonNull
  public final RecyclerView itemImageRecycler;

  @NonNull
  public final UrlTextView itemTitle;

  /**
   * Holds the model from the last setVm call; null until one is set, and read back by getVm.
   */
  protected AttachmentItemViewModel mVm;

  /**
   * The views are fixed at construction and never reassigned; the count says how many observables
   * the base class may track.
   */
  protected HorcruxChatItemViewAttachmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View itemBorder, UrlTextView itemContent,
      RecyclerView itemImageRecycler, UrlTextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemBorder = itemBorder;
    this.itemContent = itemContent;
    this.itemImageRecycler = itemImageRecycler;
    this.itemTitle = itemTitle;
  }

  /**
   * Implementations keep the model in mVm and schedule a rebind.
   */
  public abstract void setVm(@Nullable AttachmentItemViewModel vm);

  @Nullable
  public AttachmentItemViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemViewAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from androidx.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatItemViewAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorcruxChatItemViewAttachmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_attachment, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemViewAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToRoot false, so the caller must add the returned root to a
    // ViewGroup itself.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatItemViewAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxChatItemViewAttachmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_attachment, null, false, component);
  }

  /**
   * The cast is valid only when the view came from the attachment layout.
   */
  public static HorcruxChatItemViewAttachmentBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemViewAttachmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemViewAttachmentBinding)bind(component, view, R.layout.horcrux_chat_item_view_attachment);
  }
}
