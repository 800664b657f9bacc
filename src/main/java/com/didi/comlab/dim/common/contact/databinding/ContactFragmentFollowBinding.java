/*
 * Gives typed access to four views of the contact_fragment_follow layout and holds the
 * FollowViewModel behind them. The static inflate and bind factories resolve that layout through
 * the ViewDataBinding helpers and cast the result to this type. A concrete subclass implements
 * setVm and updates the views.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.follow.FollowViewModel;
import com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar;
import com.didi.comlab.dim.common.widget.contact.HintSideBar;

public abstract class ContactFragmentFollowBinding extends ViewDataBinding {
  public final HintSideBar hintSideBar;

  public final ProgressBar loadingView;

  public final RecyclerView rvFollow;

  public final CommonToolbar toolbar;

  /**
   * Set only through the subclass's setVm and returned by getVm; it is null until then.
   */
  protected FollowViewModel mVm;

  /**
   * _localFieldCount sizes the observer slots in ViewDataBinding. The views fill the fields in
   * argument order.
   */
  protected ContactFragmentFollowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HintSideBar hintSideBar, ProgressBar loadingView, RecyclerView rvFollow,
      CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hintSideBar = hintSideBar;
    this.loadingView = loadingView;
    this.rvFollow = rvFollow;
    this.toolbar = toolbar;
  }

  public abstract void setVm(FollowViewModel vm);

  public FollowViewModel getVm() {
    return mVm;
  }

  public static ContactFragmentFollowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentFollowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast is valid only while contact_fragment_follow produces a subclass of this type.
    return (ContactFragmentFollowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_follow, root, attachToRoot, component);
  }

  public static ContactFragmentFollowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentFollowBinding inflate(LayoutInflater inflater,
      Object component) {
    // Nothing is attached: the caller places getRoot() into a parent.
    return (ContactFragmentFollowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_follow, null, false, component);
  }

  public static ContactFragmentFollowBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentFollowBinding bind(View view,
      Object component) {
    // Wraps an existing view inflated from contact_fragment_follow rather than inflating a new
    // one.
    return (ContactFragmentFollowBinding)bind(component, view, R.layout.contact_fragment_follow);
  }
}
