/*
 * Gives typed access to the views of the sticker message layout and to the
 * MessageItemStickerViewModel bound to them. The views are an image, a reply block with two text
 * views, a divider and a flag view. The static inflate and bind methods produce an instance for
 * that layout. A subclass implements setVm and copies model values into these views, while this
 * class only stores the model and returns it from getVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemStickerViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatItemViewStickerBinding extends ViewDataBinding {
  /**
   * The subclass looks flag up by its id rather than by a tag, so it never clears a tag on it and
   * never writes to it during binding.
   */
  @NonNull
  public final View flag;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final View replyDivider;

  /**
   * Holds the reply name and body text views; the subclass gives it and replyDivider one shared
   * visibility value.
   */
  @NonNull
  public final ConstraintLayout replyLayout;

  @NonNull
  public final UrlTextView tvReplyBody;

  @NonNull
  public final TextView tvReplyName;

  /**
   * Written by the subclass's setVm; it is null until a model is set.
   */
  protected MessageItemStickerViewModel mVm;

  protected HorcruxChatItemViewStickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View flag, ImageView itemImage, View replyDivider,
      ConstraintLayout replyLayout, UrlTextView tvReplyBody, TextView tvReplyName) {
    // The local field count is the number of observable slots the base class tracks; the subclass
    // passes 1, for the view model.
    super(_bindingComponent, _root, _localFieldCount);
    this.flag = flag;
    this.itemImage = itemImage;
    this.replyDivider = replyDivider;
    this.replyLayout = replyLayout;
    this.tvReplyBody = tvReplyBody;
    this.tvReplyName = tvReplyName;
  }

  public abstract void setVm(@Nullable MessageItemStickerViewModel vm);

  @Nullable
  public MessageItemStickerViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default binding component; the overload that takes an explicit component is
   * deprecated.
   */
  @NonNull
  public static HorcruxChatItemViewStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatItemViewStickerBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_view_sticker, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root to a
   * hierarchy.
   */
  @NonNull
  public static HorcruxChatItemViewStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatItemViewStickerBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_view_sticker, null, false, component);
  }

  /**
   * Wraps an already inflated sticker layout view instead of inflating a new one.
   */
  @NonNull
  public static HorcruxChatItemViewStickerBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewStickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemViewStickerBinding)bind(component, view, R.layout.horcrux_chat_item_view_sticker);
  }
}
