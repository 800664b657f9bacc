// Stand-in for Realm Java's io.realm.Realm (Realm's storage runs on Android's native library only,
// so it cannot run on the JVM that the tests use): an open handle on the in-memory RealmStore that
// its configuration names. It answers queries, copies objects in and out, runs write transactions
// (one at a time for each store) and tells its change listeners after each commit. The store lives
// as long as the process; deleteRealm empties it.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.RealmModule;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor();
    private static final ThreadLocal<java.util.Map<String, Integer>> LOCAL_COUNTS =
            ThreadLocal.withInitial(java.util.HashMap::new);
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private final RealmConfiguration configuration;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration c = defaultConfiguration;
        // With no default configuration, this builds a fresh one. In the library, Realm.init sets
        // a default configuration itself, and getDefaultInstance throws IllegalStateException when
        // none is set.
        if (c == null) {
            c = new RealmConfiguration.Builder().build();
        }
        return getInstance(c);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store = RealmStore.forName(configuration.getRealmFileName());
        synchronized (store) {
            if (store.schemaVersion < 0) {
                store.schemaVersion = configuration.getSchemaVersion();
                store.configuration = configuration;
                store.schema = RealmSchema.ofModules(store, modelClasses(configuration));
            } else if (store.schemaVersion > configuration.getSchemaVersion()) {
                throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                        + " is less than last set version " + store.schemaVersion + ".");
            } else if (store.schemaVersion < configuration.getSchemaVersion()) {
                migrate(store, configuration);
            }
            store.openInstances++;
        }
        LOCAL_COUNTS.get().merge(configuration.getRealmFileName(), 1, Integer::sum);
        // Each call gives a new handle. Realm instead returns the instance already open on the
        // calling thread and only counts one more reference to it.
        return new Realm(configuration, store);
    }

    private static void migrate(RealmStore store, RealmConfiguration configuration) {
        RealmMigration migration = configuration.getMigration();
        if (migration != null) {
            DynamicRealm dynamic = new DynamicRealm(store);
            store.begin();
            try {
                migration.migrate(dynamic, store.schemaVersion, configuration.getSchemaVersion());
            } catch (RuntimeException e) {
                store.cancel();
                throw e;
            }
            store.commit();
        } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
            store.clear();
        } else {
            throw new RealmMigrationNeededException(configuration.getPath(), "Migration is required due to the schema version "
                    + store.schemaVersion + " -> " + configuration.getSchemaVersion() + ", and no migration is given.");
        }
        store.schemaVersion = configuration.getSchemaVersion();
    }

    private static List<Class<?>> modelClasses(RealmConfiguration configuration) {
        List<Class<?>> out = new ArrayList<>();
        for (Object module : configuration.getModules()) {
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation != null) {
                for (Class<?> c : annotation.classes()) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        RealmStore store = RealmStore.existing(configuration.getRealmFileName());
        if (store == null) {
            return 0;
        }
        synchronized (store) {
            return store.openInstances;
        }
    }

    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        return LOCAL_COUNTS.get().getOrDefault(configuration.getRealmFileName(), 0);
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore store = RealmStore.existing(configuration.getRealmFileName());
        if (store == null) {
            return false;
        }
        synchronized (store) {
            if (store.openInstances > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + configuration.getPath());
            }
            store.clear();
        }
        RealmStore.drop(configuration.getRealmFileName());
        return true;
    }

    // The Realm that an object reports as its own: a handle on its store that needs no closing.
    static Realm handleOf(RealmStore store) {
        return new Realm(store.configuration, store);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return store.schemaVersion;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isFrozen() {
        // This is always false, as this class has no freeze(). Realm's freeze() gives an instance
        // for which this is true.
        return false;
    }

    public boolean isEmpty() {
        for (Class<?> c : store.classes()) {
            if (!store.snapshot(c).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        store.removeNotifiers(this, null);
        synchronized (store) {
            store.openInstances--;
        }
        LOCAL_COUNTS.get().merge(configuration.getRealmFileName(), -1, Integer::sum);
    }

    /**
     * Only closing is checked. Realm also throws IllegalStateException when an instance is used
     * from a thread other than the one that opened it.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void refresh() {
        // Nothing happens past the open check. Realm moves the instance to the newest version and
        // delivers its pending notifications.
        checkOpen();
    }

    private boolean autoRefresh = true;

    /** Kept for callers; the in-memory store is always current, so reads never wait on it. */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        checkOpen();
        this.autoRefresh = autoRefresh;
    }

    // ---- transactions ----

    public boolean isInTransaction() {
        return !closed && store.writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        inTransaction = false;
        store.cancel();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    // The transaction runs on a write thread with a Realm of its own; the callbacks come back on
    // the looper of the calling thread (directly where it has none).
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        // Realm throws IllegalStateException when callbacks are given on a thread without a
        // looper. Here they run instead on the one shared write thread, where every async
        // transaction also runs, one after another.
        Looper looper = Looper.myLooper();
        Handler handler = looper == null ? null : new Handler(looper);
        return new RealmAsyncTask(ASYNC.submit(() -> {
            Throwable error = null;
            try (Realm bg = getInstance(configuration)) {
                bg.executeTransaction(transaction);
            } catch (Throwable e) {
                error = e;
            }
            Throwable failure = error;
            Runnable callback = () -> {
                if (failure == null && onSuccess != null) {
                    onSuccess.onSuccess();
                } else if (failure != null && onError != null) {
                    onError.onError(failure);
                }
            };
            if (handler == null) {
                callback.run();
            } else {
                handler.post(callback);
            }
        }));
    }

    // ---- objects ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return RealmQuery.ofTable(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        if (RealmStore.primaryKey(clazz) != null) {
            throw new io.realm.exceptions.RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return store.copyIn(RealmStore.newInstance(clazz), false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E obj = RealmStore.newInstance(clazz);
        java.lang.reflect.Field pk = RealmStore.primaryKey(clazz);
        if (pk == null) {
            throw new io.realm.exceptions.RealmException("'" + clazz.getSimpleName() + "' has no primary key defined.");
        }
        RealmStore.set(pk, obj, primaryKeyValue);
        return store.copyIn(obj, false);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkObject(object);
        return store.copyIn(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E e : objects) {
            out.add(copyToRealm(e));
        }
        return out;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkObject(object);
        checkHasPrimaryKey(object.getClass());
        return store.copyIn(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E e : objects) {
            out.add(copyToRealmOrUpdate(e));
        }
        return out;
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel e : objects) {
            insert(e);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkObject(object);
        store.copyIn(object, RealmStore.primaryKey(object.getClass()) != null);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel e : objects) {
            insertOrUpdate(e);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyFromRealm(object, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> E copyFromRealm(E object, int maxDepth) {
        // There is no check on maxDepth here. Realm throws IllegalArgumentException when it is
        // negative.
        checkOpen();
        if (!RealmObject.isManaged(object) || !RealmObject.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return store.copyOut(object, maxDepth);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E e : objects) {
            out.add(copyFromRealm(e));
        }
        return out;
    }

    // The JSON's keys name the model's fields; an object stored under the same primary key keeps
    // the fields that the JSON leaves out.
    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, org.json.JSONObject json) {
        checkOpen();
        checkHasPrimaryKey(clazz);
        store.checkInTransaction();
        return store.fromJson(clazz, json);
    }

    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        try {
            return createOrUpdateObjectFromJson(clazz, new org.json.JSONObject(json));
        } catch (org.json.JSONException e) {
            throw new io.realm.exceptions.RealmException("Could not create JSON object from string", e);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.checkInTransaction();
        store.deleteAll(clazz);
    }

    public void deleteAll() {
        checkOpen();
        store.checkInTransaction();
        for (Class<?> c : store.classes()) {
            store.deleteAll(c);
        }
    }

    private void checkObject(RealmModel object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (RealmStore.primaryKey(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.toString());
        }
    }

    // ---- listeners ----

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        // There is no looper check here. Realm throws IllegalStateException when a listener is
        // added on a thread without a looper.
        checkOpen();
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Realm self = this;
        RealmChangeListener<Realm> told = listener;
        store.addNotifier(new RealmStore.Notifier(this, listener) {
            @Override
            void check() {
                if (!self.closed) {
                    told.onChange(self);
                }
            }
        });
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store.removeNotifiers(this, listener);
    }

    public void removeAllChangeListeners() {
        store.removeNotifiers(this, null);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
