/*
 * Gives typed handles to the divider and title of the combined chat item layout and to the
 * MessageItemCombinedViewModel bound to it, plus static factories that inflate
 * R.layout.horcrux_chat_item_view_combined through ViewDataBinding.inflateInternal or wrap an
 * existing view of it through ViewDataBinding.bind. The data binding library decides the concrete
 * binding from the layout id, and the caller supplies the model through setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel;

public abstract class HorcruxChatItemViewCombinedBinding extends ViewDataBinding {

  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView itemTitle;

  /**
   * Model from the last setVm call, returned by getVm; null until set.
   */
  protected MessageItemCombinedViewModel mVm;

  /**
   * The two view handles are fixed here; the count tells the base class how many observables it
   * may listen to.
   */
  protected HorcruxChatItemViewCombinedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View itemDivider, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDivider = itemDivider;
    this.itemTitle = itemTitle;
  }

  /**
   * Implementations must keep the model in mVm and schedule a rebind so the title reflects it.
   */
  public abstract void setVm(@Nullable MessageItemCombinedViewModel vm);

  @Nullable
  public MessageItemCombinedViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemViewCombinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from androidx.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a non-null root with attachToRoot true adds the new layout to that parent; with false
   * the parent only supplies layout parameters.
   */
  @Deprecated
  @NonNull
  public static HorcruxChatItemViewCombinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorcruxChatItemViewCombinedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_combined, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemViewCombinedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToRoot false, so the caller adds the root to a
    // ViewGroup itself.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatItemViewCombinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxChatItemViewCombinedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_combined, null, false, component);
  }

  /**
   * Wraps a view already inflated from the combined layout instead of inflating a new one.
   */
  public static HorcruxChatItemViewCombinedBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemViewCombinedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view was inflated from the combined layout.
    return (HorcruxChatItemViewCombinedBinding)bind(component, view, R.layout.horcrux_chat_item_view_combined);
  }
}
