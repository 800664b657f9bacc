// Stand-in for com.chad.library.adapter.base.BaseSectionQuickAdapter of
// BaseRecyclerViewAdapterHelper 2.x (not served): a list of SectionEntity items where the headers
// take the section layout and are bound by convertHead, the others the item layout and convert.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
    extends BaseQuickAdapter<T, K> {
  protected static final int SECTION_HEADER_VIEW = 0x00000444;
  protected int mSectionHeadResId;

  public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
    super(layoutResId, data);
    mSectionHeadResId = sectionHeadResId;
  }

  @Override
  protected int getDefItemViewType(int position) {
    T item = getItem(position);
    return item != null && item.isHeader ? SECTION_HEADER_VIEW : 0;
  }

  @Override
  protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
    return viewType == SECTION_HEADER_VIEW
        ? createBaseViewHolder(getItemView(mSectionHeadResId, parent))
        : super.onCreateDefViewHolder(parent, viewType);
  }

  @Override
  protected boolean isFixedViewType(int type) {
    return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
  }

  @Override
  public void onBindViewHolder(K holder, int position) {
    if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
      convertHead(holder, getItem(position - getHeaderLayoutCount()));
    } else {
      super.onBindViewHolder(holder, position);
    }
  }

  protected abstract void convertHead(K helper, T item);
}
