/*
 * Typed handle for the app shortcut screen: a toolbar, a search bar, a shortcut list and a default
 * view for empty or state displays. It keeps the AppShortcutViewModel that drives those views.
 * Instances come from inflate, which creates the views, or from bind, which wraps views that
 * already exist, and both resolve the same layout resource. The concrete class implements setVm
 * and applies the model's values.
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
import com.didi.comlab.horcrux.chat.openbility.AppShortcutViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

public abstract class HorcruxChatActivityAppShortcutBinding extends ViewDataBinding {
  @NonNull
  public final CommonDefaultView defaultView;

  @NonNull
  public final RecyclerView rvShortcuts;

  @NonNull
  public final SearchBarView searchView;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Holds the last model given to setVm, null included, and getVm returns it unchanged.
   */
  protected AppShortcutViewModel mVm;

  protected HorcruxChatActivityAppShortcutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonDefaultView defaultView, RecyclerView rvShortcuts,
      SearchBarView searchView, CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultView = defaultView;
    this.rvShortcuts = rvShortcuts;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  /**
   * Implementations register the model for change notifications and schedule a rebind so the
   * toolbar and default view follow it.
   */
  public abstract void setVm(@Nullable AppShortcutViewModel vm);

  @Nullable
  public AppShortcutViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityAppShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; the four-argument form takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityAppShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the shortcut layout under root, attaching it only when attachToRoot is true, and
    // returns the binding made for it.
    return ViewDataBinding.<HorcruxChatActivityAppShortcutBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_app_shortcut, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityAppShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityAppShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller adds the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<HorcruxChatActivityAppShortcutBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_app_shortcut, null, false, component);
  }

  @NonNull
  public static HorcruxChatActivityAppShortcutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityAppShortcutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view, which has to come from the shortcut layout, or the cast fails.
    return (HorcruxChatActivityAppShortcutBinding)bind(component, view, R.layout.horcrux_chat_activity_app_shortcut);
  }
}
