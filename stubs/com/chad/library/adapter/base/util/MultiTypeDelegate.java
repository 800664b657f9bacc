// Stand-in for com.chad.library.adapter.base.util.MultiTypeDelegate of BaseRecyclerViewAdapterHelper
// 2.x (not served): tells an adapter each item's view type and each type's layout.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {
  private final SparseIntArray layouts = new SparseIntArray();

  public abstract int getItemType(T item);

  public final int getLayoutId(int viewType) {
    return layouts.get(viewType);
  }

  public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
    layouts.put(type, layoutResId);
    return this;
  }
}
