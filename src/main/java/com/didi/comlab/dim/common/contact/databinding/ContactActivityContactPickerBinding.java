/*
 * Declares the binding for the contact_activity_contact_picker layout: six non-null view
 * references, a protected ContactPickerViewModel slot read through getVm, and static factories. A
 * subclass constructor supplies the views. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.contact_activity_contact_picker, and every bind
 * overload ends in the base bind; each casts the general result to this type. The subclass also
 * implements setVm, which is the only writer of the model slot.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.ContactPickerViewModel;

public abstract class ContactActivityContactPickerBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ConstraintLayout clCountContainer;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final TextView tvCountTip;

  @NonNull
  public final TextView tvSecurityTip;

  @NonNull
  public final View viewBottomDivider;

  /**
   * Holds the bound model; it stays null until a subclass setVm assigns it, and getVm returns it
   * unchanged.
   */
  protected ContactPickerViewModel mVm;

  /**
   * Subclasses pass the root view, the number of observable slots the base class tracks, and each
   * view already looked up from the layout; the fields are final, so these references are fixed
   * for the binding's life.
   */
  protected ContactActivityContactPickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnConfirm, ConstraintLayout clCountContainer,
      FrameLayout flContainer, TextView tvCountTip, TextView tvSecurityTip, View viewBottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.clCountContainer = clCountContainer;
    this.flContainer = flContainer;
    this.tvCountTip = tvCountTip;
    this.tvSecurityTip = tvSecurityTip;
    this.viewBottomDivider = viewBottomDivider;
  }

  public abstract void setVm(@Nullable ContactPickerViewModel vm);

  @Nullable
  public ContactPickerViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default binding component; with attachToParent true the inflated root is added to
   * parent, with false parent only supplies layout parameters.
   */
  @NonNull
  public static ContactActivityContactPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactActivityContactPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ContactActivityContactPickerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.contact_activity_contact_picker, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller decides where the returned root
   * goes.
   */
  @NonNull
  public static ContactActivityContactPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactActivityContactPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ContactActivityContactPickerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.contact_activity_contact_picker, null, false, component);
  }

  /**
   * Wraps a view already inflated from contact_activity_contact_picker instead of inflating a new
   * hierarchy, using the default component.
   */
  public static ContactActivityContactPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactActivityContactPickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ContactActivityContactPickerBinding)bind(component, view, R.layout.contact_activity_contact_picker);
  }
}
