/*
 * Holds typed references to the ten views of the horcrux_chat_dialog_common_repost layout and
 * provides static factories that inflate that layout or wrap an existing view inflated from it.
 * The views include an EditText input, an ImageView, a UrlTextView for content and a
 * ConstraintLayout Guideline. Every factory resolves to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id, and a subclass supplies the views through the
 * protected constructor. The overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that accept one.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatDialogCommonRepostBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Typed as UrlTextView rather than TextView, so callers reach that class's own methods directly
   * without a cast.
   */
  @NonNull
  public final UrlTextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing. It is exposed so code
   * can read or adjust the line that other views are constrained to.
   */
  @NonNull
  public final Guideline viewGuideLine;

  /**
   * The subclass passes the ten views already cast and in exactly this parameter order. Swapping
   * two parameters of the same type, such as divider and divider2, would still compile but would
   * bind the wrong views.
   */
  protected HorcruxChatDialogCommonRepostBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, View divider2, EditText etInput, ImageView ivAvatar,
      TextView tvAuthorName, TextView tvCancel, TextView tvConfirm, UrlTextView tvContent,
      TextView tvTitle, Guideline viewGuideLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.divider2 = divider2;
    this.etInput = etInput;
    this.ivAvatar = ivAvatar;
    this.tvAuthorName = tvAuthorName;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.viewGuideLine = viewGuideLine;
  }

  @NonNull
  public static HorcruxChatDialogCommonRepostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.getDefaultComponent(); the deprecated overload below takes an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatDialogCommonRepostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If root is given with attachToRoot false, it only provides layout parameters. If
    // attachToRoot is true, the inflated tree is added to root, as LayoutInflater does.
    return (HorcruxChatDialogCommonRepostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_dialog_common_repost, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatDialogCommonRepostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatDialogCommonRepostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the returned root view is detached and carries no container layout
    // parameters.
    return (HorcruxChatDialogCommonRepostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_dialog_common_repost, null, false, component);
  }

  public static HorcruxChatDialogCommonRepostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatDialogCommonRepostBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root view of an inflated repost layout. The library picks the binding class by
    // the layout id, and the result is cast to this type.
    return (HorcruxChatDialogCommonRepostBinding)bind(component, view, R.layout.horcrux_chat_dialog_common_repost);
  }
}
