/*
 * Holds typed references to the five views of the horcrux_chat_dialog_di_message_global layout: an
 * image, two text views, a divider view and a NoScrollViewPager. It offers static factories that
 * inflate the layout or wrap an existing view. Each factory resolves to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and a subclass
 * supplies the views through the protected constructor. The overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one explicitly.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.NoScrollViewPager;

public abstract class HorcruxChatDialogDiMessageGlobalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFlag;

  /**
   * Typed as NoScrollViewPager, so callers can use that class's own members without casting.
   */
  @NonNull
  public final NoScrollViewPager pagerMessageList;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewDivider;

  /**
   * The views arrive already cast, in exactly this order. tvOrder and tvTitle are both TextView,
   * so swapping them in the subclass would compile but bind the wrong views.
   */
  protected HorcruxChatDialogDiMessageGlobalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivFlag, NoScrollViewPager pagerMessageList, TextView tvOrder,
      TextView tvTitle, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFlag = ivFlag;
    this.pagerMessageList = pagerMessageList;
    this.tvOrder = tvOrder;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @NonNull
  public static HorcruxChatDialogDiMessageGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatDialogDiMessageGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a root and attachToRoot false, root only supplies layout parameters. With attachToRoot
    // true, the inflated tree is added to root, following LayoutInflater.
    return (HorcruxChatDialogDiMessageGlobalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_dialog_di_message_global, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatDialogDiMessageGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatDialogDiMessageGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and has no container layout
    // parameters.
    return (HorcruxChatDialogDiMessageGlobalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_dialog_di_message_global, null, false, component);
  }

  public static HorcruxChatDialogDiMessageGlobalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatDialogDiMessageGlobalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated horcrux_chat_dialog_di_message_global layout. The
    // library resolves the binding class from the layout id, and the result is cast here.
    return (HorcruxChatDialogDiMessageGlobalBinding)bind(component, view, R.layout.horcrux_chat_dialog_di_message_global);
  }
}
