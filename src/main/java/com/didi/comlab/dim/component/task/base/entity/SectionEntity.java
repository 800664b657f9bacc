package com.didi.comlab.dim.component.task.base.entity;

/**
 * A row of a sectioned list: a header or a content row, each with its item type.
 */
public interface SectionEntity {
    boolean isHeader();

    int getItemType();
}
