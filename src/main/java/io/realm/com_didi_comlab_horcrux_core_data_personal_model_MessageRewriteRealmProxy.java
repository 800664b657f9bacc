/*
 * Backs MessageRewrite objects with rows of the "MessageRewrite" Realm table, which holds four
 * nullable strings plus a string primary key named key. A proxy instance reads and writes its row
 * through column keys kept in MessageRewriteColumnInfo. It takes its row, Realm and column info
 * from the thread's shared object context, which each construction site in this class sets just
 * before creating a proxy and clears right after. The static methods move data in from a
 * JSONObject, from a JsonReader stream, by copying or updating an unmanaged object through a
 * builder, or by inserting straight into the native table. createDetachedCopy moves data back out
 * into a plain object, and a proxy's identity is its Realm path, table and object key.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.didi.comlab.horcrux.core.data.personal.model.MessageRewrite;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy extends MessageRewrite
    implements RealmObjectProxy, com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface {

    /**
     * Holds the native column key for each of the five MessageRewrite columns, looked up by name
     * once per schema so the accessors never search by name.
     */
    static final class MessageRewriteColumnInfo extends ColumnInfo {
        long preSubtypeColKey;
        long preTextColKey;
        long replyColKey;
        long mentionsColKey;
        long keyColKey;

        MessageRewriteColumnInfo(OsSchemaInfo schemaInfo) {
            // Sized for five columns. addColumnDetails pairs each Java field name with its stored
            // column name, which are identical here, and returns the key found in the schema.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MessageRewrite");
            this.preSubtypeColKey = addColumnDetails("preSubtype", "preSubtype", objectSchemaInfo);
            this.preTextColKey = addColumnDetails("preText", "preText", objectSchemaInfo);
            this.replyColKey = addColumnDetails("reply", "reply", objectSchemaInfo);
            this.mentionsColKey = addColumnDetails("mentions", "mentions", objectSchemaInfo);
            this.keyColKey = addColumnDetails("key", "key", objectSchemaInfo);
        }

        /**
         * Builds a copy of another instance: the mutable flag goes to the ColumnInfo base, and
         * copy then fills in the five keys.
         */
        MessageRewriteColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new MessageRewriteColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MessageRewriteColumnInfo src = (MessageRewriteColumnInfo) rawSrc;
            final MessageRewriteColumnInfo dst = (MessageRewriteColumnInfo) rawDst;
            dst.preSubtypeColKey = src.preSubtypeColKey;
            dst.preTextColKey = src.preTextColKey;
            dst.replyColKey = src.replyColKey;
            dst.mentionsColKey = src.mentionsColKey;
            dst.keyColKey = src.keyColKey;
        }
    }

    /**
     * Schema this proxy expects, built once when the class loads.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Filled only by realm$injectObjectContext; every accessor dereferences these fields without a
     * null check.
     */
    private MessageRewriteColumnInfo columnInfo;
    private ProxyState<MessageRewrite> proxyState;

    /**
     * proxyState must already be non-null when this body runs. It is filled only by
     * realm$injectObjectContext from the thread's object context, which is why each construction
     * site in this class sets that context first.
     */
    com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local and only meaningful between the caller's set and clear
        // calls, so this must run during construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MessageRewriteColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<MessageRewrite>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$preSubtype() {
        // checkIfValid runs before each read so an unusable Realm throws before the row is
        // touched.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.preSubtypeColKey);
    }

    @Override
    public void realmSet$preSubtype(String value) {
        if (proxyState.isUnderConstruction()) {
            // Dropping the value here keeps assignments made during construction from overwriting
            // the row when defaults are not accepted.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.preSubtypeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.preSubtypeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.preSubtypeColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.preSubtypeColKey, value);
    }

    @Override
    public String realmGet$preText() {
        // Same validated read as realmGet$preSubtype, for the preText column.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.preTextColKey);
    }

    @Override
    public void realmSet$preText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.preTextColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.preTextColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.preTextColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.preTextColKey, value);
    }

    @Override
    public String realmGet$reply() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.replyColKey);
    }

    @Override
    public void realmSet$reply(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.replyColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.replyColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.replyColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.replyColKey, value);
    }

    @Override
    public String realmGet$mentions() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mentionsColKey);
    }

    @Override
    public void realmSet$mentions(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mentionsColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.mentionsColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mentionsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mentionsColKey, value);
    }

    @Override
    public String realmGet$key() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.keyColKey);
    }

    @Override
    public void realmSet$key(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'key' cannot be changed after object was created.");
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares five persisted string properties and no computed ones. Of the flags after the
        // type, key alone is marked as primary key and required, while the other four stay
        // nullable and unindexed.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("MessageRewrite", false, 5, 0);
        builder.addPersistedProperty("preSubtype", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("preText", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("reply", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mentions", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("key", RealmFieldType.STRING, true, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static MessageRewriteColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MessageRewriteColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "MessageRewrite";
    }

    public static final class ClassNameHelper {
        /**
         * Gives the stored table name as a compile-time constant.
         */
        public static final String INTERNAL_CLASS_NAME = "MessageRewrite";
    }

    /**
     * When update is true and a non-null "key" matches a row, that row is wrapped; otherwise a new
     * object is created with the JSON key. Only those of the four fields present in the JSON are
     * then written: absent names keep existing values and explicit JSON nulls store null. Example:
     * with update true, {"key":"k1","reply":null} on an existing k1 row clears reply and keeps
     * preText.
     */
    public static MessageRewrite createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(MessageRewrite.class);
            // Column keys here come from the Realm's schema, not from a passed-in instance.
            MessageRewriteColumnInfo columnInfo = (MessageRewriteColumnInfo) realm.getSchema().getColumnInfo(MessageRewrite.class);
            long pkColumnKey = columnInfo.keyColKey;
            long rowIndex = Table.NO_MATCH;
            // A JSON null key, or an absent one, skips the lookup and leaves NO_MATCH, so the
            // creation branch below runs.
            if (!json.isNull("key")) {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("key"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The finally clear keeps a failed construction from leaving this row in the
                    // context for the next proxy built on this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(MessageRewrite.class), false, Collections.<String>emptyList());
                    obj = new io.realm.com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Reached only when no row was wrapped. A missing key is refused even when update is
            // true, because isNull also reports true for an absent name.
            if (!json.has("key")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
            }
            if (json.isNull("key")) {
                // A present but null key is passed on as a null primary key.
                obj = (io.realm.com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy) realm.createObjectInternal(MessageRewrite.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy) realm.createObjectInternal(MessageRewrite.class, json.getString("key"), true, excludeFields);
            }
        }
        final com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) obj;
        // has() followed by isNull() separates an absent name, which is left alone, from an
        // explicit null, which is stored.
        if (json.has("preSubtype")) {
            if (json.isNull("preSubtype")) {
                objProxy.realmSet$preSubtype(null);
            } else {
                objProxy.realmSet$preSubtype(json.getString("preSubtype"));
            }
        }
        if (json.has("preText")) {
            if (json.isNull("preText")) {
                objProxy.realmSet$preText(null);
            } else {
                objProxy.realmSet$preText(json.getString("preText"));
            }
        }
        if (json.has("reply")) {
            if (json.isNull("reply")) {
                objProxy.realmSet$reply(null);
            } else {
                objProxy.realmSet$reply(json.getString("reply"));
            }
        }
        if (json.has("mentions")) {
            if (json.isNull("mentions")) {
                objProxy.realmSet$mentions(null);
            } else {
                objProxy.realmSet$mentions(json.getString("mentions"));
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into a plain MessageRewrite, then copies it into the Realm in one
     * step. Unknown names are skipped with skipValue so nested values do not derail the reader.
     * The key name must appear, though its value may be null; otherwise IllegalArgumentException
     * is raised after the whole object has been consumed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static MessageRewrite createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // obj is a plain MessageRewrite, not this proxy, so the key setter called below is the
        // model's own and the proxy's rule against changing key does not apply.
        final MessageRewrite obj = new MessageRewrite();
        final com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) obj;
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("preSubtype")) {
                // A JSON null must still be consumed with skipValue, or the reader would stay on
                // it and the next nextName call would fail.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$preSubtype(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$preSubtype(null);
                }
            } else if (name.equals("preText")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$preText(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$preText(null);
                }
            } else if (name.equals("reply")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$reply(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$reply(null);
                }
            } else if (name.equals("mentions")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mentions(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mentions(null);
                }
            } else if (name.equals("key")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$key(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$key(null);
                }
                // Set for a null value too; only a missing name counts as having no key.
                jsonHasPrimaryKey = true;
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
        }
        // The managed copy is returned, not the plain obj built above.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a proxy by filling the thread's object context for the constructor
     * and clearing it once the proxy exists.
     */
    static com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(MessageRewrite.class), false, Collections.<String>emptyList());
        io.realm.com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy obj = new io.realm.com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the object unchanged, reuses an earlier copy from cache, overwrites the row that has
     * the same key, or creates a new row. Example: an unmanaged object with key "k1" and update
     * true finds the k1 row, caches a proxy for it and hands off to update. With no k1 row, or
     * with update false, copy creates a new row.
     */
    public static MessageRewrite copyOrUpdate(Realm realm, MessageRewriteColumnInfo columnInfo,
            MessageRewrite object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
            Set<ImportFlag> flags) {
        // A live managed object already in a Realm at this path needs no copy. Frozen objects, and
        // managed ones from another path, fall through and are copied by value.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Managed objects cannot cross threads, so this check comes before the path
            // comparison.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed result, so one object met twice during
        // a single copy produces one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MessageRewrite) cachedRealmObject;
        }

        MessageRewrite realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(MessageRewrite.class);
            long pkColumnKey = columnInfo.keyColKey;
            // Matching is by primary key alone; the other fields play no part in finding the row.
            String value = ((com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) object).realmGet$key();
            long rowIndex = table.findFirstString(pkColumnKey, value);
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy();
                    // Cached before update runs, so a repeat reference in the same operation
                    // resolves to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from all five source values, key included, then wraps it in a proxy.
     */
    public static MessageRewrite copy(Realm realm, MessageRewriteColumnInfo columnInfo,
            MessageRewrite newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache,
            Set<ImportFlag> flags) {
        // A cache hit returns the earlier copy rather than creating a second row for the same
        // source.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MessageRewrite) cachedRealmObject;
        }

        final com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface realmObjectSource = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) newObject;
        Table table = realm.getTable(MessageRewrite.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.preSubtypeColKey, realmObjectSource.realmGet$preSubtype());
        builder.addString(columnInfo.preTextColKey, realmObjectSource.realmGet$preText());
        builder.addString(columnInfo.replyColKey, realmObjectSource.realmGet$reply());
        builder.addString(columnInfo.mentionsColKey, realmObjectSource.realmGet$mentions());
        builder.addString(columnInfo.keyColKey, realmObjectSource.realmGet$key());

        // The row is created only here, after all values are staged, so the primary key is present
        // from the start.
        Row row = builder.createNewObject();
        io.realm.com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Keyed by the source object, matching the lookup at the top of this method.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes one object straight into the native table and returns its object key. An object
     * already managed by a Realm at this path is not written again; its existing key is returned
     * instead. A key that already exists raises the duplicate-key exception, so insert never
     * overwrites a row.
     */
    public static long insert(Realm realm, MessageRewrite object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxyObject = (RealmObjectProxy) object;
            if (proxyObject.realmGet$proxyState().getRealm$realm() != null && proxyObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxyObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(MessageRewrite.class);
        // Fetched once so each native call below reuses it.
        long tableNativePtr = table.getNativePtr();
        MessageRewriteColumnInfo columnInfo = (MessageRewriteColumnInfo) realm.getSchema().getColumnInfo(MessageRewrite.class);
        long pkColumnKey = columnInfo.keyColKey;
        com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface object1 = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) object;
        String primaryKeyValue = object1.realmGet$key();
        long rowIndex = Table.NO_MATCH;
        // A null key skips the search, and a row is created with a null primary key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Maps the source object to its new row key for the caller.
        cache.put(object, rowIndex);
        String realmGet$preSubtype = object1.realmGet$preSubtype();
        // Null values are skipped here because the row was just created.
        if (realmGet$preSubtype != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.preSubtypeColKey, rowIndex, realmGet$preSubtype, false);
        }
        String realmGet$preText = object1.realmGet$preText();
        if (realmGet$preText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.preTextColKey, rowIndex, realmGet$preText, false);
        }
        String realmGet$reply = object1.realmGet$reply();
        if (realmGet$reply != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.replyColKey, rowIndex, realmGet$reply, false);
        }
        String realmGet$mentions = object1.realmGet$mentions();
        if (realmGet$mentions != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mentionsColKey, rowIndex, realmGet$mentions, false);
        }
        return rowIndex;
    }

    /**
     * Runs the same per-object steps as the single insert, sharing one table lookup and one column
     * info across the whole iterator. Objects already in cache are skipped, so an object repeated
     * in the iterator is written once, and managed objects of this Realm only have their existing
     * key recorded.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(MessageRewrite.class);
        long tableNativePtr = table.getNativePtr();
        MessageRewriteColumnInfo columnInfo = (MessageRewriteColumnInfo) realm.getSchema().getColumnInfo(MessageRewrite.class);
        long pkColumnKey = columnInfo.keyColKey;
        MessageRewrite object = null;
        while (objects.hasNext()) {
            object = (MessageRewrite) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxyObject = (RealmObjectProxy) object;
                    if (proxyObject.realmGet$proxyState().getRealm$realm() != null && proxyObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxyObject.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface object1 = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) object;
                String primaryKeyValue = object1.realmGet$key();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // A duplicate key throws mid-loop; rows already written for earlier objects
                    // are not undone by this method.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$preSubtype = object1.realmGet$preSubtype();
                if (realmGet$preSubtype != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.preSubtypeColKey, rowIndex, realmGet$preSubtype, false);
                }
                String realmGet$preText = object1.realmGet$preText();
                if (realmGet$preText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.preTextColKey, rowIndex, realmGet$preText, false);
                }
                String realmGet$reply = object1.realmGet$reply();
                if (realmGet$reply != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.replyColKey, rowIndex, realmGet$reply, false);
                }
                String realmGet$mentions = object1.realmGet$mentions();
                if (realmGet$mentions != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mentionsColKey, rowIndex, realmGet$mentions, false);
                }
            }
        }
    }

    /**
     * Works like insert, except that a matching key reuses that row instead of throwing. Every
     * field is written, null ones through nativeSetNull, so old values on the row do not survive.
     * Example: if row k1 has reply "x", inserting an object with key k1 and reply null leaves
     * reply null and returns k1's key.
     */
    public static long insertOrUpdate(Realm realm, MessageRewrite object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxyObject = (RealmObjectProxy) object;
            if (proxyObject.realmGet$proxyState().getRealm$realm() != null && proxyObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxyObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(MessageRewrite.class);
        long tableNativePtr = table.getNativePtr();
        MessageRewriteColumnInfo columnInfo = (MessageRewriteColumnInfo) realm.getSchema().getColumnInfo(MessageRewrite.class);
        long pkColumnKey = columnInfo.keyColKey;
        com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface object1 = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) object;
        String primaryKeyValue = object1.realmGet$key();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$preSubtype = object1.realmGet$preSubtype();
        if (realmGet$preSubtype != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.preSubtypeColKey, rowIndex, realmGet$preSubtype, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.preSubtypeColKey, rowIndex, false);
        }
        String realmGet$preText = object1.realmGet$preText();
        if (realmGet$preText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.preTextColKey, rowIndex, realmGet$preText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.preTextColKey, rowIndex, false);
        }
        String realmGet$reply = object1.realmGet$reply();
        if (realmGet$reply != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.replyColKey, rowIndex, realmGet$reply, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.replyColKey, rowIndex, false);
        }
        String realmGet$mentions = object1.realmGet$mentions();
        if (realmGet$mentions != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mentionsColKey, rowIndex, realmGet$mentions, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mentionsColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same cache-based skip of repeated and already-managed
     * objects.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(MessageRewrite.class);
        long tableNativePtr = table.getNativePtr();
        MessageRewriteColumnInfo columnInfo = (MessageRewriteColumnInfo) realm.getSchema().getColumnInfo(MessageRewrite.class);
        long pkColumnKey = columnInfo.keyColKey;
        MessageRewrite object = null;
        while (objects.hasNext()) {
            object = (MessageRewrite) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxyObject = (RealmObjectProxy) object;
                    if (proxyObject.realmGet$proxyState().getRealm$realm() != null && proxyObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxyObject.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface object1 = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) object;
                String primaryKeyValue = object1.realmGet$key();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // Only a miss creates a row; a hit falls through and its fields are
                    // overwritten below.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$preSubtype = object1.realmGet$preSubtype();
                if (realmGet$preSubtype != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.preSubtypeColKey, rowIndex, realmGet$preSubtype, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.preSubtypeColKey, rowIndex, false);
                }
                String realmGet$preText = object1.realmGet$preText();
                if (realmGet$preText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.preTextColKey, rowIndex, realmGet$preText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.preTextColKey, rowIndex, false);
                }
                String realmGet$reply = object1.realmGet$reply();
                if (realmGet$reply != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.replyColKey, rowIndex, realmGet$reply, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.replyColKey, rowIndex, false);
                }
                String realmGet$mentions = object1.realmGet$mentions();
                if (realmGet$mentions != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mentionsColKey, rowIndex, realmGet$mentions, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mentionsColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Produces an unmanaged MessageRewrite holding the five values read from the managed one,
     * honouring a depth limit and a cache shared across one detach call. It returns null past
     * maxDepth or for a null input. Example: maxDepth 1 with currentDepth 2 gives null. An object
     * cached at depth 2 and met again at depth 1 has its cached copy refilled and minDepth set to
     * 1, while meeting it at depth 3 returns the cached copy untouched.
     */
    public static MessageRewrite createDetachedCopy(MessageRewrite realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        MessageRewrite unmanagedObject;
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new MessageRewrite();
            // Records the depth at which the object was first seen, for the comparison on later
            // encounters.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (MessageRewrite) cachedObject.object;
            }
            unmanagedObject = (MessageRewrite) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface unmanagedCopy = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) unmanagedObject;
        com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface realmSource = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$preSubtype(realmSource.realmGet$preSubtype());
        unmanagedCopy.realmSet$preText(realmSource.realmGet$preText());
        unmanagedCopy.realmSet$reply(realmSource.realmGet$reply());
        unmanagedCopy.realmSet$mentions(realmSource.realmGet$mentions());
        // unmanagedCopy is a plain model, so setting key here is allowed, unlike on a proxy.
        unmanagedCopy.realmSet$key(realmSource.realmGet$key());

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row that realmObject wraps with all five values from newObject, key
     * included, through updateExistingTopLevelObject. It returns the same proxy rather than a new
     * one, and source nulls are handed to the builder like any other value.
     */
    static MessageRewrite update(Realm realm, MessageRewriteColumnInfo columnInfo, MessageRewrite realmObject, MessageRewrite newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface realmObjectTarget = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) realmObject;
        com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface realmObjectSource = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxyInterface) newObject;
        Table table = realm.getTable(MessageRewrite.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.preSubtypeColKey, realmObjectSource.realmGet$preSubtype());
        builder.addString(columnInfo.preTextColKey, realmObjectSource.realmGet$preText());
        builder.addString(columnInfo.replyColKey, realmObjectSource.realmGet$reply());
        builder.addString(columnInfo.mentionsColKey, realmObjectSource.realmGet$mentions());
        builder.addString(columnInfo.keyColKey, realmObjectSource.realmGet$key());
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MessageRewrite = proxy[");
        stringBuilder.append("{preSubtype:");
        stringBuilder.append(realmGet$preSubtype() != null ? realmGet$preSubtype() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{preText:");
        stringBuilder.append(realmGet$preText() != null ? realmGet$preText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reply:");
        stringBuilder.append(realmGet$reply() != null ? realmGet$reply() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mentions:");
        stringBuilder.append(realmGet$mentions() != null ? realmGet$mentions() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{key:");
        // key is appended without the null check, but StringBuilder prints a null String as null,
        // so the output matches the other fields.
        stringBuilder.append(realmGet$key());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so only proxies of this exact class can match.
        if (o == null || getClass() != o.getClass()) return false;

        com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy aMessageRewrite = (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy)o;

        final BaseRealm realm = this.proxyState.getRealm$realm();
        final BaseRealm otherRealm = aMessageRewrite.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Different versions of the same Realm file are treated as different objects.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMessageRewrite.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aMessageRewrite.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
