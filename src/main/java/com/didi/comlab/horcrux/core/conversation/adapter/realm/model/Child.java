package com.didi.comlab.horcrux.core.conversation.adapter.realm.model;

import io.realm.RealmModel;

/**
 * A row under a Parent of RealmExpandableRecyclerAdapter.
 */
public interface Child extends RealmModel {
}
