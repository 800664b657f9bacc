// Stand-in for Realm Java's io.realm.OrderedRealmCollection: what RealmResults and RealmList share.
package io.realm;

import java.util.List;

/**
 * Unlike Realm's interface, this one declares no createSnapshot() and does not extend
 * RealmCollection.
 */
public interface OrderedRealmCollection<E> extends List<E> {
    E first();

    E first(E defaultValue);

    E last();

    E last(E defaultValue);

    RealmQuery<E> where();

    RealmResults<E> sort(String fieldName);

    RealmResults<E> sort(String fieldName, Sort sortOrder);

    RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders);

    void deleteFromRealm(int location);

    boolean deleteFirstFromRealm();

    boolean deleteLastFromRealm();

    boolean deleteAllFromRealm();

    Number max(String fieldName);

    Number min(String fieldName);

    Number sum(String fieldName);

    double average(String fieldName);

    boolean isValid();

    boolean isManaged();

    boolean isLoaded();

    boolean load();
}
