// Stand-in for com.chad.library.adapter.base.loadmore.LoadMoreView of BaseRecyclerViewAdapterHelper
// 2.x (not served): the last row of a list that loads more, showing its loading, failed or end
// view after the adapter's load-more state.
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
  public static final int STATUS_DEFAULT = 1;
  public static final int STATUS_LOADING = 2;
  public static final int STATUS_FAIL = 3;
  public static final int STATUS_END = 4;

  private int loadMoreStatus = STATUS_DEFAULT;
  private boolean loadMoreEndGone;

  public void setLoadMoreStatus(int loadMoreStatus) {
    this.loadMoreStatus = loadMoreStatus;
  }

  public int getLoadMoreStatus() {
    return loadMoreStatus;
  }

  public void convert(BaseViewHolder holder) {
    holder.setGone(getLoadingViewId(),
        loadMoreStatus == STATUS_LOADING || loadMoreStatus == STATUS_DEFAULT);
    holder.setGone(getLoadFailViewId(), loadMoreStatus == STATUS_FAIL);
    if (getLoadEndViewId() != 0) {
      holder.setGone(getLoadEndViewId(), loadMoreStatus == STATUS_END);
    }
  }

  public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
    this.loadMoreEndGone = loadMoreEndGone;
  }

  public final boolean isLoadEndMoreGone() {
    return getLoadEndViewId() == 0 || loadMoreEndGone;
  }

  public abstract int getLayoutId();

  protected abstract int getLoadingViewId();

  protected abstract int getLoadFailViewId();

  protected abstract int getLoadEndViewId();
}
