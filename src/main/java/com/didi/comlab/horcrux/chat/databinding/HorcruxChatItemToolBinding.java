/*
 * Declares the three views of the tool item layout (an icon, a name and the LinearLayout root) and
 * the static ways to inflate that layout or bind an existing view to it. There is no model
 * variable, so callers fill the views directly through these public fields. Every overload
 * resolves to the same layout resource and casts the result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemToolBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTool;

  /**
   * llRoot is the layout's root view itself, taken from slot 0 of the mapped array.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvName;

  /**
   * The subclass passes 0 for _localFieldCount, since nothing in this layout is observed.
   */
  protected HorcruxChatItemToolBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTool, LinearLayout llRoot, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTool = ivTool;
    this.llRoot = llRoot;
    this.tvName = tvName;
  }

  /**
   * The overloads without a binding component pass the default from DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static HorcruxChatItemToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatItemToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the new view to root; false only borrows root's layout parameters.
    return (HorcruxChatItemToolBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_item_tool, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatItemToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatItemToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false give a detached view with no parent layout parameters.
    return (HorcruxChatItemToolBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_item_tool, null, false, bindingComponent);
  }

  public static HorcruxChatItemToolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HorcruxChatItemToolBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from the tool item layout.
    return (HorcruxChatItemToolBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_tool);
  }
}
