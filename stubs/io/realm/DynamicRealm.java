// Stand-in for Realm Java's io.realm.DynamicRealm: the handle that a RealmMigration gets, through
// which it reshapes the schema of the in-memory RealmStore being opened.
package io.realm;

public class DynamicRealm {
    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    public long getVersion() {
        return store.schemaVersion;
    }
}
