/*
 * Holds typed references to a RecyclerView, a root FrameLayout and a CommonDefaultView from the
 * status center received-messages fragment layout, along with the bound
 * DiMessageReceivedListViewModel. The static factories all end in ViewDataBinding.inflateInternal
 * or bind with R.layout.horcrux_chat_fragment_status_center_di_message_received and cast the
 * result. The concrete subclass supplies the views through the protected constructor and
 * implements setVm, which is the only writer of mVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;

public abstract class HorcruxChatFragmentStatusCenterDiMessageReceivedBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CommonDefaultView viewDefault;

  /**
   * Bindable so replacing the view model can be announced with notifyPropertyChanged(BR.vm); it is
   * null until setVm runs, and getVm returns it as is.
   */
  @Bindable
  protected DiMessageReceivedListViewModel mVm;

  /**
   * Used only by the subclass once it has located the views; _localFieldCount tells
   * ViewDataBinding how many observable objects the subclass watches.
   */
  protected HorcruxChatFragmentStatusCenterDiMessageReceivedBinding(Object _bindingComponent,
      View _root, int _localFieldCount, RecyclerView recycler, FrameLayout rootView,
      CommonDefaultView viewDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.rootView = rootView;
    this.viewDefault = viewDefault;
  }

  /**
   * Implemented by the subclass, which stores the value in mVm; getVm reflects only values set
   * this way.
   */
  public abstract void setVm(@Nullable DiMessageReceivedListViewModel vm);

  @Nullable
  public DiMessageReceivedListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatFragmentStatusCenterDiMessageReceivedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatFragmentStatusCenterDiMessageReceivedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, root only contributes layout parameters, as with LayoutInflater;
    // the cast assumes this layout id maps to this binding type.
    return (HorcruxChatFragmentStatusCenterDiMessageReceivedBinding) ViewDataBinding.inflateInternal(
        inflater, R.layout.horcrux_chat_fragment_status_center_di_message_received, root,
        attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatFragmentStatusCenterDiMessageReceivedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatFragmentStatusCenterDiMessageReceivedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view that has no parent layout
    // parameters.
    return (HorcruxChatFragmentStatusCenterDiMessageReceivedBinding) ViewDataBinding.inflateInternal(
        inflater, R.layout.horcrux_chat_fragment_status_center_di_message_received, null, false,
        component);
  }

  @NonNull
  public static HorcruxChatFragmentStatusCenterDiMessageReceivedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatFragmentStatusCenterDiMessageReceivedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of this layout, since the binding is found by the layout id and
    // then cast.
    return (HorcruxChatFragmentStatusCenterDiMessageReceivedBinding) bind(component, view,
        R.layout.horcrux_chat_fragment_status_center_di_message_received);
  }
}
