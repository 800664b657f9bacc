/*
 * Gives typed access to four views of the contact_fragment_my_channel layout and holds the
 * MyChannelViewModel behind them. The static inflate and bind factories pass that layout's id to
 * the ViewDataBinding helpers and cast the result. A concrete subclass implements setVm and
 * performs the view updates.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.channel.MyChannelViewModel;
import com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar;
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView;

public abstract class ContactFragmentMyChannelBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final RecyclerView rvMyChannel;

  public final ContactSearchView searchView;

  public final CommonToolbar toolbar;

  /**
   * Holds what the subclass's setVm last stored; getVm returns it, or null before any setVm call.
   */
  protected MyChannelViewModel mVm;

  /**
   * _localFieldCount tells ViewDataBinding how many observable objects can be watched. The views
   * arrive in field order.
   */
  protected ContactFragmentMyChannelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, RecyclerView rvMyChannel,
      ContactSearchView searchView, CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.rvMyChannel = rvMyChannel;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  public abstract void setVm(MyChannelViewModel vm);

  public MyChannelViewModel getVm() {
    return mVm;
  }

  public static ContactFragmentMyChannelBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentMyChannelBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds only while contact_fragment_my_channel yields a subclass of this type.
    return (ContactFragmentMyChannelBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_my_channel, root, attachToRoot, component);
  }

  public static ContactFragmentMyChannelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentMyChannelBinding inflate(LayoutInflater inflater,
      Object component) {
    // The inflated tree is left unattached, so the caller must add getRoot() to a parent.
    return (ContactFragmentMyChannelBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_my_channel, null, false, component);
  }

  public static ContactFragmentMyChannelBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentMyChannelBinding bind(View view,
      Object component) {
    // Binds a view already inflated from contact_fragment_my_channel.
    return (ContactFragmentMyChannelBinding)bind(component, view, R.layout.contact_fragment_my_channel);
  }
}
