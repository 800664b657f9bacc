/*
 * Holds final references to the seventeen views of the message input wrapper layout and offers the
 * static ways to get a binding for it. The references are set once by the subclass constructor
 * from its mapped slots and never change; no variable is bound, so any content must be set through
 * these fields. Each inflate or bind overload ends in the library with this layout's resource id,
 * the shorter forms passing the default binding component.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.bottom.MessageBottomMenu;
import com.didi.comlab.horcrux.chat.message.input.editer.MessageInputEditText;
import com.didi.comlab.horcrux.chat.view.AlignTextView;

public abstract class HorcruxChatViewMessageInputWrapperBinding extends ViewDataBinding {
  @NonNull
  public final MessageBottomMenu bottomMenu;

  @NonNull
  public final ImageButton btnCancelRefer;

  @NonNull
  public final ImageButton btnEmoticon;

  @NonNull
  public final ImageButton btnFunction;

  /**
   * btnSend is typed as TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView btnSend;

  @NonNull
  public final Button btnVoiceRecording;

  @NonNull
  public final MessageInputEditText etMessagesInput;

  /**
   * flag, viewEmoticonUpdate and viewFunctionUpdate are typed as plain View, so only View methods
   * apply to them without a cast.
   */
  @NonNull
  public final View flag;

  @NonNull
  public final ImageButton ibInputSwitch;

  @NonNull
  public final LinearLayout inputWrapperLayout;

  @NonNull
  public final FrameLayout panelContainer;

  @NonNull
  public final AlignTextView referBody;

  @NonNull
  public final ConstraintLayout referLayout;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvReferName;

  @NonNull
  public final View viewEmoticonUpdate;

  @NonNull
  public final View viewFunctionUpdate;

  /**
   * Parameters arrive in field order; the subclass must pass its slots in this order, which
   * differs from slot order.
   */
  protected HorcruxChatViewMessageInputWrapperBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageBottomMenu bottomMenu, ImageButton btnCancelRefer,
      ImageButton btnEmoticon, ImageButton btnFunction, TextView btnSend,
      Button btnVoiceRecording, MessageInputEditText etMessagesInput, View flag,
      ImageButton ibInputSwitch, LinearLayout inputWrapperLayout, FrameLayout panelContainer,
      AlignTextView referBody, ConstraintLayout referLayout, TextView tvMute, TextView tvReferName,
      View viewEmoticonUpdate, View viewFunctionUpdate) {
    // _localFieldCount goes to ViewDataBinding unchanged; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomMenu = bottomMenu;
    this.btnCancelRefer = btnCancelRefer;
    this.btnEmoticon = btnEmoticon;
    this.btnFunction = btnFunction;
    this.btnSend = btnSend;
    this.btnVoiceRecording = btnVoiceRecording;
    this.etMessagesInput = etMessagesInput;
    this.flag = flag;
    this.ibInputSwitch = ibInputSwitch;
    this.inputWrapperLayout = inputWrapperLayout;
    this.panelContainer = panelContainer;
    this.referBody = referBody;
    this.referLayout = referLayout;
    this.tvMute = tvMute;
    this.tvReferName = tvReferName;
    this.viewEmoticonUpdate = viewEmoticonUpdate;
    this.viewFunctionUpdate = viewFunctionUpdate;
  }

  @NonNull
  public static HorcruxChatViewMessageInputWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form passes the default component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Normally, a developer should use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatViewMessageInputWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated wrapper is added to root; root may be null.
    return inflateInternal(inflater, R.layout.horcrux_chat_view_message_input_wrapper, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatViewMessageInputWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the two-argument form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Normally, a developer should use
   * {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatViewMessageInputWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflateInternal(inflater, R.layout.horcrux_chat_view_message_input_wrapper, null, false, component);
  }

  public static HorcruxChatViewMessageInputWrapperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Normally, a developer should use
   * {@link #bind(View)} instead.
   */
  @Deprecated
  public static HorcruxChatViewMessageInputWrapperBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must have been inflated from this layout, since the binding is found by its layout
    // id before the cast.
    return (HorcruxChatViewMessageInputWrapperBinding)bind(component, view, R.layout.horcrux_chat_view_message_input_wrapper);
  }
}
