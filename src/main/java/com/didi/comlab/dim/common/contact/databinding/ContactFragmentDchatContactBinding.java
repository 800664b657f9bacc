/*
 * Declares the binding for the contact_fragment_dchat_contact layout: ten non-null views and a
 * protected DChatContactViewModel slot exposed by getVm. The views include an app bar, a swipe
 * refresh container, three RecyclerViews and a toolbar, and a subclass constructor sets each one
 * once. inflate overloads reach ViewDataBinding.inflateInternal with that layout id and cast the
 * result. bind overloads wrap a view that already has the layout, and setVm is left to the
 * subclass.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.dc.DChatContactViewModel;
import com.didichuxing.contactcore.ui.widget.AdvanceSwipeRefreshLayout;
import com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ContactFragmentDchatContactBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The rootView field is a CoordinatorLayout inside the layout, not the binding's root; the
   * subclass holds that root separately as a ConstraintLayout.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView rvDepartment;

  @NonNull
  public final RecyclerView rvFunction;

  @NonNull
  public final RecyclerView rvNavigation;

  @NonNull
  public final TextView searchEditText;

  @NonNull
  public final AdvanceSwipeRefreshLayout swipeLayout;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Null until setVm runs; getVm returns it unchanged.
   */
  protected DChatContactViewModel mVm;

  /**
   * Each view is final and arrives already cast; _localFieldCount is the number of observable
   * objects the base class will watch.
   */
  protected ContactFragmentDchatContactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, LinearLayout llSearch,
      ProgressBar progressBar, CoordinatorLayout rootView, RecyclerView rvDepartment,
      RecyclerView rvFunction, RecyclerView rvNavigation, TextView searchEditText,
      AdvanceSwipeRefreshLayout swipeLayout, CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.llSearch = llSearch;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.rvDepartment = rvDepartment;
    this.rvFunction = rvFunction;
    this.rvNavigation = rvNavigation;
    this.searchEditText = searchEditText;
    this.swipeLayout = swipeLayout;
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable DChatContactViewModel vm);

  @Nullable
  public DChatContactViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default component; attachToParent decides whether parent receives the new root or
   * only lends its layout parameters.
   */
  @NonNull
  public static ContactFragmentDchatContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts inflateInternal's general ViewDataBinding result to this layout's type.
   */
  @NonNull
  @Deprecated
  public static ContactFragmentDchatContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ContactFragmentDchatContactBinding) ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_dchat_contact, parent, attachToParent, component);
  }

  /**
   * No parent and no attaching: the caller places the returned root.
   */
  @NonNull
  public static ContactFragmentDchatContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactFragmentDchatContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ContactFragmentDchatContactBinding) ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_dchat_contact, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of creating a new hierarchy.
   */
  public static ContactFragmentDchatContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentDchatContactBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ContactFragmentDchatContactBinding)bind(component, view, R.layout.contact_fragment_dchat_contact);
  }
}
