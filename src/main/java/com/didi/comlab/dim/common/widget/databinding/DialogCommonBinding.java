/*
 * Holds typed references to the seven views of the dialog_common layout and offers static
 * factories that either inflate that layout or attach to a view that already holds it. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.dialog_common. When no component is given, DataBindingUtil's default component is
 * supplied. The concrete subclass finds the views and passes them through the constructor, which
 * stores each one in a final field that never changes afterwards.
 */
package com.didi.comlab.dim.common.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.dim.common.widget.R;

public abstract class DialogCommonBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final LinearLayout layoutDialogButtons;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewVerticalLine;

  /**
   * The local field count goes to ViewDataBinding; the view arguments must match the layout's
   * views, since each is stored as-is in a final field.
   */
  protected DialogCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent, LinearLayout layoutDialogButtons, TextView tvContent, TextView tvLeft,
      TextView tvRight, TextView tvTitle, View viewVerticalLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.layoutDialogButtons = layoutDialogButtons;
    this.tvContent = tvContent;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.viewVerticalLine = viewVerticalLine;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent(); same result as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot act as in LayoutInflater.inflate: with a non-null root the root view's
    // XML layout params are kept, and with attachToRoot true the view is also added to root.
    return ViewDataBinding.<DialogCommonBinding>inflateInternal(inflater, R.layout.dialog_common,
        root, attachToRoot, component);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view's XML layout params are dropped until it is added
    // to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCommonBinding>inflateInternal(inflater, R.layout.dialog_common,
        null, false, component);
  }

  public static DialogCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommonBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the view as an already inflated dialog_common hierarchy instead of inflating again; the
    // cast relies on the result being this layout's binding.
    return (DialogCommonBinding)bind(component, view, R.layout.dialog_common);
  }
}
