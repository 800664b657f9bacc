/*
 * Declares the binding base for horcrux_voip_fragment_accept_conference. It holds eight final view
 * references, a conference topic text view among them, and the AcceptConferenceFragment that
 * supplies their values. The static inflate and bind factories all resolve that one layout id
 * through ViewDataBinding. The cast to this type relies on the runtime building the subclass it
 * has registered for the layout. The subclass implements setFragment to mark views dirty and
 * request a rebind, and getFragment only reads the stored field.
 */
package com.didi.comlab.voip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.voip.R;
import com.didi.comlab.voip.voip.ui.AcceptConferenceFragment;

public abstract class HorcruxVoipFragmentAcceptConferenceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clReceiptLayout;

  @NonNull
  public final TextView ivAnswer;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView ivIncomingHandUp;

  @NonNull
  public final TextView tvCallPrompt;

  @NonNull
  public final TextView tvConferenceTopic;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvToastPrompt;

  /**
   * Written only by the subclass's setFragment, and null until the first fragment is bound.
   */
  protected AcceptConferenceFragment mFragment;

  /**
   * Views arrive already resolved from the subclass's bindings array, in this parameter order.
   * _localFieldCount sizes the base's table of observed objects.
   */
  protected HorcruxVoipFragmentAcceptConferenceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clReceiptLayout, TextView ivAnswer, ImageView ivAvatar,
      TextView ivIncomingHandUp, TextView tvCallPrompt, TextView tvConferenceTopic, TextView tvName,
      TextView tvToastPrompt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clReceiptLayout = clReceiptLayout;
    this.ivAnswer = ivAnswer;
    this.ivAvatar = ivAvatar;
    this.ivIncomingHandUp = ivIncomingHandUp;
    this.tvCallPrompt = tvCallPrompt;
    this.tvConferenceTopic = tvConferenceTopic;
    this.tvName = tvName;
    this.tvToastPrompt = tvToastPrompt;
  }

  public abstract void setFragment(@Nullable AcceptConferenceFragment fragment);

  @Nullable
  public AcceptConferenceFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static HorcruxVoipFragmentAcceptConferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent(); the explicit component overloads are
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with the given parent and attach flag. The component parameter lets a caller pass its
   * own DataBindingComponent, which the non-deprecated overloads replace with the default.
   */
  @NonNull
  @Deprecated
  public static HorcruxVoipFragmentAcceptConferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (HorcruxVoipFragmentAcceptConferenceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_voip_fragment_accept_conference, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxVoipFragmentAcceptConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent and attachToRoot set to false mean the returned view is detached and has no
   * parent layout params.
   */
  @NonNull
  @Deprecated
  public static HorcruxVoipFragmentAcceptConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxVoipFragmentAcceptConferenceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_voip_fragment_accept_conference, null, false, component);
  }

  /**
   * Wraps an existing view rather than inflating one, so that view must come from
   * horcrux_voip_fragment_accept_conference, since that is the layout id passed to bind.
   */
  public static HorcruxVoipFragmentAcceptConferenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxVoipFragmentAcceptConferenceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxVoipFragmentAcceptConferenceBinding)bind(component, view, R.layout.horcrux_voip_fragment_accept_conference);
  }
}
