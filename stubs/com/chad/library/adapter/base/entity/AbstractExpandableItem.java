// Stand-in for com.chad.library.adapter.base.entity.AbstractExpandableItem of
// BaseRecyclerViewAdapterHelper 2.x (not served): an expandable item that keeps its sub items and
// its expanded state (collapsed at first).
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
  protected boolean mExpandable = false;
  protected List<T> mSubItems;

  @Override
  public boolean isExpanded() {
    return mExpandable;
  }

  @Override
  public void setExpanded(boolean expanded) {
    mExpandable = expanded;
  }

  @Override
  public List<T> getSubItems() {
    return mSubItems;
  }
}
