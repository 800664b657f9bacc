/*
 * Declares the view handles and the fragment variable for the invite layout, plus static inflate
 * and bind factories for R.layout.horcrux_voip_fragment_invite. Subclasses supply setFragment and
 * the binding logic. The factories without a component argument forward DataBindingUtil's default
 * component to the deprecated overloads, so each path ends in inflateInternal or bind.
 */
package com.didi.comlab.voip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.voip.R;

/**
 * Abstract base that holds one final reference per view, each set once in the constructor, and the
 * mFragment variable that setFragment implementations write.
 */
public abstract class HorcruxVoipFragmentInviteBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clInviteLayout;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.TextView ivHandFree;

  @NonNull
  public final android.widget.TextView ivMute;

  @NonNull
  public final android.widget.TextView ivOutgoingHandUp;

  @NonNull
  public final android.widget.TextView tvCallPrompt;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvToastPrompt;

  /**
   * Current fragment source. It is null until setFragment assigns it, and getFragment returns it
   * as is.
   */
  protected com.didi.comlab.voip.voip.ui.InviteFragment mFragment;

  /**
   * Receives views already resolved by the subclass. _localFieldCount is the number of observable
   * fields the subclass registers.
   */
  protected HorcruxVoipFragmentInviteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clInviteLayout,
      android.widget.ImageView ivAvatar, android.widget.TextView ivHandFree,
      android.widget.TextView ivMute, android.widget.TextView ivOutgoingHandUp,
      android.widget.TextView tvCallPrompt, android.widget.TextView tvName,
      android.widget.TextView tvToastPrompt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInviteLayout = clInviteLayout;
    this.ivAvatar = ivAvatar;
    this.ivHandFree = ivHandFree;
    this.ivMute = ivMute;
    this.ivOutgoingHandUp = ivOutgoingHandUp;
    this.tvCallPrompt = tvCallPrompt;
    this.tvName = tvName;
    this.tvToastPrompt = tvToastPrompt;
  }

  /**
   * The implementation shown stores the fragment, observes it and schedules a rebind.
   */
  public abstract void setFragment(@Nullable com.didi.comlab.voip.voip.ui.InviteFragment Fragment);

  @Nullable
  public com.didi.comlab.voip.voip.ui.InviteFragment getFragment() {
    return mFragment;
  }

  /**
   * Attaches the inflated view to root only when attachToRoot is true.
   */
  @NonNull
  public static HorcruxVoipFragmentInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object is used to avoid
   * forcing dependency to compiler before usage.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static HorcruxVoipFragmentInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is needed because inflateInternal returns the general binding type. The layout id
    // decides which binding is produced.
    return (HorcruxVoipFragmentInviteBinding)inflateInternal(inflater, R.layout.horcrux_voip_fragment_invite, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the new root view gets no parent layout params.
   */
  @NonNull
  public static HorcruxVoipFragmentInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object is used to avoid
   * forcing dependency to compiler before usage.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static HorcruxVoipFragmentInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxVoipFragmentInviteBinding)inflateInternal(inflater, R.layout.horcrux_voip_fragment_invite, null, false, component);
  }

  /**
   * Builds a binding around a view that has already been inflated from this layout.
   */
  @NonNull
  public static HorcruxVoipFragmentInviteBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object is used to avoid
   * forcing dependency to compiler before usage.
   *
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static HorcruxVoipFragmentInviteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from horcrux_voip_fragment_invite.
    return (HorcruxVoipFragmentInviteBinding)bind(component, view, R.layout.horcrux_voip_fragment_invite);
  }
}
