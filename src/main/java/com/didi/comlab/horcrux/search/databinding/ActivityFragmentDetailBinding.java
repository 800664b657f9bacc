/*
 * Typed handle for activity_fragment_detail. It exposes the container FrameLayout and a toolbar
 * View, keeps a FragmentDetialViewModel in mVm for subclasses to set, and offers static inflate
 * and bind helpers. The helpers without a component use DataBindingUtil's default component and
 * pass on to the Object-component overloads, which inflate or bind this layout id and cast the
 * result.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.search.R;

public abstract class ActivityFragmentDetailBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View toolbar;

  /**
   * Null until setVm is called; getVm returns it as is.
   */
  protected com.didi.comlab.horcrux.search.viewmodel.FragmentDetialViewModel mVm;

  protected ActivityFragmentDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, View toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so the concrete binding decides whether setting vm also registers for change
   * notifications and schedules a rebind.
   */
  public abstract void setVm(
      @Nullable com.didi.comlab.horcrux.search.viewmodel.FragmentDetialViewModel vm);

  @Nullable
  public com.didi.comlab.horcrux.search.viewmodel.FragmentDetialViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityFragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityFragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityFragmentDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_fragment_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityFragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot mean the caller must attach the returned root view
    // itself.
    return (ActivityFragmentDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_fragment_detail, null, false, component);
  }

  public static ActivityFragmentDetailBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityFragmentDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps views that are already inflated, so view must be the root of this layout.
    return (ActivityFragmentDetailBinding)bind(component, view, R.layout.activity_fragment_detail);
  }
}
