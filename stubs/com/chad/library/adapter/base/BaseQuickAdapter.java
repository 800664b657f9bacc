// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter of BaseRecyclerViewAdapterHelper 2.x
// (only 3.x and later are served, with another API): a RecyclerView adapter over a list of items
// (mData) with one layout (or one a view type), a header row and a footer row that hold the views
// added to them, a load-more row at the end that asks for the next page when it is bound, and
// item, item-child and long-click listeners that get the item's index in mData.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The rows are, in order: the header row (0 or 1), one row per item of mData, the footer row (0 or
 * 1) and the load-more row (0 or 1). Every notify call turns a data index into a row by adding
 * getHeaderLayoutCount, so with one header, 3 items, no footer and load-more on there are 5 rows,
 * and the load-more row is row 4. Binding the last row in STATUS_DEFAULT sets STATUS_LOADING and
 * asks the listener for a page. No further request is made until loadMoreComplete, setNewData or a
 * click after loadMoreFail sets STATUS_DEFAULT again.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
  public static final int HEADER_VIEW = 0x00000111;
  public static final int LOADING_VIEW = 0x00000222;
  public static final int FOOTER_VIEW = 0x00000333;

  protected Context mContext;
  protected int mLayoutResId;
  protected LayoutInflater mLayoutInflater;
  protected List<T> mData;

  private LinearLayout mHeaderLayout;
  private LinearLayout mFooterLayout;
  private RecyclerView mRecyclerView;
  /**
   * This field starts null in this stub, so no load-more row appears until setLoadMoreView is
   * called. In the library's 2.x adapter it starts as a SimpleLoadMoreView.
   */
  private LoadMoreView mLoadMoreView;
  private RequestLoadMoreListener mRequestLoadMoreListener;
  private boolean mLoadMoreEnable;
  private boolean mNextLoadEnable;
  private boolean mLoading;
  private OnItemClickListener mOnItemClickListener;
  private OnItemLongClickListener mOnItemLongClickListener;
  private OnItemChildClickListener mOnItemChildClickListener;
  private OnItemChildLongClickListener mOnItemChildLongClickListener;
  private SpanSizeLookup mSpanSizeLookup;
  private boolean mHeaderViewAsFlow;
  private boolean mFooterViewAsFlow;

  public BaseQuickAdapter(int layoutResId, List<T> data) {
    mData = data == null ? new ArrayList<>() : data;
    if (layoutResId != 0) {
      mLayoutResId = layoutResId;
    }
  }

  public BaseQuickAdapter(List<T> data) {
    this(0, data);
  }

  public BaseQuickAdapter(int layoutResId) {
    this(layoutResId, null);
  }

  protected abstract void convert(K helper, T item);

  // ---- data

  @NonNull
  public List<T> getData() {
    return mData;
  }

  public T getItem(int position) {
    return position >= 0 && position < mData.size() ? mData.get(position) : null;
  }

  public void setNewData(List<T> data) {
    mData = data == null ? new ArrayList<>() : data;
    if (mRequestLoadMoreListener != null) {
      mNextLoadEnable = true;
      mLoadMoreEnable = true;
      mLoading = false;
      if (mLoadMoreView != null) mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }
    notifyDataSetChanged();
  }

  public void replaceData(Collection<? extends T> data) {
    if (data != mData) {
      mData.clear();
      mData.addAll(data);
    }
    notifyDataSetChanged();
  }

  public void setData(int index, T data) {
    mData.set(index, data);
    notifyItemChanged(index + getHeaderLayoutCount());
  }

  public void addData(T data) {
    mData.add(data);
    notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
  }

  public void addData(int position, T data) {
    mData.add(position, data);
    notifyItemInserted(position + getHeaderLayoutCount());
  }

  public void addData(Collection<? extends T> newData) {
    int start = mData.size();
    mData.addAll(newData);
    notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
  }

  public void addData(int position, Collection<? extends T> newData) {
    mData.addAll(position, newData);
    notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
  }

  public void remove(int position) {
    mData.remove(position);
    int row = position + getHeaderLayoutCount();
    notifyItemRemoved(row);
    notifyItemRangeChanged(row, mData.size() - position);
  }

  // ---- header and footer rows

  public int addHeaderView(View header) {
    return addHeaderView(header, -1, LinearLayout.VERTICAL);
  }

  /** Adds the view at index (-1: last) of the header row, laid out in the given orientation. */
  public int addHeaderView(View header, int index, int orientation) {
    if (mHeaderLayout == null) {
      mHeaderLayout = newRowLayout(header.getContext());
    }
    mHeaderLayout.setOrientation(orientation);
    index = index < 0 || index > mHeaderLayout.getChildCount() ? mHeaderLayout.getChildCount() : index;
    mHeaderLayout.addView(header, index);
    if (mHeaderLayout.getChildCount() == 1) {
      notifyItemInserted(0);
    }
    return index;
  }

  public int addFooterView(View footer) {
    return addFooterView(footer, -1, LinearLayout.VERTICAL);
  }

  /** Adds the view at index (-1: last) of the footer row, laid out in the given orientation. */
  public int addFooterView(View footer, int index, int orientation) {
    if (mFooterLayout == null) {
      mFooterLayout = newRowLayout(footer.getContext());
    }
    mFooterLayout.setOrientation(orientation);
    index = index < 0 || index > mFooterLayout.getChildCount() ? mFooterLayout.getChildCount() : index;
    mFooterLayout.addView(footer, index);
    if (mFooterLayout.getChildCount() == 1) {
      notifyItemInserted(getHeaderLayoutCount() + mData.size());
    }
    return index;
  }

  public LinearLayout getHeaderLayout() {
    return mHeaderLayout;
  }

  public LinearLayout getFooterLayout() {
    return mFooterLayout;
  }

  /** With true, the header row takes one cell of a grid instead of the whole row. */
  public void setHeaderViewAsFlow(boolean headerViewAsFlow) {
    mHeaderViewAsFlow = headerViewAsFlow;
  }

  public boolean isHeaderViewAsFlow() {
    return mHeaderViewAsFlow;
  }

  /** With true, the footer row takes one cell of a grid instead of the whole row. */
  public void setFooterViewAsFlow(boolean footerViewAsFlow) {
    mFooterViewAsFlow = footerViewAsFlow;
  }

  public boolean isFooterViewAsFlow() {
    return mFooterViewAsFlow;
  }

  /** Removes the view from the footer row; the row itself goes once it is empty. */
  public void removeFooterView(View footer) {
    if (getFooterLayoutCount() == 0) {
      return;
    }
    mFooterLayout.removeView(footer);
    if (mFooterLayout.getChildCount() == 0) {
      notifyItemRemoved(getHeaderLayoutCount() + mData.size());
    }
  }

  public void removeAllHeaderView() {
    if (getHeaderLayoutCount() == 0) {
      return;
    }
    mHeaderLayout.removeAllViews();
    notifyItemRemoved(0);
  }

  public void removeAllFooterView() {
    if (getFooterLayoutCount() == 0) {
      return;
    }
    mFooterLayout.removeAllViews();
    notifyItemRemoved(getHeaderLayoutCount() + mData.size());
  }

  public int getHeaderLayoutCount() {
    return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
  }

  public int getFooterLayoutCount() {
    return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
  }

  private static LinearLayout newRowLayout(Context context) {
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setLayoutParams(new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return layout;
  }

  // ---- load more

  public void setLoadMoreView(LoadMoreView loadMoreView) {
    mLoadMoreView = loadMoreView;
  }

  public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
    mRequestLoadMoreListener = requestLoadMoreListener;
    mNextLoadEnable = true;
    mLoadMoreEnable = true;
    mLoading = false;
  }

  public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener,
      RecyclerView recyclerView) {
    setOnLoadMoreListener(requestLoadMoreListener);
    if (mRecyclerView == null) {
      mRecyclerView = recyclerView;
    }
  }

  /** 1 while a listener is set, loading more is on, the end is not reached and there are items. */
  public int getLoadMoreViewCount() {
    if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mLoadMoreView == null) {
      return 0;
    }
    if (!mNextLoadEnable && mLoadMoreView.isLoadEndMoreGone()) {
      return 0;
    }
    return mData.isEmpty() ? 0 : 1;
  }

  /** The adapter position of the load-more row: after the header, the data and the footer. */
  public int getLoadMoreViewPosition() {
    return loadMoreRow();
  }

  private int loadMoreRow() {
    return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
  }

  public boolean isLoading() {
    return mLoading;
  }

  public void setEnableLoadMore(boolean enable) {
    int before = getLoadMoreViewCount();
    mLoadMoreEnable = enable;
    int after = getLoadMoreViewCount();
    if (before == 1 && after == 0) {
      notifyItemRemoved(loadMoreRow());
    } else if (before == 0 && after == 1) {
      mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
      notifyItemInserted(loadMoreRow());
    }
  }

  public void loadMoreComplete() {
    if (getLoadMoreViewCount() == 0) {
      return;
    }
    mLoading = false;
    mNextLoadEnable = true;
    mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    notifyItemChanged(loadMoreRow());
  }

  public void loadMoreEnd() {
    loadMoreEnd(false);
  }

  /** No more pages: the end view shows, or with gone the load-more row goes away. */
  public void loadMoreEnd(boolean gone) {
    if (getLoadMoreViewCount() == 0) {
      return;
    }
    mLoading = false;
    mNextLoadEnable = false;
    mLoadMoreView.setLoadMoreEndGone(gone);
    if (gone) {
      notifyItemRemoved(loadMoreRow());
    } else {
      mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
      notifyItemChanged(loadMoreRow());
    }
  }

  public void loadMoreFail() {
    if (getLoadMoreViewCount() == 0) {
      return;
    }
    mLoading = false;
    mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    notifyItemChanged(loadMoreRow());
  }

  /** Turns loading more off while the items do not fill the list, so it never asks for a page. */
  public void disableLoadMoreIfNotFullPage() {
    setEnableLoadMore(false);
    RecyclerView recyclerView = mRecyclerView;
    if (recyclerView == null
        || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
      return;
    }
    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
    recyclerView.post(() -> {
      if (manager.findFirstCompletelyVisibleItemPosition() > 0
          || manager.findLastCompletelyVisibleItemPosition() + 1 < getItemCount()) {
        setEnableLoadMore(true);
      }
    });
  }

  private void askForMore(int position) {
    if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1
        || mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
      return;
    }
    mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
    if (!mLoading) {
      mLoading = true;
      // after the pass that binds the row, as the listener changes the list
      new Handler(Looper.getMainLooper()).post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
    }
  }

  // ---- the RecyclerView adapter

  public void bindToRecyclerView(RecyclerView recyclerView) {
    mRecyclerView = recyclerView;
    recyclerView.setAdapter(this);
  }

  public RecyclerView getRecyclerView() {
    return mRecyclerView;
  }

  /** The view viewId of the row laid out at position, or null when that row is not on screen. */
  public View getViewByPosition(int position, int viewId) {
    if (mRecyclerView == null) {
      return null;
    }
    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
    return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    if (mRecyclerView == null) {
      mRecyclerView = recyclerView;
    }
    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      GridLayoutManager grid = (GridLayoutManager) manager;
      grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          int type = getItemViewType(position);
          if (type == HEADER_VIEW && mHeaderViewAsFlow) {
            return 1;
          }
          if (type == FOOTER_VIEW && mFooterViewAsFlow) {
            return 1;
          }
          if (isFixedViewType(type)) {
            return grid.getSpanCount();
          }
          return mSpanSizeLookup == null ? 1
              : mSpanSizeLookup.getSpanSize(grid, position - getHeaderLayoutCount());
        }
      });
    }
  }

  public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
    mSpanSizeLookup = spanSizeLookup;
  }

  protected boolean isFixedViewType(int type) {
    return type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
  }

  @Override
  public int getItemCount() {
    return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount()
        + getLoadMoreViewCount();
  }

  @Override
  public int getItemViewType(int position) {
    int headers = getHeaderLayoutCount();
    if (position < headers) {
      return HEADER_VIEW;
    }
    int index = position - headers;
    if (index < mData.size()) {
      return getDefItemViewType(index);
    }
    return index - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
  }

  protected int getDefItemViewType(int position) {
    return mMultiTypeDelegate == null ? 0 : mMultiTypeDelegate.getItemType(mData.get(position));
  }

  private com.chad.library.adapter.base.util.MultiTypeDelegate<T> mMultiTypeDelegate;

  /** Item view types and their layouts come from the delegate. */
  public void setMultiTypeDelegate(com.chad.library.adapter.base.util.MultiTypeDelegate<T> multiTypeDelegate) {
    mMultiTypeDelegate = multiTypeDelegate;
  }

  public com.chad.library.adapter.base.util.MultiTypeDelegate<T> getMultiTypeDelegate() {
    return mMultiTypeDelegate;
  }

  /** Whether the item can be expanded (IExpandable). */
  public boolean isExpandable(T item) {
    return item instanceof com.chad.library.adapter.base.entity.IExpandable;
  }

  /**
   * Index in the data of the item's parent: the nearest expandable item above it of a lower level
   * (any expandable item above a plain item); the item's own index at level 0; -1 when none.
   */
  public int getParentPosition(T item) {
    int position = mData.indexOf(item);
    if (position < 0) {
      return -1;
    }
    int level = item instanceof com.chad.library.adapter.base.entity.IExpandable
        ? ((com.chad.library.adapter.base.entity.IExpandable<?>) item).getLevel() : Integer.MAX_VALUE;
    if (level == 0) {
      return position;
    }
    for (int i = position; i >= 0; i--) {
      T temp = mData.get(i);
      if (temp instanceof com.chad.library.adapter.base.entity.IExpandable
          && ((com.chad.library.adapter.base.entity.IExpandable<?>) temp).getLevel() < level) {
        return i;
      }
    }
    return -1;
  }

  @NonNull
  @Override
  public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    mContext = parent.getContext();
    mLayoutInflater = LayoutInflater.from(mContext);
    K holder;
    switch (viewType) {
      case LOADING_VIEW:
        holder = createBaseViewHolder(getItemView(mLoadMoreView.getLayoutId(), parent));
        holder.itemView.setOnClickListener(v -> {
          if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemChanged(loadMoreRow());
          }
        });
        break;
      case HEADER_VIEW:
        holder = createBaseViewHolder(detached(mHeaderLayout));
        break;
      case FOOTER_VIEW:
        holder = createBaseViewHolder(detached(mFooterLayout));
        break;
      default:
        holder = onCreateDefViewHolder(parent, viewType);
        bindViewClickListener(holder);
    }
    holder.setAdapter(this);
    return holder;
  }

  private static View detached(View view) {
    if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    return view;
  }

  private void bindViewClickListener(K holder) {
    View view = holder.itemView;
    view.setOnClickListener(v -> {
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(this, v, holder.itemPosition());
      }
    });
    view.setOnLongClickListener(v -> mOnItemLongClickListener != null
        && mOnItemLongClickListener.onItemLongClick(this, v, holder.itemPosition()));
  }

  protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
    if (mMultiTypeDelegate != null) {
      return createBaseViewHolder(parent, mMultiTypeDelegate.getLayoutId(viewType));
    }
    return createBaseViewHolder(parent, mLayoutResId);
  }

  protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
    return createBaseViewHolder(getItemView(layoutResId, parent));
  }

  protected View getItemView(int layoutResId, ViewGroup parent) {
    return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
  }

  /** Makes the adapter's own holder class K when it names one with a (View) constructor. */
  @SuppressWarnings("unchecked")
  protected K createBaseViewHolder(View view) {
    Class<?> holderClass = holderClass();
    if (holderClass != null && holderClass != BaseViewHolder.class) {
      try {
        Constructor<?> constructor;
        if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
          constructor = holderClass.getDeclaredConstructor(getClass(), View.class);
          constructor.setAccessible(true);
          return (K) constructor.newInstance(this, view);
        }
        constructor = holderClass.getDeclaredConstructor(View.class);
        constructor.setAccessible(true);
        return (K) constructor.newInstance(view);
      } catch (ReflectiveOperationException noSuchConstructor) {
        // falls back to the plain holder
      }
    }
    return (K) new BaseViewHolder(view);
  }

  private Class<?> holderClass() {
    for (Class<?> type = getClass(); type != null && type != Object.class;
        type = type.getSuperclass()) {
      Type generic = type.getGenericSuperclass();
      if (generic instanceof ParameterizedType) {
        for (Type argument : ((ParameterizedType) generic).getActualTypeArguments()) {
          if (argument instanceof Class
              && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
            return (Class<?>) argument;
          }
        }
      }
    }
    return null;
  }

  @Override
  public void onBindViewHolder(@NonNull K holder, int position) {
    askForMore(position);
    switch (holder.getItemViewType()) {
      case LOADING_VIEW:
        mLoadMoreView.convert(holder);
        break;
      case HEADER_VIEW:
      case FOOTER_VIEW:
        break;
      default:
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }
  }

  /** A change with a payload rebinds only what convertPayloads names; without one, the whole row. */
  @Override
  public void onBindViewHolder(@NonNull K holder, int position, @NonNull List<Object> payloads) {
    int type = holder.getItemViewType();
    if (payloads.isEmpty() || type == LOADING_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW) {
      onBindViewHolder(holder, position);
    } else {
      convertPayloads(holder, getItem(position - getHeaderLayoutCount()), payloads);
    }
  }

  protected void convertPayloads(K helper, T item, List<Object> payloads) {
  }

  // ---- listeners

  public void setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  public final OnItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public void setOnItemLongClickListener(OnItemLongClickListener listener) {
    mOnItemLongClickListener = listener;
  }

  public void setOnItemChildClickListener(OnItemChildClickListener listener) {
    mOnItemChildClickListener = listener;
  }

  public final OnItemChildClickListener getOnItemChildClickListener() {
    return mOnItemChildClickListener;
  }

  public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
    mOnItemChildLongClickListener = listener;
  }

  public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
    return mOnItemChildLongClickListener;
  }

  public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);
  }

  public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
  }

  public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
  }

  public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
  }

  public interface RequestLoadMoreListener {
    void onLoadMoreRequested();
  }

  public interface SpanSizeLookup {
    int getSpanSize(GridLayoutManager gridLayoutManager, int position);
  }
}
