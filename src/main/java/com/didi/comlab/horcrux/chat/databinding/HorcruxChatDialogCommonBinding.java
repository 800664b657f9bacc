/*
 * Holds typed references to the seven views of the horcrux_chat_dialog_common layout and offers
 * static factories that either inflate that layout or wrap a view already inflated from it. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that same layout
 * id, and a concrete subclass fills the fields through the protected constructor. The overloads
 * that take no component pass DataBindingUtil.getDefaultComponent() to their deprecated
 * counterparts, so callers normally need only the shorter forms.
 */
package com.didi.comlab.horcrux.chat.databinding;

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

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatDialogCommonBinding extends ViewDataBinding {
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
   * The views arrive already cast by the subclass. Their positions must match the order in which
   * the subclass passes them, or a view would land in the wrong field. _localFieldCount is handed
   * to the base class unchanged.
   */
  protected HorcruxChatDialogCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static HorcruxChatDialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component returned by DataBindingUtil.getDefaultComponent(), so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatDialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater rules: with a root and attachToRoot false, root only supplies layout
    // parameters, and with true the inflated tree is added to root. The returned object is cast,
    // so the layout id must resolve to this binding type.
    return (HorcruxChatDialogCommonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_dialog_common, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatDialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatDialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached until the caller adds it somewhere.
    return (HorcruxChatDialogCommonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_dialog_common, null, false, component);
  }

  public static HorcruxChatDialogCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatDialogCommonBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated horcrux_chat_dialog_common layout. The library's
    // bind resolves the binding class from the layout id, and the result is cast to this type.
    return (HorcruxChatDialogCommonBinding)bind(component, view, R.layout.horcrux_chat_dialog_common);
  }
}
