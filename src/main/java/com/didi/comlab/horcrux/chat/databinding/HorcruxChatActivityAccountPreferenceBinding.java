/*
 * Typed handle for the account notification preference screen: it exposes the two check icons and
 * the four title and subtitle text views, and keeps the AccountPreferenceViewModel that fills
 * them. Callers get an instance from inflate, which creates the views, or from bind, which wraps
 * views that already exist. Both routes resolve the same layout resource, and the concrete class
 * does the work of copying view model values into the views. Setting the view model goes through
 * setVm, which that class implements.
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
import com.didi.comlab.horcrux.chat.account.AccountPreferenceViewModel;

public abstract class HorcruxChatActivityAccountPreferenceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemCheckNotifyAll;

  @NonNull
  public final ImageView ivItemCheckNotifyMention;

  @NonNull
  public final TextView tvItemSubtitleNotifyAll;

  @NonNull
  public final TextView tvItemSubtitleNotifyMention;

  @NonNull
  public final TextView tvItemTitleNotifyAll;

  @NonNull
  public final TextView tvItemTitleNotifyMention;

  /**
   * Set only through setVm in the concrete class; getVm returns whatever was last passed, null
   * included.
   */
  protected AccountPreferenceViewModel mVm;

  protected HorcruxChatActivityAccountPreferenceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivItemCheckNotifyAll, ImageView ivItemCheckNotifyMention,
      TextView tvItemSubtitleNotifyAll, TextView tvItemSubtitleNotifyMention,
      TextView tvItemTitleNotifyAll, TextView tvItemTitleNotifyMention) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemCheckNotifyAll = ivItemCheckNotifyAll;
    this.ivItemCheckNotifyMention = ivItemCheckNotifyMention;
    this.tvItemSubtitleNotifyAll = tvItemSubtitleNotifyAll;
    this.tvItemSubtitleNotifyMention = tvItemSubtitleNotifyMention;
    this.tvItemTitleNotifyAll = tvItemTitleNotifyAll;
    this.tvItemTitleNotifyMention = tvItemTitleNotifyMention;
  }

  /**
   * Storing the model here is not enough on its own: the implementation also marks the binding
   * dirty and asks for a rebind so the views pick up its values.
   */
  public abstract void setVm(@Nullable AccountPreferenceViewModel vm);

  @Nullable
  public AccountPreferenceViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityAccountPreferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; the four-argument form below takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityAccountPreferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the preference layout under root, attaching it only when
    // attachToRoot is true, and returns the binding created for that layout.
    return ViewDataBinding.<HorcruxChatActivityAccountPreferenceBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_account_preference, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityAccountPreferenceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityAccountPreferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<HorcruxChatActivityAccountPreferenceBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_account_preference, null, false, component);
  }

  @NonNull
  public static HorcruxChatActivityAccountPreferenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityAccountPreferenceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated view instead of inflating; the view has to come from the
    // preference layout, or the cast fails.
    return (HorcruxChatActivityAccountPreferenceBinding)bind(component, view, R.layout.horcrux_chat_activity_account_preference);
  }
}
