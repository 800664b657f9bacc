// Part of the stand-in for Realm Java (io.realm), whose storage is a native library built for
// Android only and so cannot run on the JVM: the in-memory store behind one RealmConfiguration
// name. It keeps the managed objects of each model class, indexed by primary key, copies objects
// in and out, runs the one write transaction at a time and tells the change listeners after each
// commit. Nothing here is Realm's own code; it is written from the calls that the project makes.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Managed objects here are plain instances of the model class, built and filled through
 * reflection, not the generated proxy classes that Realm returns, so assigning to a field of a
 * managed object writes that field directly with no transaction check, where Realm throws
 * IllegalStateException outside a write transaction.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Map<Class<?>, Field> PRIMARY_KEYS = new HashMap<>();

    final String name;
    long schemaVersion = -1;
    RealmSchema schema;
    RealmConfiguration configuration;
    int openInstances;
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Map<Class<?>, Map<Object, Object>> keys = new HashMap<>();
    private final Map<Object, Boolean> managed = new IdentityHashMap<>();
    private volatile long version;
    private final List<Notifier> notifiers = new CopyOnWriteArrayList<>();

    private RealmStore(String name) {
        this.name = name;
    }

    static synchronized RealmStore forName(String name) {
        return STORES.computeIfAbsent(name, RealmStore::new);
    }

    static synchronized RealmStore existing(String name) {
        return STORES.get(name);
    }

    static synchronized void drop(String name) {
        STORES.remove(name);
    }

    long version() {
        return version;
    }

    // ---- model metadata ----

    static synchronized List<Field> fields(Class<?> cls) {
        List<Field> list = FIELDS.get(cls);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.getName().contains("$") || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        PRIMARY_KEYS.put(cls, f);
                    }
                }
            }
            FIELDS.put(cls, list);
        }
        return list;
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' not found in class '" + cls.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> cls) {
        fields(cls);
        synchronized (RealmStore.class) {
            return PRIMARY_KEYS.get(cls);
        }
    }

    static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString(), e);
        }
    }

    static void set(Field f, Object obj, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString(), e);
        }
    }

    static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + cls.getName(), e);
        }
    }

    // ---- state of objects ----

    synchronized boolean isManaged(Object obj) {
        return managed.containsKey(obj);
    }

    /**
     * Hands the stored objects themselves to any thread, whereas Realm confines managed objects to
     * the thread of their Realm instance and throws on access from another.
     */
    synchronized List<Object> snapshot(Class<?> cls) {
        List<Object> table = tables.get(cls);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized Object findByKey(Class<?> cls, Object key) {
        Map<Object, Object> map = keys.get(cls);
        return map == null ? null : map.get(key);
    }

    synchronized List<Class<?>> classes() {
        return new ArrayList<>(tables.keySet());
    }

    private synchronized void add(Object obj) {
        Class<?> cls = obj.getClass();
        tables.computeIfAbsent(cls, c -> new ArrayList<>()).add(obj);
        Field pk = primaryKey(cls);
        if (pk != null) {
            keys.computeIfAbsent(cls, c -> new HashMap<>()).put(get(pk, obj), obj);
        }
        managed.put(obj, Boolean.TRUE);
        if (obj instanceof RealmObject) {
            ((RealmObject) obj).realmStore = this;
        }
        version++;
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized void delete(Object obj) {
        checkInTransaction();
        if (managed.remove(obj) == null) {
            return;
        }
        Class<?> cls = obj.getClass();
        tables.get(cls).remove(obj);
        Field pk = primaryKey(cls);
        if (pk != null) {
            keys.get(cls).remove(get(pk, obj));
        }
        if (obj instanceof RealmObject) {
            ((RealmObject) obj).realmDeleted = true;
        }
        // Links to it read null at once, within the transaction, as Realm's do.
        for (Object owner : managed.keySet()) {
            for (Field f : fields(owner.getClass())) {
                if (get(f, owner) == obj) set(f, owner, null);
            }
        }
        version++;
    }

    synchronized void deleteAll(Class<?> cls) {
        for (Object obj : snapshot(cls)) {
            delete(obj);
        }
    }

    synchronized void clear() {
        for (Object obj : managed.keySet()) {
            if (obj instanceof RealmObject) {
                ((RealmObject) obj).realmDeleted = true;
            }
        }
        tables.clear();
        keys.clear();
        managed.clear();
        version++;
    }

    // ---- copying in and out ----

    synchronized <E> E copyIn(E obj, boolean update) {
        checkInTransaction();
        return copyIn(obj, update, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private <E> E copyIn(E obj, boolean update, Map<Object, Object> seen) {
        if (obj == null || managed.containsKey(obj)) {
            return obj;
        }
        Object done = seen.get(obj);
        if (done != null) {
            return (E) done;
        }
        Class<?> cls = obj.getClass();
        Field pk = primaryKey(cls);
        Object target = null;
        if (pk != null) {
            Object key = get(pk, obj);
            target = findByKey(cls, key);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " .(" + cls.getSimpleName() + ")");
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = newInstance(cls);
        }
        seen.put(obj, target);
        for (Field f : fields(cls)) {
            Object value = get(f, obj);
            if (value instanceof RealmModel) {
                value = copyIn(value, update, seen);
            } else if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) value) {
                    list.addDirect(item instanceof RealmModel ? copyIn(item, update, seen) : item);
                }
                list.store = this;
                value = list;
            }
            set(f, target, value);
        }
        if (isNew) {
            add(target);
        } else {
            version++;
        }
        return (E) target;
    }

    @SuppressWarnings("unchecked")
    synchronized <E> E fromJson(Class<E> cls, org.json.JSONObject json) {
        // An object whose key is already stored is updated in place with no transaction check,
        // whereas Realm throws IllegalStateException for JSON writes outside a write transaction;
        // only a new object reaches copyIn and its check.
        Field pk = primaryKey(cls);
        Object existing = pk != null && json.has(pk.getName()) ? findByKey(cls, jsonValue(pk.getType(), null, json.opt(pk.getName()))) : null;
        E target = existing != null ? (E) existing : newInstance(cls);
        for (Field f : fields(cls)) {
            if (!json.has(f.getName())) {
                continue;
            }
            Object raw = json.opt(f.getName());
            Class<?> element = null;
            if (List.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof java.lang.reflect.ParameterizedType) {
                element = (Class<?>) ((java.lang.reflect.ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            }
            set(f, target, jsonValue(f.getType(), element, raw));
        }
        return existing != null ? target : copyIn(target, true);
    }

    private Object jsonValue(Class<?> type, Class<?> element, Object raw) {
        if (raw == null || raw == org.json.JSONObject.NULL) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("Trying to set a non-nullable field to null.");
            }
            return List.class.isAssignableFrom(type) ? new RealmList<>() : null;
        }
        if (RealmModel.class.isAssignableFrom(type)) {
            return fromJson(type, (org.json.JSONObject) raw);
        }
        if (List.class.isAssignableFrom(type)) {
            org.json.JSONArray array = (org.json.JSONArray) raw;
            RealmList<Object> list = new RealmList<>();
            for (int i = 0; i < array.length(); i++) {
                list.addDirect(jsonValue(element == null ? Object.class : element, null, array.opt(i)));
            }
            list.store = this;
            return list;
        }
        if (type == String.class) {
            return raw.toString();
        }
        if (raw instanceof Number || raw instanceof String) {
            Number n = raw instanceof Number ? (Number) raw : Double.valueOf((String) raw);
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == java.util.Date.class) return new java.util.Date(n.longValue());
        }
        if ((type == boolean.class || type == Boolean.class) && raw instanceof Boolean) {
            return raw;
        }
        return raw;
    }

    synchronized <E> E copyOut(E obj, int maxDepth) {
        return copyOut(obj, maxDepth, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private <E> E copyOut(E obj, int depth, Map<Object, Object> seen) {
        if (obj == null) {
            return null;
        }
        Object done = seen.get(obj);
        if (done != null) {
            return (E) done;
        }
        Object copy = newInstance(obj.getClass());
        seen.put(obj, copy);
        for (Field f : fields(obj.getClass())) {
            Object value = get(f, obj);
            if (value instanceof RealmModel) {
                value = depth > 0 ? copyOut(value, depth - 1, seen) : null;
            } else if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                if (depth > 0) {
                    for (Object item : (List<?>) value) {
                        list.addDirect(item instanceof RealmModel ? copyOut(item, depth - 1, seen) : item);
                    }
                }
                value = list;
            }
            set(f, copy, value);
        }
        return (E) copy;
    }

    // At commit: objects that managed objects point to are copied in as Realm's accessors would
    // have done on assignment, and links to deleted objects are dropped.
    private synchronized void adoptLinks() {
        IdentityHashMap<Object, Object> seen = new IdentityHashMap<>();
        for (Object obj : new ArrayList<>(managed.keySet())) {
            for (Field f : fields(obj.getClass())) {
                Object value = get(f, obj);
                if (value instanceof RealmModel) {
                    if (isDeleted(value)) {
                        set(f, obj, null);
                    } else if (!managed.containsKey(value)) {
                        set(f, obj, copyIn(value, true, seen));
                    }
                } else if (value instanceof List) {
                    List<?> items = (List<?>) value;
                    RealmList<Object> list = new RealmList<>();
                    boolean changed = !(value instanceof RealmList) || ((RealmList<?>) value).store != this;
                    for (Object item : items) {
                        if (item instanceof RealmModel && isDeleted(item)) {
                            changed = true;
                            continue;
                        }
                        if (item instanceof RealmModel && !managed.containsKey(item)) {
                            changed = true;
                            item = copyIn(item, true, seen);
                        }
                        list.addDirect(item);
                    }
                    if (changed) {
                        list.store = this;
                        set(f, obj, list);
                    }
                }
            }
        }
    }

    private static boolean isDeleted(Object obj) {
        return obj instanceof RealmObject && ((RealmObject) obj).realmDeleted;
    }

    // ---- transactions and notifications ----

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + name);
        }
        writeLock.lock();
    }

    void commit() {
        checkInTransaction();
        try {
            adoptLinks();
            version++;
        } finally {
            writeLock.unlock();
        }
        for (Notifier n : notifiers) {
            n.post();
        }
    }

    /**
     * Only releases the lock: objects copied in or deleted during the transaction stay as they
     * are, unlike Realm's cancelTransaction, which rolls every change back.
     */
    void cancel() {
        checkInTransaction();
        writeLock.unlock();
    }

    void addNotifier(Notifier n) {
        notifiers.add(n);
    }

    void removeNotifiers(Object owner, Object listener) {
        for (Notifier n : notifiers) {
            if (n.owner == owner && (listener == null || n.listener == listener)) {
                n.removed = true;
                notifiers.remove(n);
            }
        }
    }

    // The values of an object's own fields, to tell which of them a write changed.
    static Object[] fingerprint(Object obj) {
        List<Field> fs = fields(obj.getClass());
        Object[] out = new Object[fs.size()];
        for (int i = 0; i < out.length; i++) {
            Object v = get(fs.get(i), obj);
            out[i] = v instanceof List ? new ArrayList<>((List<?>) v) : v;
        }
        return out;
    }

    static List<String> changedFields(Object obj, Object[] before, Object[] after) {
        List<Field> fs = fields(obj.getClass());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < after.length; i++) {
            if (!same(before[i], after[i])) {
                out.add(fs.get(i).getName());
            }
        }
        return out;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof RealmModel || b instanceof RealmModel) {
            return a == b;
        }
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a;
            List<?> lb = (List<?>) b;
            if (la.size() != lb.size()) {
                return false;
            }
            for (int i = 0; i < la.size(); i++) {
                if (!same(la.get(i), lb.get(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return java.util.Arrays.equals((byte[]) a, (byte[]) b);
        }
        return Objects.equals(a, b);
    }

    /**
     * A listener registered on a Realm, a collection or an object. After each commit it is run on
     * the looper of the thread that registered it (directly where that thread has none), and looks
     * there at what changed; once removed, a check still waiting there is not run, as Realm calls no
     * listener after its removal.
     */
    abstract static class Notifier {
        final Object owner;
        final Object listener;
        private final Handler handler;
        volatile boolean removed;

        Notifier(Object owner, Object listener) {
            this.owner = owner;
            this.listener = listener;
            Looper looper = Looper.myLooper();
            // On a thread with no looper, registration still succeeds in this stub, whereas Realm
            // refuses to add a change listener there and throws IllegalStateException.
            this.handler = looper == null ? null : new Handler(looper);
        }

        void post() {
            if (handler == null) {
                check();
            } else {
                handler.post(() -> {
                    if (!removed) {
                        check();
                    }
                });
            }
        }

        abstract void check();
    }

    static Map<Object, Integer> indexOf(List<?> list) {
        Map<Object, Integer> out = new IdentityHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            out.put(list.get(i), i);
        }
        return out;
    }

    static int[] toArray(List<Integer> list) {
        Collections.sort(list);
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }
}
