/*
 * Declares the binding for the channel member fragment layout: seven non-null views and a
 * protected ChannelMemberViewModel slot. The views include a search view, a select-all check box,
 * the member list and a side bar, and a subclass constructor sets each one once. Static inflate
 * overloads all reach ViewDataBinding.inflateInternal with
 * R.layout.contact_fragment_channel_member, and bind overloads wrap an existing view. The subclass
 * implements setVm to store and observe the model.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.channel.ChannelMemberViewModel;
import com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar;
import com.didi.comlab.dim.common.contact.ui.widget.ContactCheckBox;
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView;
import com.didi.comlab.dim.common.widget.contact.HintSideBar;

public abstract class ContactFragmentChannelMemberBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cbContainer;

  @NonNull
  public final HintSideBar hintSideBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ContactCheckBox rbCheckAll;

  @NonNull
  public final RecyclerView rvChannelMember;

  @NonNull
  public final ContactSearchView searchView;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Null until the subclass setVm stores a model; getVm hands back whatever is stored, including
   * null.
   */
  protected ChannelMemberViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable objects it can track; the views
   * arrive already cast, so this parameter order must match the order the subclass passes them in.
   */
  protected ContactFragmentChannelMemberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cbContainer, HintSideBar hintSideBar,
      ProgressBar progressBar, ContactCheckBox rbCheckAll, RecyclerView rvChannelMember,
      ContactSearchView searchView, CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbContainer = cbContainer;
    this.hintSideBar = hintSideBar;
    this.progressBar = progressBar;
    this.rbCheckAll = rbCheckAll;
    this.rvChannelMember = rvChannelMember;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable ChannelMemberViewModel vm);

  @Nullable
  public ChannelMemberViewModel getVm() {
    return mVm;
  }

  /**
   * Delegates with the default binding component; attachToParent decides whether the new root is
   * added to parent or parent only lends its layout parameters.
   */
  @NonNull
  public static ContactFragmentChannelMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast is applied to inflateInternal's result, which is typed only as ViewDataBinding.
   */
  @NonNull
  @Deprecated
  public static ContactFragmentChannelMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ContactFragmentChannelMemberBinding) ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_channel_member, parent, attachToParent, component);
  }

  /**
   * Inflates without a parent and without attaching, leaving placement of the root to the caller.
   */
  @NonNull
  public static ContactFragmentChannelMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactFragmentChannelMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ContactFragmentChannelMemberBinding) ViewDataBinding.inflateInternal(inflater, R.layout.contact_fragment_channel_member, null, false, component);
  }

  /**
   * Binds to a view that already holds this layout instead of inflating a new hierarchy, using the
   * default component.
   */
  public static ContactFragmentChannelMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentChannelMemberBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ContactFragmentChannelMemberBinding)bind(component, view, R.layout.contact_fragment_channel_member);
  }
}
