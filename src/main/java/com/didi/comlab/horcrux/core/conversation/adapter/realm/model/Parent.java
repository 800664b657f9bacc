package com.didi.comlab.horcrux.core.conversation.adapter.realm.model;

/**
 * A header row of RealmExpandableRecyclerAdapter: its key names its children's results, and it
 * says whether it starts expanded.
 */
public interface Parent {
    String getKey();

    boolean isExpanded();
}
