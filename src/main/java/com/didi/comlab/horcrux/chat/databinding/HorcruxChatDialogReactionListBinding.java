/*
 * Holds typed references to the three views of the horcrux_chat_dialog_reaction_list layout: a
 * FrameLayout container, an ImageView and a TextView. It supplies static factories that inflate
 * the layout or wrap an existing view. Each factory resolves to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id, and a subclass hands in the views through the
 * protected constructor. The overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatDialogReactionListBinding extends ViewDataBinding {
  /**
   * The subclass fills this field from the root slot of the bindings array, so it refers to the
   * layout's root view rather than a nested one.
   */
  @NonNull
  public final FrameLayout flReactionListContainer;

  @NonNull
  public final ImageView ivReactionIcon;

  @NonNull
  public final TextView tvReactionNames;

  /**
   * The subclass passes the views already cast and in this parameter order, and the base class
   * receives _localFieldCount unchanged.
   */
  protected HorcruxChatDialogReactionListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flReactionListContainer, ImageView ivReactionIcon,
      TextView tvReactionNames) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flReactionListContainer = flReactionListContainer;
    this.ivReactionIcon = ivReactionIcon;
    this.tvReactionNames = tvReactionNames;
  }

  @NonNull
  public static HorcruxChatDialogReactionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatDialogReactionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a root and attachToRoot false, root only supplies layout parameters. With true, the
    // inflated tree is added to root, as LayoutInflater does.
    return (HorcruxChatDialogReactionListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_dialog_reaction_list, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatDialogReactionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatDialogReactionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and has no container layout parameters.
    return (HorcruxChatDialogReactionListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_dialog_reaction_list, null, false, component);
  }

  public static HorcruxChatDialogReactionListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatDialogReactionListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated horcrux_chat_dialog_reaction_list layout. The
    // library resolves the binding class by layout id, and the result is cast to this type.
    return (HorcruxChatDialogReactionListBinding)bind(component, view, R.layout.horcrux_chat_dialog_reaction_list);
  }
}
