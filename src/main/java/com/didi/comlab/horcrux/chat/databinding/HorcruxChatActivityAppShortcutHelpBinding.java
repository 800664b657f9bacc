/*
 * Typed handle for the app shortcut help screen, exposing its toolbar and content list. It has no
 * layout variable or view model, so callers fill the list and wire the toolbar themselves.
 * Instances come from inflate, which creates the views, or from bind, which wraps existing ones.
 * Both resolve the same help layout resource.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityAppShortcutHelpBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Only the two views are stored; there is no model field, so a subclass has no variable for
   * setVariable to accept.
   */
  protected HorcruxChatActivityAppShortcutHelpBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvContent, CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvContent = rvContent;
    this.toolbar = toolbar;
  }

  @NonNull
  public static HorcruxChatActivityAppShortcutHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; the four-argument form takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityAppShortcutHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the help layout under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<HorcruxChatActivityAppShortcutHelpBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_app_shortcut_help, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityAppShortcutHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityAppShortcutHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must place the returned root view.
    return ViewDataBinding.<HorcruxChatActivityAppShortcutHelpBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_app_shortcut_help, null, false, component);
  }

  @NonNull
  public static HorcruxChatActivityAppShortcutHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityAppShortcutHelpBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view, which has to come from the help layout, or the cast fails.
    return (HorcruxChatActivityAppShortcutHelpBinding)bind(component, view, R.layout.horcrux_chat_activity_app_shortcut_help);
  }
}
