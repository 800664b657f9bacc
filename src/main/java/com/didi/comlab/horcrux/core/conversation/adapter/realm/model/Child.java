package com.didi.comlab.horcrux.core.conversation.adapter.realm.model;

/**
 * A row under a Parent of RealmExpandableRecyclerAdapter.
 */
public interface Child {
}
