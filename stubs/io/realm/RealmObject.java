// Stand-in for Realm Java's io.realm.RealmObject (Realm's storage runs on Android's native library
// only): the base class of the models that the in-memory RealmStore keeps. An object is managed
// once copied into a store, and invalid once deleted from it.
package io.realm;

import java.util.List;

public abstract class RealmObject implements RealmModel {
    transient RealmStore realmStore;
    transient boolean realmDeleted;

    static RealmStore storeOf(RealmModel model) {
        return model instanceof RealmObject ? ((RealmObject) model).realmStore : null;
    }

    public Realm getRealm() {
        return getRealm(this);
    }

    public static Realm getRealm(RealmModel model) {
        RealmStore store = storeOf(model);
        if (store == null) {
            throw new IllegalStateException("This object is unmanaged and has no Realm.");
        }
        return Realm.handleOf(store);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        // Never checks whether the Realm is closed, unlike Realm, which also gives false for a
        // managed object whose Realm was closed.
        return object != null && !(object instanceof RealmObject && ((RealmObject) object).realmDeleted);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        RealmStore store = storeOf(object);
        return store != null && !((RealmObject) object).realmDeleted;
    }

    public final boolean isLoaded() {
        return true;
    }

    public static <E extends RealmModel> boolean isLoaded(E object) {
        return true;
    }

    public final boolean load() {
        return true;
    }

    public static <E extends RealmModel> boolean load(E object) {
        return true;
    }

    public final boolean isFrozen() {
        // Always false in this stub, which has no freeze(); in Realm, objects taken from a frozen
        // Realm report true.
        return false;
    }

    public static <E extends RealmModel> boolean isFrozen(E object) {
        return false;
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmStore store = storeOf(object);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (((RealmObject) object).realmDeleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.delete(object);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        addChangeListener((E) this, listener);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        addChangeListener((E) this, listener);
    }

    public static <E extends RealmModel> void addChangeListener(E object, RealmObjectChangeListener<E> listener) {
        listen(object, listener, listener);
    }

    @SuppressWarnings("unchecked")
    public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
        listen(object, listener, (RealmObjectChangeListener<E>) (o, changes) -> listener.onChange(o));
    }

    private static <E extends RealmModel> void listen(E object, Object key, RealmObjectChangeListener<E> call) {
        if (object == null || key == null) {
            throw new IllegalArgumentException("Object and listener should not be null");
        }
        RealmStore store = storeOf(object);
        if (store == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        store.addNotifier(new RealmStore.Notifier(object, key) {
            private Object[] last = RealmStore.fingerprint(object);
            private boolean gone;

            @Override
            void check() {
                if (gone) {
                    return;
                }
                if (((RealmObject) object).realmDeleted) {
                    gone = true;
                    call.onChange(object, new ObjectChangeSet(true, new String[0]));
                    return;
                }
                Object[] now = RealmStore.fingerprint(object);
                List<String> changed = RealmStore.changedFields(object, last, now);
                last = now;
                if (!changed.isEmpty()) {
                    call.onChange(object, new ObjectChangeSet(false, changed.toArray(new String[0])));
                }
            }
        });
    }

    public final void removeChangeListener(Object listener) {
        removeChangeListener(this, listener);
    }

    public static <E extends RealmModel> void removeChangeListener(E object, Object listener) {
        RealmStore store = storeOf(object);
        // Realm throws IllegalArgumentException for a null listener or an unmanaged object; here
        // an unmanaged object is ignored, and a null listener goes on to removeNotifiers just as
        // removeAllChangeListeners passes it.
        if (store != null) {
            store.removeNotifiers(object, listener);
        }
    }

    public final void removeAllChangeListeners() {
        removeAllChangeListeners(this);
    }

    public static <E extends RealmModel> void removeAllChangeListeners(E object) {
        RealmStore store = storeOf(object);
        if (store != null) {
            store.removeNotifiers(object, null);
        }
    }
}
