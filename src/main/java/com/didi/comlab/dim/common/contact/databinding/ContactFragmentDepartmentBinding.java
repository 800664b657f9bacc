/*
 * Gives typed access to the nine views of the contact_fragment_department layout and holds the
 * DepartmentViewModel that drives them. The static inflate and bind factories pass that layout's
 * resource id to the ViewDataBinding helpers and cast the result back to this type. A concrete
 * subclass supplies setVm and does the actual view updates. Callers usually inflate first, then
 * call setVm, then let the binding refresh the views.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.department.DepartmentViewModel;
import com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar;
import com.didi.comlab.dim.common.contact.ui.widget.ContactCheckBox;
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView;

public abstract class ContactFragmentDepartmentBinding extends ViewDataBinding {
  public final LinearLayout checkContainer;

  public final FrameLayout empty;

  public final ProgressBar progressBar;

  public final ContactCheckBox rbCheckAll;

  public final RecyclerView rvContactContent;

  public final RecyclerView rvNavigation;

  public final ContactSearchView searchView;

  public final CommonToolbar toolbar;

  public final TextView tvChooseCount;

  /**
   * Written by the subclass's setVm and returned by getVm; it stays null until setVm runs, and the
   * subclass then binds default values.
   */
  protected DepartmentViewModel mVm;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observable objects this binding can
   * watch at once. The view arguments arrive in the same order as the fields they fill.
   */
  protected ContactFragmentDepartmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout checkContainer, FrameLayout empty, ProgressBar progressBar, ContactCheckBox rbCheckAll,
      RecyclerView rvContactContent, RecyclerView rvNavigation, ContactSearchView searchView,
      CommonToolbar toolbar, TextView tvChooseCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkContainer = checkContainer;
    this.empty = empty;
    this.progressBar = progressBar;
    this.rbCheckAll = rbCheckAll;
    this.rvContactContent = rvContactContent;
    this.rvNavigation = rvNavigation;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.tvChooseCount = tvChooseCount;
  }

  public abstract void setVm(DepartmentViewModel vm);

  public DepartmentViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the app-wide default DataBindingComponent, so callers never have to pass one.
   */
  public static ContactFragmentDepartmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentDepartmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds only while contact_fragment_department maps to a subclass of this type. A
    // layout of another kind would throw ClassCastException here.
    return (ContactFragmentDepartmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_department, root, attachToRoot, component);
  }

  public static ContactFragmentDepartmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentDepartmentBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent and attachToRoot false mean the inflated tree is not attached anywhere; the
    // caller must add binding.getRoot() to a parent itself.
    return (ContactFragmentDepartmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_department, null, false, component);
  }

  public static ContactFragmentDepartmentBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentDepartmentBinding bind(View view,
      Object component) {
    // Binds a view that was already inflated from contact_fragment_department instead of inflating
    // a new one.
    return (ContactFragmentDepartmentBinding)bind(component, view, R.layout.contact_fragment_department);
  }
}
