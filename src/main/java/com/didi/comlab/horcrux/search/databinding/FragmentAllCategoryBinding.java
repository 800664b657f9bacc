/*
 * Typed access to fragment_all_category: a RecyclerView, a CommonRefreshLayout, the FrameLayout
 * rootView, a SearchDefaultView and a help View. It also holds an AllResultsListViewModel in mVm.
 * inflate and bind create a binding or attach one to existing views. The overloads without a
 * component use DataBindingUtil's default and pass on to the deprecated Object-component
 * overloads, which call the ViewDataBinding helpers with this layout's id and cast the result.
 * Subclasses implement setVm.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.framework.view.CommonRefreshLayout;
import com.didi.comlab.horcrux.search.R;
import com.didi.comlab.horcrux.search.widget.SearchDefaultView;

public abstract class FragmentAllCategoryBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final CommonRefreshLayout refreshLayout;

  /**
   * The concrete binding fills this from bindings[0], the slot mapBindings reserves for the root
   * view.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SearchDefaultView viewDefault;

  @NonNull
  public final View viewHelp;

  /**
   * Null until setVm is called; the concrete binding reads it in executeBindings.
   */
  protected com.didi.comlab.horcrux.search.viewmodel.AllResultsListViewModel mVm;

  protected FragmentAllCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, CommonRefreshLayout refreshLayout, FrameLayout rootView,
      SearchDefaultView viewDefault, View viewHelp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.viewDefault = viewDefault;
    this.viewHelp = viewHelp;
  }

  /**
   * Abstract; the concrete binding also observes the new model and schedules a rebind.
   */
  public abstract void setVm(
      @Nullable com.didi.comlab.horcrux.search.viewmodel.AllResultsListViewModel vm);

  @Nullable
  public com.didi.comlab.horcrux.search.viewmodel.AllResultsListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentAllCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from androidx.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @deprecated use {@link FragmentAllCategoryBinding#inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static FragmentAllCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the views join root. With false, root only lends layout params.
    return (FragmentAllCategoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_all_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAllCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @deprecated use {@link FragmentAllCategoryBinding#inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentAllCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot return a detached root that the caller must add.
    return (FragmentAllCategoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_all_category, null, false, component);
  }

  public static FragmentAllCategoryBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @deprecated use {@link FragmentAllCategoryBinding#bind(View)}
   */
  @Deprecated
  public static FragmentAllCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps views that are already inflated, so view must be the root of this layout.
    return (FragmentAllCategoryBinding)bind(component, view, R.layout.fragment_all_category);
  }
}
