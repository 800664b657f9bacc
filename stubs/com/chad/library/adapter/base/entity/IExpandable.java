// Stand-in for com.chad.library.adapter.base.entity.IExpandable of BaseRecyclerViewAdapterHelper 2.x
// (not served): an item that holds sub items, shown below it while it is expanded.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
  boolean isExpanded();

  void setExpanded(boolean expanded);

  List<T> getSubItems();

  /** Depth of the item: 0 for a top item. */
  int getLevel();
}
