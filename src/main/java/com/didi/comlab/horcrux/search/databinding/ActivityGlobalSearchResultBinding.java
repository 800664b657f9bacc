/*
 * Gives typed access to the six views of the activity_global_search_result layout: a toolbar, a
 * CustomTouchView, a divider, an indicator LinearLayout, a ViewPager and a ViewPagerIndicator. It
 * also holds a GlobalSearchViewModel in mVm. Callers create the binding through inflate or bind.
 * The overloads without a component supply DataBindingUtil's default and pass on to deprecated
 * overloads, which take the component as an Object and call the ViewDataBinding helpers with this
 * layout's id. setVm is left abstract for the concrete binding.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.didi.comlab.horcrux.search.R;
import com.didi.comlab.horcrux.search.widget.CustomTouchView;
import com.didi.comlab.horcrux.search.widget.ViewPagerIndicator;

public abstract class ActivityGlobalSearchResultBinding extends ViewDataBinding {

  @NonNull
  public final View toolbar;

  @NonNull
  public final CustomTouchView touchView;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final LinearLayout viewIndicator;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final ViewPagerIndicator viewpagerIndicator;

  /**
   * Kept for subclasses; null until setVm stores a model.
   */
  protected com.didi.comlab.horcrux.search.viewmodel.GlobalSearchViewModel mVm;

  /**
   * Arguments are stored in the order passed. toolbar and viewDivider share the View type, so
   * swapping them in a subclass call would still compile.
   */
  protected ActivityGlobalSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View toolbar, CustomTouchView touchView, View viewDivider,
      LinearLayout viewIndicator, ViewPager viewpager, ViewPagerIndicator viewpagerIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.touchView = touchView;
    this.viewDivider = viewDivider;
    this.viewIndicator = viewIndicator;
    this.viewpager = viewpager;
    this.viewpagerIndicator = viewpagerIndicator;
  }

  public abstract void setVm(
      @Nullable com.didi.comlab.horcrux.search.viewmodel.GlobalSearchViewModel vm);

  @Nullable
  public com.didi.comlab.horcrux.search.viewmodel.GlobalSearchViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityGlobalSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated views are added to root. With false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityGlobalSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityGlobalSearchResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_global_search_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGlobalSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityGlobalSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot leave the returned root detached for the caller to add.
    return (ActivityGlobalSearchResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_global_search_result, null, false, component);
  }

  public static ActivityGlobalSearchResultBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityGlobalSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps views that are already inflated, so view must be the root of this layout.
    return (ActivityGlobalSearchResultBinding)bind(component, view, R.layout.activity_global_search_result);
  }
}
