/*
 * Binds the activit_chat_record_selected layout to typed view references. Subclasses receive seven
 * views that are already looked up and keep them in public final fields. The static inflate and
 * bind helpers create a binding or attach one to existing views. The overloads without a component
 * fill in DataBindingUtil's default component and pass on to the deprecated overloads that take an
 * Object component. Those call ViewDataBinding.inflateInternal or bind with this layout's resource
 * id and cast the result. The class declares no layout variables, so there is nothing to set after
 * inflation.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.search.R;

public abstract class ActivitChatRecordSelectedBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout add;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final TextView addTitle;

  @NonNull
  public final ImageView leftBtn;

  @NonNull
  public final TextView rightBtn;

  @NonNull
  public final RecyclerView selectedRecycler;

  @NonNull
  public final TextView title;

  protected ActivitChatRecordSelectedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout add, ImageView addIcon, TextView addTitle,
      ImageView leftBtn, TextView rightBtn, RecyclerView selectedRecycler, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.addIcon = addIcon;
    this.addTitle = addTitle;
    this.leftBtn = leftBtn;
    this.rightBtn = rightBtn;
    this.selectedRecycler = selectedRecycler;
    this.title = title;
  }

  @NonNull
  public static ActivitChatRecordSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from androidx.databinding.DataBindingUtil.getDefaultComponent() so callers need not supply one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivitChatRecordSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated views are added to root. With false, root only supplies
    // layout params, and a null root supplies none.
    return (ActivitChatRecordSelectedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activit_chat_record_selected, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitChatRecordSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivitChatRecordSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot mean the returned root view is detached, so the caller
    // must add it to a parent.
    return (ActivitChatRecordSelectedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activit_chat_record_selected, null, false, component);
  }

  public static ActivitChatRecordSelectedBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivitChatRecordSelectedBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the inherited helper to wrap views that are already inflated instead of inflating new
    // ones, so view must be the root of this layout.
    return (ActivitChatRecordSelectedBinding)bind(component, view, R.layout.activit_chat_record_selected);
  }
}
