/*
 * Declares the binding for the horcrux_chat_activity_forward_picker layout, exposing a progress
 * bar, a RecyclerView and a toolbar, with a ForwardPickerViewModel held in mVm. The view model
 * goes in through the abstract setVm, which a concrete subclass implements, and comes back out
 * through getVm. The inflate and bind overloads each resolve to ViewDataBinding using this one
 * layout resource.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.forward.ForwardPickerViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityForwardPickerBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final CommonToolbar toolbar;

  /**
   * Holds what was last passed to setVm and stays null until then.
   */
  protected ForwardPickerViewModel mVm;

  protected HorcruxChatActivityForwardPickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, RecyclerView recyclerView,
      CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setVm(ForwardPickerViewModel vm);

  public ForwardPickerViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatActivityForwardPickerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityForwardPickerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Returns the binding built for the inflated layout. When attachToRoot is true, the view is
    // also added to root.
    return ViewDataBinding.<HorcruxChatActivityForwardPickerBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_forward_picker, root, attachToRoot, component);
  }

  public static HorcruxChatActivityForwardPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityForwardPickerBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given, so the returned root is detached and the caller must add it to a view
    // tree.
    return ViewDataBinding.<HorcruxChatActivityForwardPickerBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_forward_picker, null, false, component);
  }

  public static HorcruxChatActivityForwardPickerBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityForwardPickerBinding bind(View view,
      Object component) {
    // Creates the binding over a view that was already inflated from this layout.
    return (HorcruxChatActivityForwardPickerBinding)bind(component, view, R.layout.horcrux_chat_activity_forward_picker);
  }
}
