package com.didi.comlab.horcrux.core.conversation.adapter.realm.model;

import io.realm.RealmModel;

/**
 * A header row of RealmExpandableRecyclerAdapter: its key names its children's results, and it
 * says whether it starts expanded.
 */
public interface Parent extends RealmModel {
    String getKey();

    boolean isExpanded();
}
