/*
 * Data-binding base class for the conference setting item layout. It exposes that layout's named
 * child views as final fields, filled in by a subclass through the protected constructor. Its
 * static factories either inflate the layout or bind a view that is already inflated. The
 * overloads that take no component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads that accept an Object component. Those overloads make the actual
 * ViewDataBinding.inflateInternal or bind call with
 * R.layout.horcrux_voip_view_item_conference_setting.
 */
package com.didi.comlab.voip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.voip.R;

public abstract class HorcruxVoipViewItemConferenceSettingBinding extends ViewDataBinding {
  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView itemSettingDescription;

  @NonNull
  public final TextView itemSettingName;

  @NonNull
  public final Switch itemSwitch;

  @NonNull
  public final RelativeLayout rl;

  protected HorcruxVoipViewItemConferenceSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View itemDivider, TextView itemSettingDescription,
      TextView itemSettingName, Switch itemSwitch, RelativeLayout rl) {
    // _localFieldCount is handed to ViewDataBinding as the number of observable fields it tracks;
    // the view arguments arrive already looked up, so this constructor only stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDivider = itemDivider;
    this.itemSettingDescription = itemSettingDescription;
    this.itemSettingName = itemSettingName;
    this.itemSwitch = itemSwitch;
    this.rl = rl;
  }

  /**
   * Uses the default component from DataBindingUtil.getDefaultComponent(), so callers need not pass one.
   */
  @NonNull
  public static HorcruxVoipViewItemConferenceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object is used to avoid
   * reflection.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static HorcruxVoipViewItemConferenceSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters, and a null root gives neither.
    return ViewDataBinding.<HorcruxVoipViewItemConferenceSettingBinding>inflateInternal(inflater, R.layout.horcrux_voip_view_item_conference_setting, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxVoipViewItemConferenceSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with a null parent and attachToRoot
    // false, so the returned view is detached and has no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object is used to avoid
   * reflection.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static HorcruxVoipViewItemConferenceSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<HorcruxVoipViewItemConferenceSettingBinding>inflateInternal(inflater, R.layout.horcrux_voip_view_item_conference_setting, null, false, component);
  }

  @NonNull
  public static HorcruxVoipViewItemConferenceSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object is used to avoid
   * reflection.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static HorcruxVoipViewItemConferenceSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding created for this layout id being of this type; the view
    // passed in should be the root of that layout.
    return (HorcruxVoipViewItemConferenceSettingBinding)bind(component, view, R.layout.horcrux_voip_view_item_conference_setting);
  }
}
