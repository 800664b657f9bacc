// Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity of BaseRecyclerViewAdapterHelper
// 2.x (only 3.x and later are served, with another API): an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
  int getItemType();
}
