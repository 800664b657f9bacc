// Stand-in for com.chad.library.adapter.base.entity.SectionEntity of BaseRecyclerViewAdapterHelper
// 2.x (not served): an item of a sectioned list, either a section's header or a content item t.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
  public boolean isHeader;
  public T t;
  public String header;

  public SectionEntity(boolean isHeader, String header) {
    this.isHeader = isHeader;
    this.header = header;
  }

  public SectionEntity(T t) {
    this.isHeader = false;
    this.t = t;
  }
}
