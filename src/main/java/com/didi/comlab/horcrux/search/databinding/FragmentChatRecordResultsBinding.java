/*
 * Gives typed access to the views of the fragment_chat_record_results layout and holds the
 * FilterChatRecordsListViewModel bound to it. The static inflate and bind methods load the layout
 * through ViewDataBinding and cast the result to this type. The subclass returned fills the view
 * fields in its constructor and implements setVm, which stores the model in mVm so getVm can
 * return it. Each overload without a component argument passes the default component from
 * DataBindingUtil.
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
import com.didi.comlab.horcrux.search.viewmodel.FilterChatRecordsListViewModel;
import com.didi.comlab.horcrux.search.widget.ChatRecordFilterView;
import com.didi.comlab.horcrux.search.widget.SearchDefaultView;

public abstract class FragmentChatRecordResultsBinding extends ViewDataBinding {
  /**
   * Among the three layouts bound in this package, only this one has a chat record filter view.
   */
  @NonNull
  public final ChatRecordFilterView chatRecordFilter;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final CommonRefreshLayout refreshLayout;

  /**
   * Holds a FrameLayout that the layout marks with the id rootView; it is a separate view from the
   * layout's outer root.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SearchDefaultView viewDefault;

  @NonNull
  public final View viewHelp;

  /**
   * Written only by the subclass's setVm and read by executeBindings when values are pushed to the
   * views; stays null until setVm is first called.
   */
  protected FilterChatRecordsListViewModel mVm;

  /**
   * Receives views that the subclass has already found. _localFieldCount sets how many observable
   * slots the base class tracks; the subclass passes one, for the view model.
   */
  protected FragmentChatRecordResultsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChatRecordFilterView chatRecordFilter, RecyclerView recycler,
      CommonRefreshLayout refreshLayout, FrameLayout rootView, SearchDefaultView viewDefault,
      View viewHelp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatRecordFilter = chatRecordFilter;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.viewDefault = viewDefault;
    this.viewHelp = viewHelp;
  }

  /**
   * The implementation also listens to the model for change notifications and schedules a rebind,
   * so this call should be made on the binding in use.
   */
  public abstract void setVm(@Nullable FilterChatRecordsListViewModel vm);

  @Nullable
  public FilterChatRecordsListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentChatRecordResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component returned by androidx.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatRecordResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root is not attached and
    // gets no layout params from a parent.
    return (FragmentChatRecordResultsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_record_results, null, false, component);
  }

  @NonNull
  public static FragmentChatRecordResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatRecordResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the same layout id as the other overloads; the cast holds because this layout resolves
    // to a subclass of this type.
    return (FragmentChatRecordResultsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_record_results, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatRecordResultsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, so no new view tree is created.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatRecordResultsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Uses the layout id to select the binding class before casting to this type.
    return (FragmentChatRecordResultsBinding)bind(component, view, R.layout.fragment_chat_record_results);
  }
}
