/*
 * Holds the views of the conference preview screen as final fields, next to the view model they
 * are bound to. It also offers static factories that either inflate that layout or attach to a
 * view that is already inflated. Each factory without a component argument passes the default
 * binding component to the overload that takes one. That overload casts the result of the library
 * inflate or bind call to this type. Writing the model goes through the abstract setVm, so the
 * subclass decides how a new model leads to a rebind, while getVm only reads the protected field.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.conference.VoIPConferencePreviewViewModelV2;

public abstract class HorcruxChatActivityChannelConferencePreviewV2Binding extends ViewDataBinding {
  @NonNull public final TextView btnCameraSet;
  @NonNull public final TextView btnMicroSet;
  @NonNull public final TextView btnStartConference;
  @NonNull public final ConstraintLayout clContent;
  @NonNull public final ConstraintLayout clFunctionLayout;
  @NonNull public final AppCompatEditText etConferenceName;
  @NonNull public final FrameLayout flVideoPreview;
  @NonNull public final TextView tvToastPrompt;
  @NonNull public final View viewMask;
  @Bindable
  protected VoIPConferencePreviewViewModelV2 mVm;

  protected HorcruxChatActivityChannelConferencePreviewV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCameraSet, TextView btnMicroSet, TextView btnStartConference,
      ConstraintLayout clContent, ConstraintLayout clFunctionLayout, AppCompatEditText etConferenceName,
      FrameLayout flVideoPreview, TextView tvToastPrompt, View viewMask) {
    // The local field count tells the base class how many observable slots to track; the subclass
    // passes 1, the single slot being the view model.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCameraSet = btnCameraSet;
    this.btnMicroSet = btnMicroSet;
    this.btnStartConference = btnStartConference;
    this.clContent = clContent;
    this.clFunctionLayout = clFunctionLayout;
    this.etConferenceName = etConferenceName;
    this.flVideoPreview = flVideoPreview;
    this.tvToastPrompt = tvToastPrompt;
    this.viewMask = viewMask;
  }

  public abstract void setVm(@Nullable VoIPConferencePreviewViewModelV2 vm);

  @Nullable
  public VoIPConferencePreviewViewModelV2 getVm() {
    // Returns null until setVm has stored a model, or after setVm was called with null.
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityChannelConferencePreviewV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters for the inflated view. With
    // true, the inflated layout is also added to root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelConferencePreviewV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast holds only because this layout resource maps to this binding type.
    return (HorcruxChatActivityChannelConferencePreviewV2Binding)ViewDataBinding
      .inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_conference_preview_v2, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityChannelConferencePreviewV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root carries no container layout parameters until it is
    // added to one.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelConferencePreviewV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (HorcruxChatActivityChannelConferencePreviewV2Binding)ViewDataBinding
      .inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_conference_preview_v2, null, false, component);
  }

  public static HorcruxChatActivityChannelConferencePreviewV2Binding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityChannelConferencePreviewV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must come from this same layout resource for the cast to the binding type
    // to hold.
    return (HorcruxChatActivityChannelConferencePreviewV2Binding)bind(component, view, R.layout.horcrux_chat_activity_channel_conference_preview_v2);
  }
}
