// Stand-in for Realm Java's io.realm.RealmResults (Realm's storage runs on Android's native library
// only): the live answer of a RealmQuery over the in-memory RealmStore. It runs its query again
// whenever the store has changed since it last looked; its iterator walks a snapshot, so that
// objects can be deleted while iterating. Listeners hear of inserted, deleted and changed rows after
// each commit.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Rows are cached for each store version, so reads between commits reuse one list; unlike Realm,
 * queries are never asynchronous, and listener calls come from the store's notifier rather than
 * through a looper thread.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Realm realm;
    final RealmStore store;
    final Class<E> clazz;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long seenVersion = -1;

    RealmResults(Realm realm, RealmStore store, Class<E> clazz, Supplier<List<E>> query) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
        this.query = query;
    }

    private synchronized List<E> rows() {
        long version = store == null ? 0 : store.version();
        if (rows == null || version != seenVersion) {
            seenVersion = version;
            rows = query.get();
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public OrderedRealmCollection<E> createSnapshot() {
        List<E> fixed = new ArrayList<>(rows());
        // Realm returns an OrderedRealmCollectionSnapshot here, but this stub returns a plain
        // RealmResults over a fixed copy, whose query never reruns.
        return new RealmResults<>(realm, store, clazz, () -> fixed);
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    public E first() {
        List<E> all = rows();
        if (all.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return all.get(0);
    }

    @Override
    public E first(E defaultValue) {
        List<E> all = rows();
        return all.isEmpty() ? defaultValue : all.get(0);
    }

    @Override
    public E last() {
        List<E> all = rows();
        if (all.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return all.get(all.size() - 1);
    }

    @Override
    public E last(E defaultValue) {
        List<E> all = rows();
        return all.isEmpty() ? defaultValue : all.get(all.size() - 1);
    }

    @Override
    public RealmQuery<E> where() {
        return RealmQuery.ofList(realm, store, clazz, this::rows);
    }

    @Override
    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return where().sort(fieldName1, sortOrder1, fieldName2, sortOrder2).findAll();
    }

    @Override
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    @Override
    public void deleteFromRealm(int location) {
        RealmObject.deleteFromRealm((RealmModel) rows().get(location));
    }

    @Override
    public boolean deleteFirstFromRealm() {
        E first = first(null);
        if (first != null) {
            RealmObject.deleteFromRealm((RealmModel) first);
        }
        return first != null;
    }

    @Override
    public boolean deleteLastFromRealm() {
        E last = last(null);
        if (last != null) {
            RealmObject.deleteFromRealm((RealmModel) last);
        }
        return last != null;
    }

    @Override
    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        if (store != null && !all.isEmpty()) {
            store.checkInTransaction();
        }
        for (E e : all) {
            RealmObject.deleteFromRealm((RealmModel) e);
        }
        return !all.isEmpty();
    }

    static Number aggregate(List<?> rows, String fieldName, int sign) {
        Object best = null;
        for (Object row : rows) {
            Object v = RealmQuery.value(row, fieldName);
            if (v != null && (best == null || RealmQuery.compareValues(v, best) * sign > 0)) {
                best = v;
            }
        }
        return (Number) best;
    }

    static Number sum(List<?> rows, String fieldName) {
        long whole = 0;
        double real = 0;
        boolean isReal = false;
        for (Object row : rows) {
            Object v = RealmQuery.value(row, fieldName);
            if (v instanceof Double || v instanceof Float) {
                isReal = true;
                real += ((Number) v).doubleValue();
            } else if (v instanceof Number) {
                whole += ((Number) v).longValue();
            }
        }
        return isReal ? (Number) (real + whole) : (Number) whole;
    }

    @Override
    public Number max(String fieldName) {
        return aggregate(rows(), fieldName, 1);
    }

    @Override
    public Number min(String fieldName) {
        return aggregate(rows(), fieldName, -1);
    }

    @Override
    public Number sum(String fieldName) {
        return sum(rows(), fieldName);
    }

    @Override
    public double average(String fieldName) {
        List<E> all = rows();
        return all.isEmpty() ? 0 : sum(all, fieldName).doubleValue() / all.size();
    }

    @Override
    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        // Always true in this stub, while in Realm an asynchronous query reports false until its
        // result has arrived.
        return true;
    }

    @Override
    public boolean load() {
        return true;
    }

    public boolean isFrozen() {
        // Fixed at false in this stub, while Realm gives true for results obtained through
        // freeze().
        return false;
    }

    // ---- listeners ----

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listen(listener, (results, changes) -> listener.onChange(results));
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listen(listener, listener);
    }

    private void listen(Object key, OrderedRealmCollectionChangeListener<RealmResults<E>> call) {
        if (key == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (store == null) {
            throw new IllegalStateException("This RealmResults is not managed by a Realm.");
        }
        RealmResults<E> self = this;
        listen(store, this, key, this::rows, changes -> call.onChange(self, changes));
    }

    // Registers a listener that, after each commit, compares the rows with those it saw last and
    // hears of the inserted, deleted and changed ones.
    static void listen(RealmStore store, Object owner, Object key, java.util.function.Supplier<? extends List<?>> source,
                       java.util.function.Consumer<OrderedCollectionChangeSet> call) {
        store.addNotifier(new RealmStore.Notifier(owner, key) {
            private List<Object> last = new ArrayList<>(source.get());
            private List<Object[]> prints = prints(last);

            @Override
            void check() {
                List<Object> now = new ArrayList<>(source.get());
                List<Object[]> nowPrints = prints(now);
                Map<Object, Integer> before = RealmStore.indexOf(last);
                Map<Object, Integer> after = RealmStore.indexOf(now);
                List<Integer> deletions = new ArrayList<>();
                List<Integer> insertions = new ArrayList<>();
                List<Integer> changes = new ArrayList<>();
                for (int i = 0; i < last.size(); i++) {
                    if (!after.containsKey(last.get(i))) {
                        deletions.add(i);
                    }
                }
                for (int i = 0; i < now.size(); i++) {
                    Integer old = before.get(now.get(i));
                    if (old == null) {
                        insertions.add(i);
                    } else if (!RealmStore.changedFields(now.get(i), prints.get(old), nowPrints.get(i)).isEmpty()) {
                        changes.add(i);
                    }
                }
                // Every call reports State.UPDATE, whereas Realm first calls a new listener with
                // State.INITIAL, which never happens in this stub.
                OrderedCollectionChangeSet set = new OrderedCollectionChangeSet(OrderedCollectionChangeSet.State.UPDATE,
                        RealmStore.toArray(deletions), RealmStore.toArray(insertions), RealmStore.toArray(changes));
                boolean moved = deletions.isEmpty() && insertions.isEmpty() && !sameOrder(last, now);
                last = now;
                prints = nowPrints;
                if (!set.isEmpty() || moved) {
                    call.accept(set);
                }
            }
        });
    }

    private static List<Object[]> prints(List<?> rows) {
        List<Object[]> out = new ArrayList<>();
        for (Object row : rows) {
            out.add(RealmStore.fingerprint(row));
        }
        return out;
    }

    private static boolean sameOrder(List<?> a, List<?> b) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener is not rejected in this stub, while Realm throws
        // IllegalArgumentException.
        if (store != null) {
            store.removeNotifiers(this, listener);
        }
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (store != null) {
            store.removeNotifiers(this, listener);
        }
    }

    public void removeAllChangeListeners() {
        if (store != null) {
            store.removeNotifiers(this, null);
        }
    }
}
