package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.contact.HintSideBar;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.channel.viewmodel.ChannelChooseMemberViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

/**
 * Binding for the channel member chooser layout with a search bar, list, side index and confirm
 * bar.
 */
@SuppressWarnings("unchecked")
public abstract class HorcruxChatActivityChannelChooseMemberBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout bottomWrapper;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final CheckBox itemCheckbox;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout llChooseAll;

  @NonNull
  public final RecyclerView rvMember;

  @NonNull
  public final SearchBarView searchBar;

  @NonNull
  public final HintSideBar slideBar;

  @NonNull
  public final CommonToolbar toolBar;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final View viewLine;

  /**
   * Holds the last view model passed to setVm; null until one is set.
   */
  protected ChannelChooseMemberViewModel mVm;

  /**
   * Argument order must match the field order; several arguments share TextView or View types, so
   * a swap still compiles.
   */
  protected HorcruxChatActivityChannelChooseMemberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomWrapper, TextView btnConfirm,
      CheckBox itemCheckbox, TextView itemName, LinearLayout llChooseAll, RecyclerView rvMember,
      SearchBarView searchBar, HintSideBar slideBar, CommonToolbar toolBar,
      TextView tvSelectedCount, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomWrapper = bottomWrapper;
    this.btnConfirm = btnConfirm;
    this.itemCheckbox = itemCheckbox;
    this.itemName = itemName;
    this.llChooseAll = llChooseAll;
    this.rvMember = rvMember;
    this.searchBar = searchBar;
    this.slideBar = slideBar;
    this.toolBar = toolBar;
    this.tvSelectedCount = tvSelectedCount;
    this.viewLine = viewLine;
  }

  public abstract void setVm(@Nullable ChannelChooseMemberViewModel vm);

  @Nullable
  public ChannelChooseMemberViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default binding component from DataBindingUtil.getDefaultComponent(); when attachToRoot is false, root supplies only
   * layout parameters.
   */
  @NonNull
  public static HorcruxChatActivityChannelChooseMemberBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelChooseMemberBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (HorcruxChatActivityChannelChooseMemberBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_choose_member, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent container, so the root's layout parameters are not resolved against
   * any parent.
   */
  @NonNull
  public static HorcruxChatActivityChannelChooseMemberBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelChooseMemberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (HorcruxChatActivityChannelChooseMemberBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_choose_member, null, false, component);
  }

  /**
   * The view must be the root of the horcrux_chat_activity_channel_choose_member layout, or
   * binding fails.
   */
  public static HorcruxChatActivityChannelChooseMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static HorcruxChatActivityChannelChooseMemberBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatActivityChannelChooseMemberBinding)bind(component, view, R.layout.horcrux_chat_activity_channel_choose_member);
  }
}
