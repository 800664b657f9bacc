// Stand-in for com.chad.library.adapter.base.MultipleItemRvAdapter of
// BaseRecyclerViewAdapterHelper 2.x (not served): an adapter whose view types are bound by the
// item providers that registerItemProvider puts in mProviderDelegate; the subclass calls
// finishInitialize once its own fields are set.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder>
    extends BaseQuickAdapter<T, V> {
  protected ProviderDelegate mProviderDelegate;
  private SparseArray<BaseItemProvider> mItemProviders;

  public MultipleItemRvAdapter(List<T> data) {
    super(data);
  }

  public void finishInitialize() {
    mProviderDelegate = new ProviderDelegate();
    registerItemProvider();
    mItemProviders = mProviderDelegate.getItemProviders();
  }

  protected abstract int getViewType(T t);

  public abstract void registerItemProvider();

  @Override
  protected int getDefItemViewType(int position) {
    T item = getItem(position);
    return item == null ? 0 : getViewType(item);
  }

  @Override
  protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
    return createBaseViewHolder(parent, mItemProviders.get(viewType).layout());
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void convert(V helper, T item) {
    BaseItemProvider<T, V> provider = mItemProviders.get(helper.getItemViewType());
    provider.mContext = helper.itemView.getContext();
    provider.mData = mData;
    int position = helper.getLayoutPosition() - getHeaderLayoutCount();
    provider.convert(helper, item, position);
    if (getOnItemClickListener() == null) {
      helper.itemView.setOnClickListener(v -> provider.onClick(helper, item, position));
    }
    // Set even when the adapter has an item long-click listener, unlike the library, which binds
    // the provider's long click only when the adapter has none.
    helper.itemView.setOnLongClickListener(v -> provider.onLongClick(helper, item, position));
  }
}
