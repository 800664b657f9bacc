// Stand-in for Realm Java's io.realm.RealmObjectChangeListener: told which fields of an object changed.
package io.realm;

public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T t, ObjectChangeSet changeSet);
}
