/*
 * Maps the StickerPack model onto a Realm table: it gives managed accessors plus static helpers
 * that copy, insert, import from JSON and detach StickerPack objects. A proxy instance is bound to
 * one row. realm$injectObjectContext pulls the Realm, row and column keys from the thread-local
 * object context, which callers fill just before construction and clear right after. Every getter
 * and setter then reads or writes that row through the column keys in StickerPackColumnInfo. The
 * static methods find rows by the integer primary key 'sort', write scalar columns first and then
 * the 'stickers' link list, and hand each Sticker to the Sticker proxy class. A shared identity
 * cache map is passed through these calls, so an object met twice in one operation maps to the
 * same row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.didi.comlab.horcrux.core.data.personal.model.Sticker;
import com.didi.comlab.horcrux.core.data.personal.model.StickerPack;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclass of StickerPack whose realmGet$/realmSet$ methods read and write the bound
 * database row rather than Java fields. Every accessor first calls checkIfValid on the owning
 * Realm, so access through a closed Realm or from the wrong thread fails before the row is
 * touched.
 */
@SuppressWarnings("all")
public class com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy extends StickerPack
    implements RealmObjectProxy, com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface {

    /**
     * Caches the native column key for each of the six StickerPack properties. The keys are
     * resolved by name from the schema of the Realm actually opened, so accessors never look
     * columns up by name when reading or writing.
     */
    static final class StickerPackColumnInfo extends ColumnInfo {
        long sortColKey;
        long packColKey;
        long packNameColKey;
        long coverColKey;
        /**
         * Key of the link-list column that holds references to Sticker rows.
         */
        long stickersColKey;
        long newAddedColKey;

        /**
         * Looks up every column by its property name. The internal and public names are identical
         * here, so the same string is passed twice.
         */
        StickerPackColumnInfo(OsSchemaInfo schemaInfo) {
            // The count of 6 matches the six addColumnDetails calls that follow.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("StickerPack");
            this.sortColKey = addColumnDetails("sort", "sort", objectSchemaInfo);
            this.packColKey = addColumnDetails("pack", "pack", objectSchemaInfo);
            this.packNameColKey = addColumnDetails("packName", "packName", objectSchemaInfo);
            this.coverColKey = addColumnDetails("cover", "cover", objectSchemaInfo);
            this.stickersColKey = addColumnDetails("stickers", "stickers", objectSchemaInfo);
            this.newAddedColKey = addColumnDetails("newAdded", "newAdded", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean) to produce a mutable or immutable snapshot. The
         * base constructor takes over the shared details, and copy(src, this) then copies the six
         * keys, which only this subclass knows about.
         */
        StickerPackColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new StickerPackColumnInfo(this, mutable);
        }

        /**
         * Both arguments are downcast because the base class works with plain ColumnInfo; passing
         * any other subclass fails with ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final StickerPackColumnInfo src = (StickerPackColumnInfo) rawSrc;
            final StickerPackColumnInfo dst = (StickerPackColumnInfo) rawDst;
            dst.sortColKey = src.sortColKey;
            dst.packColKey = src.packColKey;
            dst.packNameColKey = src.packNameColKey;
            dst.coverColKey = src.coverColKey;
            dst.stickersColKey = src.stickersColKey;
            dst.newAddedColKey = src.newAddedColKey;
        }
    }

    /**
     * Built once at class load by createExpectedObjectSchemaInfo and returned by
     * getExpectedObjectSchemaInfo, so every caller sees the same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set by realm$injectObjectContext from the object context; holds the column keys of the Realm
     * this proxy belongs to.
     */
    private StickerPackColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. After that it carries the Realm, the row, and the
     * construction-phase flags that every setter consults.
     */
    private ProxyState<StickerPack> proxyState;
    /**
     * Lazily created wrapper over the native link list. Once built it is reused on every call, and
     * because it is backed by the row's OsList it reflects later changes to that row.
     */
    private RealmList<Sticker> stickersRealmList;

    /**
     * Package-private; instances come only from code that first fills BaseRealm.objectContext on
     * the current thread.
     */
    com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy() {
        // proxyState is dereferenced here, so realm$injectObjectContext must already have created
        // it during construction. After this call the setters stop taking their construction-phase
        // branch.
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row, column keys, default-value flag and excluded fields held
     * in the thread-local object context. The null check makes this run once, so a later call
     * cannot rebind an existing proxy to a different row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is per thread, so the caller must have set it on this same thread
        // immediately before constructing the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (StickerPackColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<StickerPack>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key column as a long and narrows it to int with a cast.
     */
    @SuppressWarnings("cast")
    public int realmGet$sort() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sortColKey);
    }

    /**
     * The primary key is only supplied when the row is created, either as the key argument of
     * createObjectInternal or through builder.addInteger in copy. Here, a write during
     * construction is silently ignored and any later write throws.
     */
    public void realmSet$sort(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            // checkIfValid runs first, so a closed Realm or a wrong thread reports that error
            // instead of the primary-key message.
            throw new RealmException("Primary key field 'sort' cannot be changed after object was created.");
        }
    }

    public String realmGet$pack() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.packColKey);
    }

    /**
     * pack is a required column: null is rejected on both paths before anything is written.
     */
    public void realmSet$pack(String value) {
        if (proxyState.isUnderConstruction()) {
            // Writes made during construction take effect only when the context accepts default
            // values. Otherwise they are dropped and the row keeps what it already holds.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'pack' to null.");
            }
            // Writes through the table with the last argument true, which marks this as a
            // default-value write rather than an ordinary change.
            row.getTable().setString(columnInfo.packColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'pack' to null.");
            }
            // After construction the row setter is used directly; like every managed write it
            // needs an open write transaction.
            proxyState.getRow$realm().setString(columnInfo.packColKey, value);
        }
    }

    public String realmGet$packName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.packNameColKey);
    }

    /**
     * Unlike pack and cover, packName is nullable, so null becomes setNull on the column instead
     * of an exception, on both the construction and the normal path.
     */
    public void realmSet$packName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.packNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.packNameColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.packNameColKey);
                return;
            }

            proxyState.getRow$realm().setString(columnInfo.packNameColKey, value);
        }
    }

    public String realmGet$cover() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.coverColKey);
    }

    /**
     * Same rules as realmSet$pack: cover is a required string, so null always throws.
     */
    public void realmSet$cover(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cover' to null.");
            }
            row.getTable().setString(columnInfo.coverColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cover' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.coverColKey, value);
        }
    }

    /**
     * Returns the same RealmList on each call after the first. The list is managed, so adding to
     * or removing from it changes the links stored in this row.
     */
    public RealmList<Sticker> realmGet$stickers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (stickersRealmList != null) {
            return stickersRealmList;
        } else {
            // getModelList yields the native list of Sticker links stored in this row's stickers
            // column.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.stickersColKey);
            stickersRealmList = new RealmList<Sticker>(Sticker.class, osList, proxyState.getRealm$realm());
            return stickersRealmList;
        }
    }

    /**
     * Replaces the whole link list. During construction, an unmanaged list is first turned into a
     * list of managed Stickers by copying each unmanaged item into the Realm. The resulting list
     * is then written into the row's native OsList.
     */
    public void realmSet$stickers(RealmList<Sticker> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject lists 'stickers' as an excluded field when the JSON
            // has that key, so a construction-phase write of the list is skipped here.
            if (proxyState.getExcludeFields$realm().contains("stickers")) {
                return;
            }
            // Only unmanaged lists need conversion; a managed RealmList already refers to rows.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Sticker> original = value;
                value = new RealmList<Sticker>();
                for (Sticker item :
                    original) {
                    // Null entries and already managed Stickers are kept as they are; only objects
                    // not yet in a Realm go through copyToRealm.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.stickersColKey);
        // When the sizes match, each slot is overwritten in place with setRow instead of clearing
        // and re-adding. For example, an existing list of 3 replaced by 3 new items gives three
        // setRow calls and no removals.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Sticker valueItem = value.get(i);
                // Each item is checked by checkValidObject before its object key is read, since
                // only a managed object can supply a row key.
                proxyState.checkValidObject(valueItem);
                osList.setRow(i, ((RealmObjectProxy) valueItem).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Sizes differ or value is null: all links are removed first, so passing null leaves
            // an empty list rather than a null field.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Sticker linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    public boolean realmGet$newAdded() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.newAddedColKey);
    }

    /**
     * newAdded is a required boolean column; the parameter is a primitive, so there is no null
     * branch.
     */
    public void realmSet$newAdded(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.newAddedColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.newAddedColKey, value);
        }
    }

    /**
     * Describes the table this proxy expects: class StickerPack, not embedded, with six persisted
     * and zero computed properties.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("StickerPack", false, 6, 0);
        // The three flags are primary key, indexed and required. sort is the required integer
        // primary key; pack, cover and newAdded are also required, and packName alone may be null.
        builder.addPersistedProperty("sort", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("pack", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("packName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cover", RealmFieldType.STRING, false, false, true);
        // A list of links to Sticker objects; the link-list call takes no required flag.
        builder.addPersistedLinkProperty("stickers", RealmFieldType.LIST, "Sticker");
        builder.addPersistedProperty("newAdded", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Called with the schema of an opened Realm to resolve the column keys that this Realm
     * actually uses.
     */
    public static StickerPackColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new StickerPackColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "StickerPack";
    }

    /**
     * Table class name, the same string used for the schema builder and for the column lookups
     * above.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "StickerPack";
    }

    /**
     * Imports one JSON object. With update true it first looks for an existing row with the same
     * 'sort' and rewrites it. Otherwise, or when no row matches, it creates a row keyed by 'sort'.
     * Only keys present in the JSON are written, so absent keys keep the row's current value.
     * Stickers are imported recursively with the same update flag.
     */
    public static StickerPack createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
        boolean update)
        throws JSONException {
        // Collects fields that the construction phase must skip; at most 'stickers' is added,
        // hence the capacity of one.
        final List<String> excludeFields = new ArrayList<String>(1);
        com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(StickerPack.class);
            // Column key of the primary key, taken from this Realm's own schema.
            long pkColumnKey = ((StickerPackColumnInfo) realm.getSchema().getColumnInfo(StickerPack.class)).sortColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true for a missing key. A missing or null 'sort' therefore
            // skips the lookup, rowIndex stays NO_MATCH and the creation branch below handles it.
            if (!json.isNull("sort")) {
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("sort"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // With acceptDefaultValue false and an empty exclude list, the existing row's
                    // values are untouched while the proxy is built; only the JSON keys below
                    // change it.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(StickerPack.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy();
                } finally {
                    // Cleared in finally, so a failed construction does not leave this row in the
                    // thread-local context for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row with this 'sort' exists.
        if (obj == null) {
            if (json.has("stickers")) {
                excludeFields.add("stickers");
            }
            if (json.has("sort")) {
                if (json.isNull("sort")) {
                    obj = (io.realm.com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy) realm.createObjectInternal(StickerPack.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy) realm.createObjectInternal(StickerPack.class, json.getInt("sort"), true, excludeFields);
                }
            } else {
                // A missing 'sort' key fails before anything has been written to the Realm.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'sort'.");
            }
        }

        // From here obj is a fully constructed proxy, so the setters take their normal path. They
        // need an open write transaction, and null for pack or cover throws
        // IllegalArgumentException.
        final com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) obj;
        if (json.has("pack")) {
            if (json.isNull("pack")) {
                objProxy.realmSet$pack(null);
            } else {
                objProxy.realmSet$pack((String) json.getString("pack"));
            }
        }
        if (json.has("packName")) {
            if (json.isNull("packName")) {
                objProxy.realmSet$packName(null);
            } else {
                objProxy.realmSet$packName((String) json.getString("packName"));
            }
        }
        if (json.has("cover")) {
            if (json.isNull("cover")) {
                objProxy.realmSet$cover(null);
            } else {
                objProxy.realmSet$cover((String) json.getString("cover"));
            }
        }
        if (json.has("stickers")) {
            if (json.isNull("stickers")) {
                objProxy.realmSet$stickers(null);
            } else {
                // Existing links are cleared first, so the JSON array replaces the list rather
                // than appending to it; an empty array leaves an empty list.
                objProxy.realmGet$stickers().clear();
                JSONArray array = json.getJSONArray("stickers");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is imported by the Sticker proxy class with the same update
                    // flag, then linked in array order.
                    Sticker item = com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$stickers().add(item);
                }
            }
        }
        if (json.has("newAdded")) {
            if (json.isNull("newAdded")) {
                // newAdded is a required boolean column, so an explicit null is rejected; a
                // missing key leaves the current value unchanged.
                throw new IllegalArgumentException("Trying to set non-nullable field 'newAdded' to null.");
            } else {
                objProxy.realmSet$newAdded((boolean) json.getBoolean("newAdded"));
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged StickerPack, then copies it into the Realm in one
     * step at the end. Unlike the JSONObject path there is no update mode here.
     */
    @TargetApi(11)
    public static StickerPack createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain model object, not a proxy, so the setters below fill the object itself; the
        // Realm is not written until the final copyToRealm.
        final StickerPack obj = new StickerPack();
        final com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // jsonHasPrimaryKey records that 'sort' appeared. Its position among the keys does not
            // matter, because the row is created only after the whole object has been read.
            if (name.equals("sort")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed before the exception, and the import stops there.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sort' to null.");
                } else {
                    objProxy.realmSet$sort((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("pack")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$pack((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$pack(null);
                }
            } else if (name.equals("packName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$packName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$packName(null);
                }
            } else if (name.equals("cover")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$cover((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$cover(null);
                }
            } else if (name.equals("stickers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$stickers(null);
                } else {
                    // A fresh list is installed before the array is read, so the adds below go
                    // into it; an empty array yields an empty list.
                    objProxy.realmSet$stickers(new RealmList<Sticker>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Sticker item = com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$stickers().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("newAdded")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'newAdded' to null.");
                } else {
                    objProxy.realmSet$newAdded((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped together with their whole value, including nested
                // objects or arrays, so extra JSON fields do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject, so the whole object has been consumed even when the key is
        // missing.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'sort'.");
        }
        // copyToRealm, not copyToRealmOrUpdate, so this path only creates rows.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a proxy. The context is filled, the constructor picks it up through
     * realm$injectObjectContext, and the context is then cleared so later constructions on this
     * thread start empty.
     */
    static com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy newProxyInstance(
        BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(StickerPack.class), false, Collections.<String>emptyList());
        io.realm.com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy obj = new io.realm.com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Copies any StickerPack into realm. A live proxy already in a Realm at the same path is
     * returned unchanged, and a live proxy from another thread is rejected. Otherwise the identity
     * cache is checked first. With update true, an existing row with the same 'sort' is then
     * updated in place; in every other case copy creates a new row.
     */
    public static StickerPack copyOrUpdate(Realm realm, StickerPackColumnInfo columnInfo,
        StickerPack object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        boolean alreadyInCache = true;
        // Frozen objects skip this shortcut and go through the copy path like unmanaged ones.
        if (object instanceof RealmObjectProxy
            && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Thread ids are compared before paths, so an object from another thread fails
                // even if it uses the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects already handled in this operation to their managed
        // results, so shared or cyclic references resolve to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StickerPack) cachedRealmObject;
        } else {
            StickerPack realmObject = null;
            if (update) {
                Table table = realm.getTable(StickerPack.class);
                long pkColumnKey = columnInfo.sortColKey;
                // Looks up the row whose 'sort' equals the source object's value.
                long rowIndex = table.findFirstLong(pkColumnKey, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort());
                if (rowIndex == Table.NO_MATCH) {
                    alreadyInCache = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new io.realm.com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy();
                        // Registered before update runs, so references back to this object met
                        // during the update resolve to the existing row.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            } else {
                // Without update, alreadyInCache becomes false and the copy branch is taken.
                alreadyInCache = update;
            }
            // alreadyInCache is true only when update is set and a matching row was found. For
            // example, update true with sort 5 present updates that row, while update false always
            // calls copy, even if a row with sort 5 exists.
            return alreadyInCache ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from newObject. Scalar columns are collected in an OsObjectBuilder and
     * written in one createNewObject call, the new proxy is cached, and only then are sticker
     * links added. Each Sticker comes from the cache or from a recursive copyOrUpdate on the
     * Sticker proxy class.
     */
    public static StickerPack copy(Realm realm, StickerPackColumnInfo columnInfo,
        StickerPack newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StickerPack) cachedRealmObject;
        } else {
            com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface realmObjectSource = (com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) newObject;

            Table table = realm.getTable(StickerPack.class);
            // The import flags go straight to the builder that writes the row.
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            // Add all non-"object reference" fields
            builder.addInteger(columnInfo.sortColKey, realmObjectSource.realmGet$sort());
            builder.addString(columnInfo.packColKey, realmObjectSource.realmGet$pack());
            builder.addString(columnInfo.packNameColKey, realmObjectSource.realmGet$packName());
            builder.addString(columnInfo.coverColKey, realmObjectSource.realmGet$cover());
            builder.addBoolean(columnInfo.newAddedColKey, realmObjectSource.realmGet$newAdded());

            // Create the underlying object and cache it before setting any object/objectlist references
            io.realm.com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
            // Caching before linking means a Sticker graph that leads back to this pack reuses
            // this copy instead of recursing without end.
            cache.put(newObject, realmObjectCopy);

            // Finally add all fields that reference other Realm Objects, either directly or through a list
            RealmList<Sticker> stickersList = realmObjectSource.realmGet$stickers();
            // A null source list leaves the new row's list as it was created; otherwise the list
            // is rebuilt in source order.
            if (stickersList != null) {
                RealmList<Sticker> stickersRealmList = realmObjectCopy.realmGet$stickers();
                // Clears whatever the new row's list holds before the source items are appended.
                stickersRealmList.clear();
                for (int i = 0; i < stickersList.size(); i++) {
                    Sticker stickersItem = stickersList.get(i);
                    // Items already copied in this operation are linked directly. The rest are
                    // copied or updated with the caller's update flag.
                    Sticker cachestickers = (Sticker) cache.get(stickersItem);
                    if (cachestickers != null) {
                        stickersRealmList.add(cachestickers);
                    } else {
                        stickersRealmList.add(com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.StickerColumnInfo) realm.getSchema().getColumnInfo(Sticker.class), stickersItem, update, cache, flags));
                    }
                }
            }

            return realmObjectCopy;
        }
    }

    /**
     * Writes one object straight into the table without creating proxies and returns its row key.
     * A live proxy already in this Realm simply returns its own key. A row with the same 'sort'
     * already present raises a duplicate primary key error, so this path never updates.
     */
    public static long insert(Realm realm, StickerPack object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
            && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null
                && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(StickerPack.class);
        long tableNativePtr = table.getNativePtr();
        StickerPackColumnInfo columnInfo = (StickerPackColumnInfo) realm.getSchema().getColumnInfo(StickerPack.class);
        long pkColumnKey = columnInfo.sortColKey;
        long rowIndex = Table.NO_MATCH;
        // realmGet$sort returns an int, so the boxed value is never null and the lookup always
        // runs.
        Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort());
        } else {
            // Reaching here means 'sort' is already taken; the call throws, so nothing after it
            // runs for this object.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the sticker links are written, so a Sticker that points back at this
        // pack finds its row in the cache.
        cache.put(object, rowIndex);
        String realmGet$pack = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$pack();
        // Null strings are skipped and the new row's column keeps its initial value;
        // insertOrUpdate writes null instead.
        if (realmGet$pack != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.packColKey, rowIndex, realmGet$pack, false);
        }
        String realmGet$packName = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$packName();
        if (realmGet$packName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.packNameColKey, rowIndex, realmGet$packName, false);
        }
        String realmGet$cover = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$cover();
        if (realmGet$cover != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coverColKey, rowIndex, realmGet$cover, false);
        }

        RealmList<Sticker> stickersList = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$stickers();
        if (stickersList != null) {
            // Links are appended to the new row's list in source order; a null source list writes
            // no links.
            OsList stickersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.stickersColKey);
            for (Sticker stickersItem : stickersList) {
                // A Sticker already written earlier in this operation reuses its row key instead
                // of being inserted again.
                Long cacheItemIndexstickers = cache.get(stickersItem);
                if (cacheItemIndexstickers == null) {
                    cacheItemIndexstickers = com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insert(realm, stickersItem, cache);
                }
                stickersOsList.addRow(cacheItemIndexstickers);
            }
        }

        // The last argument false marks this as an ordinary write, not a default-value write.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.newAddedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$newAdded(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, native pointer and column keys are resolved once for all
     * objects. Objects already in the cache are skipped, so duplicates in the iterator are written
     * once. Live proxies of this Realm are recorded with their existing key instead of being
     * rewritten.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(StickerPack.class);
        long tableNativePtr = table.getNativePtr();
        StickerPackColumnInfo columnInfo = (StickerPackColumnInfo) realm.getSchema().getColumnInfo(StickerPack.class);
        long pkColumnKey = columnInfo.sortColKey;
        StickerPack object = null;
        while (objects.hasNext()) {
            object = (StickerPack) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                    && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null
                        && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // continue skips writing, because the object already is that row.
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$pack = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$pack();
                if (realmGet$pack != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.packColKey, rowIndex, realmGet$pack, false);
                }
                String realmGet$packName = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$packName();
                if (realmGet$packName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.packNameColKey, rowIndex, realmGet$packName, false);
                }
                String realmGet$cover = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$cover();
                if (realmGet$cover != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coverColKey, rowIndex, realmGet$cover, false);
                }

                RealmList<Sticker> stickersList = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$stickers();
                if (stickersList != null) {
                    OsList stickersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.stickersColKey);
                    for (Sticker stickersItem : stickersList) {
                        Long cacheItemIndexstickers = cache.get(stickersItem);
                        if (cacheItemIndexstickers == null) {
                            cacheItemIndexstickers = com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insert(realm, stickersItem, cache);
                        }
                        stickersOsList.addRow(cacheItemIndexstickers);
                    }
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.newAddedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$newAdded(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same 'sort' is reused and overwritten, so the key
     * returned is that of either the found row or a new one. Each string column is written even
     * when null, so a value from an earlier write does not survive.
     */
    public static long insertOrUpdate(Realm realm, StickerPack object,
        Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
            && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null
                && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(StickerPack.class);
        long tableNativePtr = table.getNativePtr();
        StickerPackColumnInfo columnInfo = (StickerPackColumnInfo) realm.getSchema().getColumnInfo(StickerPack.class);
        long pkColumnKey = columnInfo.sortColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort());
        }
        // No duplicate check here: a match means update and a miss means a new row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort());
        }
        cache.put(object, rowIndex);
        String realmGet$pack = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$pack();
        if (realmGet$pack != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.packColKey, rowIndex, realmGet$pack, false);
        } else {
            // Null is written explicitly, clearing any earlier value.
            Table.nativeSetNull(tableNativePtr, columnInfo.packColKey, rowIndex, false);
        }
        String realmGet$packName = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$packName();
        if (realmGet$packName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.packNameColKey, rowIndex, realmGet$packName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.packNameColKey, rowIndex, false);
        }
        String realmGet$cover = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$cover();
        if (realmGet$cover != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coverColKey, rowIndex, realmGet$cover, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.coverColKey, rowIndex, false);
        }

        // The OsList is built before the size check because its current length decides between
        // in-place replacement and clearing.
        OsList stickersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.stickersColKey);
        RealmList<Sticker> stickersList = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$stickers();
        // Example: the row links stickers [a, b] and the source lists [c, d]. Both lengths are 2,
        // so slots 0 and 1 are overwritten with the row keys of c and d.
        if (stickersList != null && stickersList.size() == stickersOsList.size()) {
            // For lists of equal lengths, set each element directly instead of clearing the receiver list.
            int objectCount = stickersList.size();
            for (int i = 0; i < objectCount; i++) {
                Sticker stickersItem = stickersList.get(i);
                Long cacheItemIndexstickers = cache.get(stickersItem);
                if (cacheItemIndexstickers == null) {
                    // Stickers not yet written in this operation are inserted or updated by the
                    // Sticker proxy class, which returns their row key.
                    cacheItemIndexstickers = com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insertOrUpdate(realm, stickersItem, cache);
                }
                stickersOsList.setRow(i, cacheItemIndexstickers);
            }
        } else {
            // Different lengths or a null source list: all links are removed first, and a null
            // list leaves the row with an empty list.
            stickersOsList.removeAll();
            if (stickersList != null) {
                for (Sticker stickersItem : stickersList) {
                    Long cacheItemIndexstickers = cache.get(stickersItem);
                    if (cacheItemIndexstickers == null) {
                        cacheItemIndexstickers = com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insertOrUpdate(realm, stickersItem, cache);
                    }
                    stickersOsList.addRow(cacheItemIndexstickers);
                }
            }
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.newAddedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$newAdded(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the column keys resolved once. Cached objects and live
     * proxies of this Realm are skipped in the same way as in the batch insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
        Map<RealmModel, Long> cache) {
        Table table = realm.getTable(StickerPack.class);
        long tableNativePtr = table.getNativePtr();
        StickerPackColumnInfo columnInfo = (StickerPackColumnInfo) realm.getSchema().getColumnInfo(StickerPack.class);
        long pkColumnKey = columnInfo.sortColKey;
        StickerPack object = null;
        while (objects.hasNext()) {
            object = (StickerPack) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                    && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null
                        && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$sort());
                }
                cache.put(object, rowIndex);
                String realmGet$pack = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$pack();
                if (realmGet$pack != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.packColKey, rowIndex, realmGet$pack, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.packColKey, rowIndex, false);
                }
                String realmGet$packName = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$packName();
                if (realmGet$packName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.packNameColKey, rowIndex, realmGet$packName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.packNameColKey, rowIndex, false);
                }
                String realmGet$cover = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$cover();
                if (realmGet$cover != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coverColKey, rowIndex, realmGet$cover, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.coverColKey, rowIndex, false);
                }

                OsList stickersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.stickersColKey);
                RealmList<Sticker> stickersList = ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$stickers();
                if (stickersList != null && stickersList.size() == stickersOsList.size()) {
                    // For lists of equal lengths, set each element directly instead of clearing the receiver list.
                    int objectCount = stickersList.size();
                    for (int i = 0; i < objectCount; i++) {
                        Sticker stickersItem = stickersList.get(i);
                        Long cacheItemIndexstickers = cache.get(stickersItem);
                        if (cacheItemIndexstickers == null) {
                            cacheItemIndexstickers = com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insertOrUpdate(realm, stickersItem, cache);
                        }
                        stickersOsList.setRow(i, cacheItemIndexstickers);
                    }
                } else {
                    stickersOsList.removeAll();
                    if (stickersList != null) {
                        for (Sticker stickersItem : stickersList) {
                            Long cacheItemIndexstickers = cache.get(stickersItem);
                            if (cacheItemIndexstickers == null) {
                                cacheItemIndexstickers = com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insertOrUpdate(realm, stickersItem, cache);
                            }
                            stickersOsList.addRow(cacheItemIndexstickers);
                        }
                    }
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.newAddedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) object).realmGet$newAdded(), false);
            }
        }
    }

    /**
     * Builds an unmanaged StickerPack holding the values of realmObject and follows sticker links
     * down to maxDepth. The cache maps each managed object to its copy and the shallowest depth it
     * was copied at, so shared objects yield one copy and cycles end.
     */
    public static StickerPack createDetachedCopy(StickerPack realmObject, int currentDepth,
        int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth beyond the limit or a null source yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        StickerPack unmanagedObject;
        // First visit: the new copy is cached with its depth before its fields are filled, so a
        // cycle back to this object returns this same instance.
        if (cachedObject == null) {
            unmanagedObject = new StickerPack();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or shallower, so its links already reach at least
                // as deep as this call could take them.
                return (StickerPack)cachedObject.object;
            }
            unmanagedObject = (StickerPack)cachedObject.object;
            // Seen before only at a greater depth: the same instance is refilled from here so its
            // links can go deeper, and its recorded depth is lowered.
            cachedObject.minDepth = currentDepth;
        }
        com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface unmanagedCopy = (com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) unmanagedObject;
        com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface realmSource = (com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) realmObject;
        // unmanagedCopy is a plain StickerPack, so the primary key guard of this proxy's
        // realmSet$sort does not apply to it.
        unmanagedCopy.realmSet$sort(realmSource.realmGet$sort());
        unmanagedCopy.realmSet$pack(realmSource.realmGet$pack());
        unmanagedCopy.realmSet$packName(realmSource.realmGet$packName());
        unmanagedCopy.realmSet$cover(realmSource.realmGet$cover());

        // Deep copy of stickers
        if (currentDepth == maxDepth) {
            // At the depth limit links are not followed, and the copy's stickers are null rather
            // than an empty list.
            unmanagedCopy.realmSet$stickers(null);
        } else {
            RealmList<Sticker> managedstickersList = realmSource.realmGet$stickers();
            RealmList<Sticker> unmanagedstickersList = new RealmList<Sticker>();
            unmanagedCopy.realmSet$stickers(unmanagedstickersList);
            // Example: with maxDepth 1 and a call at depth 0, each Sticker is copied with
            // currentDepth 1, which equals maxDepth.
            int nextDepth = currentDepth + 1;
            int size = managedstickersList.size();
            for (int i = 0; i < size; i++) {
                // A null result from the Sticker copy is added as a null entry, which keeps list
                // positions aligned with the source.
                Sticker item = com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.createDetachedCopy(managedstickersList.get(i), nextDepth, maxDepth, cache);
                unmanagedstickersList.add(item);
            }
        }

        unmanagedCopy.realmSet$newAdded(realmSource.realmGet$newAdded());

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row behind realmObject with every value of newObject, including the
     * full stickers list, in one builder pass. It returns realmObject, which now holds the new
     * values.
     */
    static StickerPack update(Realm realm, StickerPackColumnInfo columnInfo, StickerPack realmObject, StickerPack newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface realmObjectTarget = (com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) realmObject;
        com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface realmObjectSource = (com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxyInterface) newObject;
        Table table = realm.getTable(StickerPack.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.sortColKey, realmObjectSource.realmGet$sort());
        builder.addString(columnInfo.packColKey, realmObjectSource.realmGet$pack());
        builder.addString(columnInfo.packNameColKey, realmObjectSource.realmGet$packName());
        builder.addString(columnInfo.coverColKey, realmObjectSource.realmGet$cover());

        RealmList<Sticker> stickersList = realmObjectSource.realmGet$stickers();
        // A null source list is written as an empty list, which clears the existing links.
        if (stickersList != null) {
            RealmList<Sticker> stickersManagedCopy = new RealmList<Sticker>();
            for (int i = 0; i < stickersList.size(); i++) {
                Sticker stickersItem = stickersList.get(i);
                Sticker cachestickers = (Sticker) cache.get(stickersItem);
                if (cachestickers != null) {
                    stickersManagedCopy.add(cachestickers);
                } else {
                    // update is always true here, since this method runs only from copyOrUpdate
                    // when update is set and a matching row was found; matching Sticker rows are
                    // refreshed as well.
                    stickersManagedCopy.add(com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.StickerColumnInfo) realm.getSchema().getColumnInfo(Sticker.class), stickersItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.stickersColKey, stickersManagedCopy);
        } else {
            builder.addObjectList(columnInfo.stickersColKey, new RealmList<Sticker>());
        }

        builder.addBoolean(columnInfo.newAddedColKey, realmObjectSource.realmGet$newAdded());

        // Writes all collected values onto the existing row in one call.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash built from the Realm path, the table name and the object key, which are also compared
     * by equals. Version and frozen state are left out, which still keeps equal objects hashing
     * alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits. For example, key 4294967298 (0x100000002) gives
        // 0x100000002 ^ 0x1 = 0x100000003, which narrows to 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they refer to the same row of the same table in the same
     * Realm file, at the same version and in the same frozen state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a plain StickerPack is never equal to a proxy, even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;

        com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy aStickerPack = (com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aStickerPack.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe path comparison: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies read at different versions of the same file are unequal even when they point at
        // the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aStickerPack.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key identifies the row within the table; this is the last identity check.
        if (proxyState.getRow$realm().getObjectKey() != aStickerPack.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }

        return true;
    }
}
