/*
 * Declares the abstract binding for the message-edit screen layout. It holds final references to
 * fifteen views, which a subclass constructor passes in, and keeps the bound view model in mVm.
 * Its static inflate and bind entry points all target the horcrux_chat_activity_di_message_edit
 * layout resource. The overloads without a component fetch DataBindingUtil's default component and
 * delegate to the deprecated overloads that take one, which call into ViewDataBinding. setVm is
 * abstract, so the subclass decides how a new view model is observed and when the views refresh.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageEditViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityDiMessageEditBinding extends ViewDataBinding {
  public final ConstraintLayout clReceiver;

  public final ConstraintLayout clType;

  public final EditText etContent;

  public final ImageView ivReceiverArrow;

  public final CommonToolbar toolBar;

  public final TextView tvInputLimit;

  public final TextView tvLimit;

  public final AppCompatTextView tvReceiver;

  public final TextView tvReceiverLabel;

  public final TextView tvTypeApp;

  public final TextView tvTypeCall;

  public final TextView tvTypeSms;

  public final View viewHorizontalLine;

  public final View viewTypeLine1;

  public final View viewTypeLine2;

  protected DiMessageEditViewModel mVm;

  /**
   * Passes the component, the root and the count of observed local fields to ViewDataBinding, then
   * stores each view. Many parameters share the type TextView or View, so a caller that swaps two
   * of them still compiles but wires the wrong view to a field.
   */
  protected HorcruxChatActivityDiMessageEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clReceiver, ConstraintLayout clType,
      EditText etContent, ImageView ivReceiverArrow, CommonToolbar toolBar, TextView tvInputLimit,
      TextView tvLimit, AppCompatTextView tvReceiver, TextView tvReceiverLabel, TextView tvTypeApp,
      TextView tvTypeCall, TextView tvTypeSms, View viewHorizontalLine, View viewTypeLine1,
      View viewTypeLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clReceiver = clReceiver;
    this.clType = clType;
    this.etContent = etContent;
    this.ivReceiverArrow = ivReceiverArrow;
    this.toolBar = toolBar;
    this.tvInputLimit = tvInputLimit;
    this.tvLimit = tvLimit;
    this.tvReceiver = tvReceiver;
    this.tvReceiverLabel = tvReceiverLabel;
    this.tvTypeApp = tvTypeApp;
    this.tvTypeCall = tvTypeCall;
    this.tvTypeSms = tvTypeSms;
    this.viewHorizontalLine = viewHorizontalLine;
    this.viewTypeLine1 = viewTypeLine1;
    this.viewTypeLine2 = viewTypeLine2;
  }

  public abstract void setVm(DiMessageEditViewModel vm);

  /**
   * Returns the view model last stored in mVm, which is null until one is set.
   */
  public DiMessageEditViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatActivityDiMessageEditBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. When attachToRoot is true the inflated layout is
    // added to root; otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityDiMessageEditBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the edit layout by its resource id and returns the binding that ViewDataBinding
    // creates for it, typed to this class.
    return ViewDataBinding.<HorcruxChatActivityDiMessageEditBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_di_message_edit, root, attachToRoot, component);
  }

  public static HorcruxChatActivityDiMessageEditBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, via the overload below, using the default component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityDiMessageEditBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null root and false, so the inflated view is not attached to anything and gets no
    // layout parameters from a parent.
    return ViewDataBinding.<HorcruxChatActivityDiMessageEditBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_di_message_edit, null, false, component);
  }

  public static HorcruxChatActivityDiMessageEditBinding bind(View view) {
    // Binds a view that already exists, for example one set through an activity's content view,
    // using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityDiMessageEditBinding bind(View view,
      Object component) {
    // Looks up or creates the binding for a view inflated from the edit layout. The cast assumes
    // the view came from that layout.
    return (HorcruxChatActivityDiMessageEditBinding)bind(component, view, R.layout.horcrux_chat_activity_di_message_edit);
  }
}
