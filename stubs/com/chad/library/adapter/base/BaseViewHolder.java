// Stand-in for com.chad.library.adapter.base.BaseViewHolder of BaseRecyclerViewAdapterHelper 2.x
// (only 3.x and later are served, with another API): a view holder that caches its views by id,
// sets them in chains, and passes clicks on the views given to addOnClickListener to its
// adapter's child click listener.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
  private final SparseArray<View> views = new SparseArray<>();
  private BaseQuickAdapter<?, ?> adapter;

  public BaseViewHolder(View view) {
    super(view);
  }

  BaseViewHolder setAdapter(BaseQuickAdapter<?, ?> adapter) {
    this.adapter = adapter;
    return this;
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T getView(int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }

  public View getConvertView() {
    return itemView;
  }

  public BaseViewHolder setText(int viewId, CharSequence value) {
    TextView view = getView(viewId);
    view.setText(value);
    return this;
  }

  public BaseViewHolder setText(int viewId, int strId) {
    TextView view = getView(viewId);
    view.setText(strId);
    return this;
  }

  public BaseViewHolder setTextColor(int viewId, int textColor) {
    TextView view = getView(viewId);
    view.setTextColor(textColor);
    return this;
  }

  public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
    getView(viewId).setBackgroundResource(backgroundRes);
    return this;
  }

  public BaseViewHolder setImageResource(int viewId, int imageResId) {
    ImageView view = getView(viewId);
    view.setImageResource(imageResId);
    return this;
  }

  /** Shows the view when visible is true, else takes it out of the layout (GONE). */
  public BaseViewHolder setGone(int viewId, boolean visible) {
    getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }

  /** Shows the view when visible is true, else hides it keeping its room (INVISIBLE). */
  public BaseViewHolder setVisible(int viewId, boolean visible) {
    getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    return this;
  }

  public BaseViewHolder setChecked(int viewId, boolean checked) {
    View view = getView(viewId);
    if (view instanceof Checkable) {
      ((Checkable) view).setChecked(checked);
    }
    return this;
  }

  public BaseViewHolder setEnabled(int viewId, boolean enable) {
    getView(viewId).setEnabled(enable);
    return this;
  }

  public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
    getView(viewId).setOnClickListener(listener);
    return this;
  }

  /** Clicks on these views go to the adapter's OnItemChildClickListener with this row's item. */
  public BaseViewHolder addOnClickListener(int... viewIds) {
    for (int viewId : viewIds) {
      View view = getView(viewId);
      if (view == null) {
        continue;
      }
      view.setClickable(true);
      view.setOnClickListener(v -> {
        if (adapter != null && adapter.getOnItemChildClickListener() != null) {
          adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, itemPosition());
        }
      });
    }
    return this;
  }

  /** The item's index in the adapter's data: the row's position less the header row. */
  int itemPosition() {
    int headers = adapter == null ? 0 : adapter.getHeaderLayoutCount();
    return Math.max(getLayoutPosition() - headers, 0);
  }
}
