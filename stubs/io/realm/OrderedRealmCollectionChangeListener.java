// Stand-in for Realm Java's io.realm.OrderedRealmCollectionChangeListener: told which rows of a
// collection were inserted, deleted or changed.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
