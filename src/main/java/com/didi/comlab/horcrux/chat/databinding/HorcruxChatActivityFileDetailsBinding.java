/*
 * Declares the binding for the horcrux_chat_activity_file_details layout, whose only exposed view
 * is the FrameLayout flContainer. It has no view model and no setter. The inflate and bind
 * overloads only create the binding over this layout; the shorter ones pass DataBindingUtil's
 * default component to the longer ones.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatActivityFileDetailsBinding extends ViewDataBinding {
  public final FrameLayout flContainer;

  /**
   * No observable fields are tracked for this layout, so the subclass passes a local field count
   * of 0.
   */
  protected HorcruxChatActivityFileDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
  }

  public static HorcruxChatActivityFileDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityFileDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<HorcruxChatActivityFileDetailsBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_file_details, root, attachToRoot, component);
  }

  public static HorcruxChatActivityFileDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityFileDetailsBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflated with no parent and not attached, so the caller must place getRoot() in a view tree.
    return ViewDataBinding.<HorcruxChatActivityFileDetailsBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_file_details, null, false, component);
  }

  public static HorcruxChatActivityFileDetailsBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityFileDetailsBinding bind(View view,
      Object component) {
    return (HorcruxChatActivityFileDetailsBinding)bind(component, view, R.layout.horcrux_chat_activity_file_details);
  }
}
