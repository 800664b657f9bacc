/*
 * Gives typed access to four views of the voice-conversion layout and to the
 * MessageItemVoiceViewModel bound to them. The views are an ImageView, a ProgressBar, a
 * UrlTextView and a plain divider view. The static inflate and bind methods produce an instance
 * for that layout, and the constructor fixes the view references. setVm is left to a subclass,
 * which stores the model in mVm for getVm to return.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatItemViewVoiceConversionBinding extends ViewDataBinding {
  /**
   * The views are public final fields set once by the constructor, so callers can read them but
   * cannot replace them.
   */
  @NonNull
  public final ImageView ivConversionOk;

  @NonNull
  public final ProgressBar pbConversionProgress;

  @NonNull
  public final UrlTextView tvConversionContent;

  @NonNull
  public final View viewConversionDivider;

  /**
   * Null until setVm stores a model; getVm returns whatever is held here.
   */
  protected MessageItemVoiceViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots the base class tracks for this binding.
   */
  protected HorcruxChatItemViewVoiceConversionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivConversionOk, ProgressBar pbConversionProgress,
      UrlTextView tvConversionContent, View viewConversionDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivConversionOk = ivConversionOk;
    this.pbConversionProgress = pbConversionProgress;
    this.tvConversionContent = tvConversionContent;
    this.viewConversionDivider = viewConversionDivider;
  }

  public abstract void setVm(@Nullable MessageItemVoiceViewModel vm);

  @Nullable
  public MessageItemVoiceViewModel getVm() {
    return mVm;
  }

  /**
   * Passes the default binding component to the deprecated overload, which inflates the
   * voice-conversion layout.
   */
  @NonNull
  public static HorcruxChatItemViewVoiceConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewVoiceConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatItemViewVoiceConversionBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_view_voice_conversion, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the root view to a
   * hierarchy.
   */
  @NonNull
  public static HorcruxChatItemViewVoiceConversionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewVoiceConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatItemViewVoiceConversionBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_view_voice_conversion, null, false, component);
  }

  /**
   * Uses an already inflated voice-conversion view instead of inflating a new one, with the
   * default component.
   */
  @NonNull
  public static HorcruxChatItemViewVoiceConversionBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewVoiceConversionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemViewVoiceConversionBinding)bind(component, view, R.layout.horcrux_chat_item_view_voice_conversion);
  }
}
