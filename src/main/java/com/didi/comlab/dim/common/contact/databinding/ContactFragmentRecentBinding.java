/*
 * Gives typed access to six views of the contact_fragment_recent layout and holds the
 * RecentViewModel behind them. The static inflate and bind factories pass that layout's resource
 * id to the ViewDataBinding helpers and cast the result to this type. Updating the views and
 * storing the view model are left to a subclass through the abstract setVm.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.recent.RecentViewModel;
import com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar;
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView;

public abstract class ContactFragmentRecentBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final RecyclerView rvLatestMember;

  public final RecyclerView rvNavigation;

  public final ContactSearchView searchView;

  public final CommonToolbar toolbar;

  public final TextView tvRecent;

  /**
   * Filled by the subclass's setVm and read back by getVm; it is null until setVm is called.
   */
  protected RecentViewModel mVm;

  /**
   * _localFieldCount sizes the observer slots inside ViewDataBinding. The six views fill the
   * fields in argument order, so a concrete subclass must pass them in this order.
   */
  protected ContactFragmentRecentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView rvLatestMember, RecyclerView rvNavigation,
      ContactSearchView searchView, CommonToolbar toolbar, TextView tvRecent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.rvLatestMember = rvLatestMember;
    this.rvNavigation = rvNavigation;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.tvRecent = tvRecent;
  }

  public abstract void setVm(RecentViewModel vm);

  public RecentViewModel getVm() {
    return mVm;
  }

  public static ContactFragmentRecentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Supplies the default DataBindingComponent and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentRecentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast is sound only while contact_fragment_recent maps to a subclass of this type;
    // otherwise it throws ClassCastException.
    return (ContactFragmentRecentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_recent, root, attachToRoot, component);
  }

  public static ContactFragmentRecentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentRecentBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent and no attach, so the caller is responsible for placing getRoot() in the view
    // hierarchy.
    return (ContactFragmentRecentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_recent, null, false, component);
  }

  public static ContactFragmentRecentBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentRecentBinding bind(View view,
      Object component) {
    // Attaches a binding to a view already inflated from contact_fragment_recent instead of
    // creating new views.
    return (ContactFragmentRecentBinding)bind(component, view, R.layout.contact_fragment_recent);
  }
}
