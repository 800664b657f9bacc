/*
 * Holds typed references to the group-files screen's toolbar, swipe-refresh container and list,
 * plus the view model bound to it. A caller gets an instance through inflate or bind. Each of
 * these resolves the same layout resource through ViewDataBinding and casts the result to this
 * type. The overloads without a component argument pass DataBindingUtil's default component to the
 * longer ones. Storing a model through setVm is left to the subclass, which also decides when the
 * toolbar is refreshed. getVm only reads the stored field.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.GroupFilesListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityGroupFilesListBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Last model passed to setVm; null until the subclass assigns one, and getVm returns it as is.
   */
  protected GroupFilesListViewModel mVm;

  protected HorcruxChatActivityGroupFilesListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
      CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable GroupFilesListViewModel vm);

  @Nullable
  public GroupFilesListViewModel getVm() {

    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityGroupFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {

    // Passes the default component so the four-argument overload does the inflation. With
    // attachToRoot true the view is added to root; otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {

    return (HorcruxChatActivityGroupFilesListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_files_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivityGroupFilesListBinding inflate(
      @NonNull LayoutInflater inflater) {

    // No parent is given here: the two-argument overload inflates with a null root and
    // attachToRoot false, so the caller must add the returned root view itself.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {

    return (HorcruxChatActivityGroupFilesListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_files_list, null, false, bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivityGroupFilesListBinding bind(@NonNull View view) {

    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupFilesListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {

    // Wraps an already inflated view; the cast holds because the lookup is keyed on this layout's
    // resource id.
    return (HorcruxChatActivityGroupFilesListBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_group_files_list);
  }
}
