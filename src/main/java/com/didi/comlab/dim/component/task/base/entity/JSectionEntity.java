package com.didi.comlab.dim.component.task.base.entity;

/**
 * The item type is derived only from isHeader(), so a subclass picks header or content by that
 * flag alone and cannot supply its own type.
 */
public abstract class JSectionEntity implements SectionEntity {

    // Headers use view type -99, content items -100.
    @Override
    public int getItemType() {
        return isHeader() ? -99 : -100;
    }
}
