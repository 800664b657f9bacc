// Stand-in for Realm Java's io.realm.RealmList (Realm's storage runs on Android's native library
// only): a list field of a model. Unmanaged it is a plain list; once its owner is in the in-memory
// RealmStore, a model added to it is copied into the store first, as Realm does.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    transient RealmStore store;
    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        items.addAll(Arrays.asList(objects));
    }

    void addDirect(E item) {
        items.add(item);
    }

    @SuppressWarnings("unchecked")
    private E adopt(E item) {
        if (store != null && item instanceof RealmModel && !store.isManaged(item)) {
            return (E) store.copyIn(item, true);
        }
        return item;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E element) {
        return items.set(location, adopt(element));
    }

    @Override
    public void add(int location, E element) {
        items.add(location, adopt(element));
        modCount++;
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    public void move(int oldPos, int newPos) {
        items.add(newPos, items.remove(oldPos));
    }

    @Override
    public boolean isManaged() {
        return store != null;
    }

    @Override
    public boolean isValid() {
        // Always true in this stub; Realm gives false for a managed list once its Realm is closed
        // or its owning object is deleted.
        return true;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean load() {
        return true;
    }

    @Override
    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    @Override
    public E first(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    @Override
    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }

    @Override
    public E last(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(items.size() - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RealmQuery<E> where() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        Class<E> clazz = items.isEmpty() ? null : (Class<E>) items.get(0).getClass();
        return RealmQuery.ofList(null, store, clazz, () -> new ArrayList<>(items));
    }

    @Override
    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    @Override
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    @Override
    public void deleteFromRealm(int location) {
        // Realm throws UnsupportedOperationException for an unmanaged list; this stub removes the
        // element first and only then gets IllegalArgumentException from
        // RealmObject.deleteFromRealm.
        E item = items.remove(location);
        RealmObject.deleteFromRealm((RealmModel) item);
    }

    @Override
    public boolean deleteFirstFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        deleteFromRealm(0);
        return true;
    }

    @Override
    public boolean deleteLastFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        deleteFromRealm(items.size() - 1);
        return true;
    }

    @Override
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        store.checkInTransaction();
        List<E> all = new ArrayList<>(items);
        items.clear();
        for (E e : all) {
            if (e instanceof RealmModel) {
                store.delete(e);
            }
        }
        return !all.isEmpty();
    }

    @Override
    public Number max(String fieldName) {
        // Computed over the elements even when the list is unmanaged, where Realm throws
        // UnsupportedOperationException for max, min, sum and average alike.
        return RealmResults.aggregate(items, fieldName, 1);
    }

    @Override
    public Number min(String fieldName) {
        return RealmResults.aggregate(items, fieldName, -1);
    }

    @Override
    public Number sum(String fieldName) {
        return RealmResults.sum(items, fieldName);
    }

    @Override
    public double average(String fieldName) {
        return items.isEmpty() ? 0 : RealmResults.sum(items, fieldName).doubleValue() / items.size();
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (store == null) {
            throw new IllegalStateException("Only managed RealmList can be observed.");
        }
        RealmList<E> self = this;
        RealmResults.listen(store, this, listener, () -> new ArrayList<>(items), changes -> listener.onChange(self, changes));
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        if (store != null) {
            store.removeNotifiers(this, listener);
        }
    }

    public void removeAllChangeListeners() {
        if (store != null) {
            store.removeNotifiers(this, null);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        for (E e : c) {
            add(e);
        }
        return !c.isEmpty();
    }
}
