// Stand-in for Realm Java's io.realm.RealmModel (Realm's storage runs on Android's native library
// only): the marker interface of the classes that the in-memory store (RealmStore) keeps.
package io.realm;

public interface RealmModel {
}
