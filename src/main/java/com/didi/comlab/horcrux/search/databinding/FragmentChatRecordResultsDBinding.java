/*
 * Gives typed access to the views of the fragment_chat_record_results_d layout and holds the
 * ChatRecordsListViewModel bound to it. The static inflate and bind methods load that layout
 * through ViewDataBinding and cast the result to this type. The subclass they return assigns the
 * view fields and implements setVm, which stores the model in mVm so getVm can return it. The
 * overloads without a component argument pass DataBindingUtil's default component.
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
import com.didi.comlab.horcrux.search.viewmodel.ChatRecordsListViewModel;
import com.didi.comlab.horcrux.search.widget.SearchDefaultView;

/**
 * Has the same view fields as the filtered chat-record binding except for the filter view.
 */
public abstract class FragmentChatRecordResultsDBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final CommonRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SearchDefaultView viewDefault;

  @NonNull
  public final View viewHelp;

  /**
   * Written only by the subclass's setVm and read back by getVm and executeBindings; stays null
   * until setVm is first called.
   */
  protected ChatRecordsListViewModel mVm;

  /**
   * Stores views that the subclass has already found. _localFieldCount is the number of observable
   * slots the base class tracks, and the subclass passes one.
   */
  protected FragmentChatRecordResultsDBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler, CommonRefreshLayout refreshLayout,
      FrameLayout rootView, SearchDefaultView viewDefault, View viewHelp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.viewDefault = viewDefault;
    this.viewHelp = viewHelp;
  }

  /**
   * The implementation also observes the model and schedules a rebind, so the new values reach the
   * views on the next binding pass.
   */
  public abstract void setVm(@Nullable ChatRecordsListViewModel vm);

  @Nullable
  public ChatRecordsListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentChatRecordResultsDBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component returned by androidx.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatRecordResultsDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent with attachToRoot false, so the returned root stays detached and gets no
    // layout params from a parent.
    return (FragmentChatRecordResultsDBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_record_results_d, null, false, component);
  }

  @NonNull
  public static FragmentChatRecordResultsDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatRecordResultsDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true; the returned binding is the same either
    // way.
    return (FragmentChatRecordResultsDBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_record_results_d, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatRecordResultsDBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatRecordResultsDBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding class, and the cast to this type depends on that id
    // matching the layout.
    return (FragmentChatRecordResultsDBinding)bind(component, view, R.layout.fragment_chat_record_results_d);
  }
}
