/*
 * Declares the binding base for the accept layout. It holds seven final view references and the
 * AcceptFragment that feeds them, plus static factories that either inflate the layout or wrap a
 * view that is already inflated. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.horcrux_voip_fragment_accept. The cast to this type holds because the data binding
 * runtime creates the concrete subclass it has registered for that layout. setFragment is abstract
 * so that the subclass can mark its views dirty and schedule a rebind, while getFragment only
 * returns the stored field.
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
import com.didi.comlab.voip.voip.ui.AcceptFragment;

public abstract class HorcruxVoipFragmentAcceptBinding extends ViewDataBinding {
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
  public final TextView tvName;

  @NonNull
  public final TextView tvToastPrompt;

  /**
   * Written only by the subclass's setFragment, and getFragment hands it back unchanged, so it
   * stays null until a fragment is bound.
   */
  protected AcceptFragment mFragment;

  /**
   * The subclass resolves each view from its bindings array before calling this. _localFieldCount
   * is the number of observable objects for which the base reserves listener slots.
   */
  protected HorcruxVoipFragmentAcceptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clReceiptLayout, TextView ivAnswer, ImageView ivAvatar,
      TextView ivIncomingHandUp, TextView tvCallPrompt, TextView tvName, TextView tvToastPrompt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clReceiptLayout = clReceiptLayout;
    this.ivAnswer = ivAnswer;
    this.ivAvatar = ivAvatar;
    this.ivIncomingHandUp = ivIncomingHandUp;
    this.tvCallPrompt = tvCallPrompt;
    this.tvName = tvName;
    this.tvToastPrompt = tvToastPrompt;
  }

  public abstract void setFragment(@Nullable AcceptFragment fragment);

  @Nullable
  public AcceptFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static HorcruxVoipFragmentAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent(), so the deprecated overload below gets the
    // same result without the caller passing one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The parent and attach flag pass straight to the inflater, and component lets a caller supply
   * its own DataBindingComponent instead of the default.
   */
  @NonNull
  @Deprecated
  public static HorcruxVoipFragmentAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorcruxVoipFragmentAcceptBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_voip_fragment_accept, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxVoipFragmentAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false for attachToRoot, so the inflated view comes back detached and
   * the caller must add it to a hierarchy.
   */
  @NonNull
  @Deprecated
  public static HorcruxVoipFragmentAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxVoipFragmentAcceptBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_voip_fragment_accept, null, false, component);
  }

  /**
   * Wraps a view already inflated from horcrux_voip_fragment_accept instead of inflating a new
   * one, again with the default component.
   */
  public static HorcruxVoipFragmentAcceptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxVoipFragmentAcceptBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxVoipFragmentAcceptBinding)bind(component, view, R.layout.horcrux_voip_fragment_accept);
  }
}
