/*
 * Exposes the eleven views of the R.layout.horcrux_chat_view_conversation_toolbar layout as
 * non-null public fields: ImageViews, TextViews, two ConstraintLayouts and two plain Views. One of
 * the ConstraintLayouts, titleBar, is the layout's root. Static factories inflate the layout or
 * wrap an existing root by passing this layout id to ViewDataBinding.inflateInternal or bind. The
 * concrete subclass then finds each view and passes it to the protected constructor.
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

public abstract class HorcruxChatViewConversationToolbarBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clMode;

  @NonNull
  public final TextView diUnreadCount;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivModeFlag;

  @NonNull
  public final ImageView menuAdd;

  @NonNull
  public final ImageView menuDi;

  @NonNull
  public final View statusCenterRedDot;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final ImageView todoTask;

  @NonNull
  public final View touchView;

  @NonNull
  public final TextView tvMode;

  /**
   * The view parameters follow alphabetical field order, from clMode to tvMode. The subclass
   * reorders its lookup slots to match, so slot 0, the root, arrives as titleBar.
   */
  protected HorcruxChatViewConversationToolbarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clMode, TextView diUnreadCount, ImageView ivAvatar,
      ImageView ivModeFlag, ImageView menuAdd, ImageView menuDi, View statusCenterRedDot,
      ConstraintLayout titleBar, ImageView todoTask, View touchView, TextView tvMode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMode = clMode;
    this.diUnreadCount = diUnreadCount;
    this.ivAvatar = ivAvatar;
    this.ivModeFlag = ivModeFlag;
    this.menuAdd = menuAdd;
    this.menuDi = menuDi;
    this.statusCenterRedDot = statusCenterRedDot;
    this.titleBar = titleBar;
    this.todoTask = todoTask;
    this.touchView = touchView;
    this.tvMode = tvMode;
  }

  /**
   * With attachToRoot false the parent only provides layout parameters; with true the toolbar root
   * is also added to that parent.
   */
  @NonNull
  public static HorcruxChatViewConversationToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatViewConversationToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorcruxChatViewConversationToolbarBinding)ViewDataBinding.<HorcruxChatViewConversationToolbarBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_conversation_toolbar, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the returned root to a
   * container.
   */
  @NonNull
  public static HorcruxChatViewConversationToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatViewConversationToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxChatViewConversationToolbarBinding)ViewDataBinding.<HorcruxChatViewConversationToolbarBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_conversation_toolbar, null, false, component);
  }

  /**
   * The view must be the root of an inflated toolbar layout, because bind is told to expect that
   * layout id.
   */
  public static HorcruxChatViewConversationToolbarBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatViewConversationToolbarBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatViewConversationToolbarBinding)bind(component, view, R.layout.horcrux_chat_view_conversation_toolbar);
  }
}
