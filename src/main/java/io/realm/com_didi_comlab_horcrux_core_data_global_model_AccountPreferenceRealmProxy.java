/*
 * Binds the AccountPreference model to a Realm table with a string primary key "id" and eleven
 * further columns: seven booleans, three strings and one integer. The nested column-info class
 * resolves each property's column key from the schema, and a proxy instance reads and writes one
 * table row through those keys via its ProxyState. The static factories fill the thread-local
 * object context immediately before constructing a proxy and clear it afterwards, because
 * realm$injectObjectContext takes the Realm, row and column info from that context. Data enters
 * the table from a JSONObject, a JsonReader, unmanaged objects (copyOrUpdate, copy, update) or
 * bulk native writes (insert, insertOrUpdate). createDetachedCopy copies a row back out into a
 * plain object, and equals and hashCode identify a proxy by Realm path, table name and object key.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.didi.comlab.horcrux.core.data.global.model.AccountPreference;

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

/**
 * Each instance stands for one row of the AccountPreference table. None of the accessors below
 * reads or writes the fields inherited from AccountPreference; every get and set goes through the
 * row held in proxyState, so a value lives only in the database.
 */
@SuppressWarnings("all")
public class com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy extends AccountPreference
    implements RealmObjectProxy, com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface {

    /**
     * Holds the column keys of the AccountPreference table as they exist in one opened schema.
     * Accessors index the row with these keys instead of column names, so the keys must come from
     * the same schema as the row being read.
     */
    static final class AccountPreferenceColumnInfo extends ColumnInfo {
        /**
         * One key per persisted property. They are filled by the schema constructor or copied by
         * copy(ColumnInfo, ColumnInfo), and are otherwise left unset.
         */
        long idColKey;
        long desktopSoundColKey;
        long desktopNotificationColKey;
        long mobileNotificationMuteColKey;
        long notificationColKey;
        long disableMarkdownColKey;
        long translationLanguageColKey;
        long previewHiddenColKey;
        long tipFlagColKey;
        long mobileVchannelCategoryModeColKey;
        long categoryExtendOnNewTabColKey;
        long categoryRedotExposeColKey;

        /**
         * Looks up every column by name in the "AccountPreference" object schema and stores the
         * key that addColumnDetails returns.
         */
        AccountPreferenceColumnInfo(OsSchemaInfo schemaInfo) {
            // 12 is the number of columns registered below. It must be changed together with the
            // addColumnDetails calls and with the builder in createExpectedObjectSchemaInfo.
            super(12);
            // The lookup is by the internal class name; if the schema has no such class, none of
            // the keys below can be resolved.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AccountPreference");
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.desktopSoundColKey = addColumnDetails("desktopSound", "desktopSound", objectSchemaInfo);
            this.desktopNotificationColKey = addColumnDetails("desktopNotification", "desktopNotification", objectSchemaInfo);
            this.mobileNotificationMuteColKey = addColumnDetails("mobileNotificationMute", "mobileNotificationMute", objectSchemaInfo);
            this.notificationColKey = addColumnDetails("notification", "notification", objectSchemaInfo);
            this.disableMarkdownColKey = addColumnDetails("disableMarkdown", "disableMarkdown", objectSchemaInfo);
            this.translationLanguageColKey = addColumnDetails("translationLanguage", "translationLanguage", objectSchemaInfo);
            this.previewHiddenColKey = addColumnDetails("previewHidden", "previewHidden", objectSchemaInfo);
            this.tipFlagColKey = addColumnDetails("tipFlag", "tipFlag", objectSchemaInfo);
            this.mobileVchannelCategoryModeColKey = addColumnDetails("mobileVchannelCategoryMode", "mobileVchannelCategoryMode", objectSchemaInfo);
            this.categoryExtendOnNewTabColKey = addColumnDetails("categoryExtendOnNewTab", "categoryExtendOnNewTab", objectSchemaInfo);
            this.categoryRedotExposeColKey = addColumnDetails("categoryRedotExpose", "categoryRedotExpose", objectSchemaInfo);
        }

        /**
         * Copy constructor used for the mutable or immutable variant. The base class copies its
         * own bookkeeping, and copy(src, this) then transfers the twelve typed keys that the base
         * class does not know about.
         */
        AccountPreferenceColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Produces a copy with the given mutability and the same key values, built through the
         * copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new AccountPreferenceColumnInfo(this, mutable);
        }

        /**
         * Field-by-field key transfer. A new column added to this class must also be added here,
         * or copies will carry an unset key for it.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if either argument is a different ColumnInfo
            // subclass.
            final AccountPreferenceColumnInfo src = (AccountPreferenceColumnInfo) rawSrc;
            final AccountPreferenceColumnInfo dst = (AccountPreferenceColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.desktopSoundColKey = src.desktopSoundColKey;
            dst.desktopNotificationColKey = src.desktopNotificationColKey;
            dst.mobileNotificationMuteColKey = src.mobileNotificationMuteColKey;
            dst.notificationColKey = src.notificationColKey;
            dst.disableMarkdownColKey = src.disableMarkdownColKey;
            dst.translationLanguageColKey = src.translationLanguageColKey;
            dst.previewHiddenColKey = src.previewHiddenColKey;
            dst.tipFlagColKey = src.tipFlagColKey;
            dst.mobileVchannelCategoryModeColKey = src.mobileVchannelCategoryModeColKey;
            dst.categoryExtendOnNewTabColKey = src.categoryExtendOnNewTabColKey;
            dst.categoryRedotExposeColKey = src.categoryRedotExposeColKey;
        }
    }

    /**
     * Set once in realm$injectObjectContext from the thread-local context. It must match the
     * schema of the row in proxyState.
     */
    private AccountPreferenceColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and exclude list for this proxy. It stays null
     * until realm$injectObjectContext runs.
     */
    private ProxyState<AccountPreference> proxyState;

    /**
     * Package-private, so a proxy is only made by the factories that populate the object context
     * first.
     */
    com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy() {
        // Needs proxyState to be set already when this body runs, or it throws
        // NullPointerException. After this call isUnderConstruction() is false, so setters stop
        // taking their construction-time branch.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded fields from the
     * thread-local object context into a new ProxyState.
     */
    @Override
    public void realm$injectObjectContext() {
        // The early return makes repeated calls harmless and keeps an already bound proxy from
        // being rebound to whatever the context holds later.
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread, so the Realm, row and column info here are those set by the
        // factory on this thread just before construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AccountPreferenceColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<AccountPreference>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The default-value flag and exclude list stored here are what the construction-time
        // branches of the setters consult.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$id() {
        // Each accessor first checks the Realm instance so that reading from a closed or otherwise
        // invalid instance fails before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    @Override
    public void realmSet$id(String value) {
        // During construction the primary key is already stored in the row that was created for
        // it, so any write to id at this point is ignored.
        if (proxyState.isUnderConstruction()) {
            // The primary key is left unchanged while the object is being constructed.
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // After construction, changing id always throws, even when the new value equals the stored
        // one.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public boolean realmGet$desktopSound() {
        proxyState.getRealm$realm().checkIfValid();
        // Reads the boolean stored under this column key in the row this proxy is bound to.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.desktopSoundColKey);
    }

    @Override
    public void realmSet$desktopSound(boolean value) {
        // While the object is being built, a write counts only when the context accepted default
        // values. Otherwise it is dropped so values already in the row are kept.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Writes through the table by object key, passing true as the final flag for a
            // default-value write. The normal path below writes through the row without it.
            row.getTable().setBoolean(columnInfo.desktopSoundColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Normal path: the Realm is checked first, then the value is written to the bound row.
        proxyState.getRow$realm().setBoolean(columnInfo.desktopSoundColKey, value);
    }

    @Override
    public boolean realmGet$desktopNotification() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.desktopNotificationColKey);
    }

    @Override
    public void realmSet$desktopNotification(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Same construction-time rule as desktopSound: the default is written only when
            // default values are accepted.
            row.getTable().setBoolean(columnInfo.desktopNotificationColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.desktopNotificationColKey, value);
    }

    @Override
    public boolean realmGet$mobileNotificationMute() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.mobileNotificationMuteColKey);
    }

    @Override
    public void realmSet$mobileNotificationMute(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Same construction-time rule; the value is written through the table with the
            // default-value flag.
            row.getTable().setBoolean(columnInfo.mobileNotificationMuteColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.mobileNotificationMuteColKey, value);
    }

    @Override
    public String realmGet$notification() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.notificationColKey);
    }

    @Override
    public void realmSet$notification(String value) {
        // notification is nullable in the schema, so null is accepted in both branches and stored
        // as a null column rather than as text.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null default becomes a null cell written through setNull, since setString is
                // not used for null.
                row.getTable().setNull(columnInfo.notificationColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.notificationColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // After construction, null is written with setNull and the method returns before
            // setString runs.
            proxyState.getRow$realm().setNull(columnInfo.notificationColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.notificationColKey, value);
    }

    @Override
    public boolean realmGet$disableMarkdown() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.disableMarkdownColKey);
    }

    @Override
    public void realmSet$disableMarkdown(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Same construction-time rule as the other boolean setters.
            row.getTable().setBoolean(columnInfo.disableMarkdownColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.disableMarkdownColKey, value);
    }

    @Override
    public String realmGet$translationLanguage() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.translationLanguageColKey);
    }

    @Override
    public void realmSet$translationLanguage(String value) {
        // translationLanguage is nullable, so this setter follows the same null handling as
        // notification.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null default clears the cell through setNull and returns before setString.
                row.getTable().setNull(columnInfo.translationLanguageColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.translationLanguageColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // After construction, a null value clears the column through setNull.
            proxyState.getRow$realm().setNull(columnInfo.translationLanguageColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.translationLanguageColKey, value);
    }

    @Override
    public boolean realmGet$previewHidden() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.previewHiddenColKey);
    }

    @Override
    public void realmSet$previewHidden(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Same construction-time rule as the other boolean setters.
            row.getTable().setBoolean(columnInfo.previewHiddenColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.previewHiddenColKey, value);
    }

    @Override
    public long realmGet$tipFlag() {
        proxyState.getRealm$realm().checkIfValid();
        // tipFlag is an INTEGER column and is read as a 64-bit long.
        return (long) proxyState.getRow$realm().getLong(columnInfo.tipFlagColKey);
    }

    @Override
    public void realmSet$tipFlag(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The default is written through the table with setLong and the default-value flag.
            row.getTable().setLong(columnInfo.tipFlagColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction the long is written straight to the bound row.
        proxyState.getRow$realm().setLong(columnInfo.tipFlagColKey, value);
    }

    @Override
    public String realmGet$mobileVchannelCategoryMode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mobileVchannelCategoryModeColKey);
    }

    @Override
    public void realmSet$mobileVchannelCategoryMode(String value) {
        if (proxyState.isUnderConstruction()) {
            // When default values are not accepted, the method returns before the null check, so a
            // null default is dropped here without an error.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // mobileVchannelCategoryMode is required in the schema, so a null default throws
                // instead of being stored.
                throw new IllegalArgumentException("Trying to set non-nullable field 'mobileVchannelCategoryMode' to null.");
            }
            row.getTable().setString(columnInfo.mobileVchannelCategoryModeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction, null is rejected before any write, leaving the stored value
        // unchanged.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'mobileVchannelCategoryMode' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.mobileVchannelCategoryModeColKey, value);
    }

    @Override
    public boolean realmGet$categoryExtendOnNewTab() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.categoryExtendOnNewTabColKey);
    }

    @Override
    public void realmSet$categoryExtendOnNewTab(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Same construction-time rule as the other boolean setters.
            row.getTable().setBoolean(columnInfo.categoryExtendOnNewTabColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.categoryExtendOnNewTabColKey, value);
    }

    @Override
    public boolean realmGet$categoryRedotExpose() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.categoryRedotExposeColKey);
    }

    @Override
    public void realmSet$categoryRedotExpose(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Same construction-time rule as the other boolean setters.
            row.getTable().setBoolean(columnInfo.categoryRedotExposeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.categoryRedotExposeColKey, value);
    }

    /**
     * Describes the table layout this proxy expects. The final three arguments of each
     * addPersistedProperty call mark primary key, indexed and required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 12 is the number of persisted properties added below and 0 the number of computed
        // properties. It must match the count passed in the column-info constructor.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("AccountPreference", false, 12, 0);
        // id is the only primary key and is marked required; all other columns are not primary
        // keys and not indexed.
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, false, true);
        builder.addPersistedProperty("desktopSound", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("desktopNotification", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("mobileNotificationMute", RealmFieldType.BOOLEAN, false, false, true);
        // notification and translationLanguage are the only columns that may hold null, so their
        // setters accept null.
        builder.addPersistedProperty("notification", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("disableMarkdown", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("translationLanguage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("previewHidden", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("tipFlag", RealmFieldType.INTEGER, false, false, true);
        // mobileVchannelCategoryMode is a required string, which is why its setter and the JSON
        // paths reject null for it.
        builder.addPersistedProperty("mobileVchannelCategoryMode", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("categoryExtendOnNewTab", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("categoryRedotExpose", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Built once when the class is loaded and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column keys for one opened schema; the result is what the static copy and
     * insert methods take as columnInfo.
     */
    public static AccountPreferenceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AccountPreferenceColumnInfo(schemaInfo);
    }

    /**
     * Same string as the schema class name used in createExpectedObjectSchemaInfo and in the
     * column-info lookup.
     */
    public static String getSimpleClassName() {
        return "AccountPreference";
    }

    /**
     * Exposes the internal class name as a constant for code that needs it without calling a
     * method.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "AccountPreference";
    }

    /**
     * Returns a managed object for the JSON's id: with update true it reuses the row that already
     * holds that id, otherwise it creates a new one, then applies each field present in the JSON.
     * Fields the JSON does not mention are left as they are in the row.
     */
    public static AccountPreference createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No field is excluded, so createObjectInternal receives an empty exclude list.
        final List<String> excludeFields = Collections.<String> emptyList();
        com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy obj = null;
        // Without update no lookup happens and a new object is always created below.
        if (update) {
            Table table = realm.getTable(AccountPreference.class);
            final long pkColumnKey = ((AccountPreferenceColumnInfo) realm.getSchema().getColumnInfo(AccountPreference.class)).idColKey;
            long rowIndex = Table.NO_MATCH;
            // A null or absent id skips the search, leaving rowIndex at NO_MATCH so the creation
            // path runs.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("id"));
            }
            // Example: with update true and a row whose id is "a", JSON {"id":"a","tipFlag":3}
            // binds a proxy to that row, sets tipFlag to 3 and leaves the other ten columns
            // unchanged.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The context is set only for the proxy's construction; the finally block clears
                // it even if construction throws, so a stale row is never injected into a later
                // proxy on this thread.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(AccountPreference.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Reached both when update is false and when no matching row was found. A missing id
            // key throws, while an explicit JSON null is passed on as a null primary key.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                // The third argument is true, so the new object is built with default values
                // accepted and the construction-time setter branches may write them.
                obj = (io.realm.com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy) realm.createObjectInternal(AccountPreference.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy) realm.createObjectInternal(AccountPreference.class, json.getString("id"), true, excludeFields);
            }
        }
        // Each field below is applied through the proxy's setters, so every write is checked
        // against the Realm like a normal assignment.
        final com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) obj;

        // Non-nullable fields throw on an explicit JSON null. Earlier fields of the same JSON may
        // already have been written to the row when that happens.
        if (json.has("desktopSound")) {
            if (json.isNull("desktopSound")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'desktopSound' to null.");
            } else {
                objProxy.realmSet$desktopSound((boolean)json.getBoolean("desktopSound"));
            }
        }
        if (json.has("desktopNotification")) {
            if (json.isNull("desktopNotification")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'desktopNotification' to null.");
            } else {
                objProxy.realmSet$desktopNotification((boolean)json.getBoolean("desktopNotification"));
            }
        }
        if (json.has("mobileNotificationMute")) {
            if (json.isNull("mobileNotificationMute")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mobileNotificationMute' to null.");
            } else {
                objProxy.realmSet$mobileNotificationMute((boolean)json.getBoolean("mobileNotificationMute"));
            }
        }
        // For the nullable string fields, a JSON null clears the column instead of throwing.
        if (json.has("notification")) {
            if (json.isNull("notification")) {
                objProxy.realmSet$notification(null);
            } else {
                objProxy.realmSet$notification((String)json.getString("notification"));
            }
        }
        if (json.has("disableMarkdown")) {
            if (json.isNull("disableMarkdown")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'disableMarkdown' to null.");
            } else {
                objProxy.realmSet$disableMarkdown((boolean)json.getBoolean("disableMarkdown"));
            }
        }
        if (json.has("translationLanguage")) {
            if (json.isNull("translationLanguage")) {
                objProxy.realmSet$translationLanguage(null);
            } else {
                objProxy.realmSet$translationLanguage((String)json.getString("translationLanguage"));
            }
        }
        if (json.has("previewHidden")) {
            if (json.isNull("previewHidden")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'previewHidden' to null.");
            } else {
                objProxy.realmSet$previewHidden((boolean)json.getBoolean("previewHidden"));
            }
        }
        // tipFlag is read with getLong, so a JSON number that does not fit in a long fails inside
        // the org.json call.
        if (json.has("tipFlag")) {
            if (json.isNull("tipFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tipFlag' to null.");
            } else {
                objProxy.realmSet$tipFlag((long)json.getLong("tipFlag"));
            }
        }
        // A JSON null here reaches the setter, which throws IllegalArgumentException because the
        // column is required.
        if (json.has("mobileVchannelCategoryMode")) {
            if (json.isNull("mobileVchannelCategoryMode")) {
                objProxy.realmSet$mobileVchannelCategoryMode(null);
            } else {
                objProxy.realmSet$mobileVchannelCategoryMode((String)json.getString("mobileVchannelCategoryMode"));
            }
        }
        if (json.has("categoryExtendOnNewTab")) {
            if (json.isNull("categoryExtendOnNewTab")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'categoryExtendOnNewTab' to null.");
            } else {
                objProxy.realmSet$categoryExtendOnNewTab((boolean)json.getBoolean("categoryExtendOnNewTab"));
            }
        }
        if (json.has("categoryRedotExpose")) {
            if (json.isNull("categoryRedotExpose")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'categoryRedotExpose' to null.");
            } else {
                objProxy.realmSet$categoryRedotExpose((boolean)json.getBoolean("categoryRedotExpose"));
            }
        }
        // The result is always a managed proxy, whether it was found by id or newly created.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged AccountPreference, then copies it
     * into the Realm, so nothing is written until the whole object has been parsed and checked.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static AccountPreference createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // An unmanaged instance; the setters called on it are those of AccountPreference itself,
        // not of this proxy.
        final AccountPreference obj = new AccountPreference();
        final com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object, or beginObject throws.
        reader.beginObject();
        boolean hasId = false;
        // Property names may come in any order and any number; a repeated name simply overwrites
        // the earlier value.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek decides between reading the value and consuming a JSON null, so every
                // branch leaves the reader positioned after the value.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String)reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
                // hasId is set whether the id was a string or null; only a missing id is rejected
                // after the loop.
                hasId = true;
            } else if (name.equals("desktopSound")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$desktopSound((boolean)reader.nextBoolean());
                } else {
                    // The null token is skipped before the throw, but the reader is still inside
                    // the object and should not be reused for this object.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'desktopSound' to null.");
                }
            } else if (name.equals("desktopNotification")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$desktopNotification((boolean)reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'desktopNotification' to null.");
                }
            } else if (name.equals("mobileNotificationMute")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mobileNotificationMute((boolean)reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mobileNotificationMute' to null.");
                }
            } else if (name.equals("notification")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$notification((String)reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$notification(null);
                }
            } else if (name.equals("disableMarkdown")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$disableMarkdown((boolean)reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'disableMarkdown' to null.");
                }
            } else if (name.equals("translationLanguage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$translationLanguage((String)reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$translationLanguage(null);
                }
            } else if (name.equals("previewHidden")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$previewHidden((boolean)reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'previewHidden' to null.");
                }
            } else if (name.equals("tipFlag")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextLong fails if the token is a number that is not an integer or does not
                    // fit in a long.
                    objProxy.realmSet$tipFlag((long)reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tipFlag' to null.");
                }
            } else if (name.equals("mobileVchannelCategoryMode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mobileVchannelCategoryMode((String)reader.nextString());
                } else {
                    reader.skipValue();
                    // A null here reaches the unmanaged model's setter; whether it is rejected is
                    // decided there or later by copyToRealm.
                    objProxy.realmSet$mobileVchannelCategoryMode(null);
                }
            } else if (name.equals("categoryExtendOnNewTab")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$categoryExtendOnNewTab((boolean)reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'categoryExtendOnNewTab' to null.");
                }
            } else if (name.equals("categoryRedotExpose")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$categoryRedotExpose((boolean)reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'categoryRedotExpose' to null.");
                }
            } else {
                // Unknown property names are skipped along with their whole value, nested objects
                // and arrays included.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace so the caller's reader is positioned after this
        // object.
        reader.endObject();
        // Checked only after the full object is read, so an object without id is parsed completely
        // before it is rejected.
        if (!hasId) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The parsed object is copied without update, so its id is treated as a new primary key in
        // the Realm.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy. The context carries false as the default-value flag
     * and an empty exclude list, so no default values are written during construction.
     */
    static com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are not applied to the new proxy
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The proxy constructor reads these values through realm$injectObjectContext, so they must
        // be set before the new expression below.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(AccountPreference.class), false, Collections.<String> emptyList());
        io.realm.com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy obj = new io.realm.com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy();
        // Cleared right after construction so that a later proxy built on this thread cannot pick
        // up this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed AccountPreference for the given object: the object itself when it is
     * already managed by a Realm at the same path, a cached result, an updated existing row when
     * update is true and the id matches, or a fresh copy otherwise.
     */
    public static AccountPreference copyOrUpdate(Realm realm, AccountPreferenceColumnInfo columnInfo, AccountPreference object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects and unmanaged objects skip this check and are always copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A managed object from another thread is rejected before any lookup or write.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this Realm, so it is returned
                // unchanged and nothing is written.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results, so a source seen earlier in the
        // same operation is not copied twice.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AccountPreference) cachedRealmObject;
        }

        AccountPreference realmObject = null;
        // canUpdate starts from update and drops to false when no row holds the object's id, which
        // sends the object to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(AccountPreference.class);
            long pkColumnKey = columnInfo.idColKey;
            String value = ((com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) object).realmGet$id();
            long objKey = table.findFirstString(pkColumnKey, value);
            // Example: with update true, an object whose id is "b" and no row "b", the search
            // returns NO_MATCH and the object is inserted through copy.
            if (objKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy();
                    // The existing proxy is cached before update runs, so the same source maps to
                    // this proxy for the rest of the operation.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update writes onto the found row; copy builds a new one.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding all twelve values of newObject and returns a proxy bound to it.
     * The id goes through the builder like any other column.
     */
    public static AccountPreference copy(Realm realm, AccountPreferenceColumnInfo columnInfo, AccountPreference newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already copied during this operation returns its earlier result instead of a
        // second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AccountPreference) cachedRealmObject;
        }

        com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface realmObjectSource = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) newObject;

        Table table = realm.getTable(AccountPreference.class);
        // The builder gathers values by column key and writes them together when createNewObject
        // is called; the import flags are passed to it.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Each getter is called on the source, which may itself be managed or unmanaged.
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addBoolean(columnInfo.desktopSoundColKey, realmObjectSource.realmGet$desktopSound());
        builder.addBoolean(columnInfo.desktopNotificationColKey, realmObjectSource.realmGet$desktopNotification());
        builder.addBoolean(columnInfo.mobileNotificationMuteColKey, realmObjectSource.realmGet$mobileNotificationMute());
        builder.addString(columnInfo.notificationColKey, realmObjectSource.realmGet$notification());
        builder.addBoolean(columnInfo.disableMarkdownColKey, realmObjectSource.realmGet$disableMarkdown());
        builder.addString(columnInfo.translationLanguageColKey, realmObjectSource.realmGet$translationLanguage());
        builder.addBoolean(columnInfo.previewHiddenColKey, realmObjectSource.realmGet$previewHidden());
        builder.addInteger(columnInfo.tipFlagColKey, realmObjectSource.realmGet$tipFlag());
        builder.addString(columnInfo.mobileVchannelCategoryModeColKey, realmObjectSource.realmGet$mobileVchannelCategoryMode());
        builder.addBoolean(columnInfo.categoryExtendOnNewTabColKey, realmObjectSource.realmGet$categoryExtendOnNewTab());
        builder.addBoolean(columnInfo.categoryRedotExposeColKey, realmObjectSource.realmGet$categoryRedotExpose());

        // createNewObject inserts the row, and newProxyInstance wraps it without applying default
        // values.
        com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // The cache entry lets other references to the same source reuse this proxy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes one object straight to the native table and returns its object key, recording it in
     * cache. Unlike insertOrUpdate, it refuses an id that already exists.
     */
    public static long insert(Realm realm, AccountPreference object, Map<RealmModel,Long> cache) {
        // An object already managed by a Realm at the same path is not written again; its existing
        // object key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AccountPreference.class);
        long tableNativePtr = table.getNativePtr();
        AccountPreferenceColumnInfo columnInfo = (AccountPreferenceColumnInfo) realm.getSchema().getColumnInfo(AccountPreference.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) object).realmGet$id();
        // A null id skips the search, so a row with a null primary key is requested below.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        // No match creates a row with the primary key set; the other columns are written
        // afterwards.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // A match means the id is taken, so this call throws and no column below is written.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the columns are written, mapping this object to its new key.
        cache.put(object, rowIndex);
        com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) object;
        // false marks these as ordinary writes, not default-value writes.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.desktopSoundColKey, rowIndex, objProxy.realmGet$desktopSound(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.desktopNotificationColKey, rowIndex, objProxy.realmGet$desktopNotification(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mobileNotificationMuteColKey, rowIndex, objProxy.realmGet$mobileNotificationMute(), false);
        String realmGet$notification = objProxy.realmGet$notification();
        // A null string is not written, so the new row keeps whatever value the column starts
        // with.
        if (realmGet$notification != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notificationColKey, rowIndex, realmGet$notification, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.disableMarkdownColKey, rowIndex, objProxy.realmGet$disableMarkdown(), false);
        String realmGet$translationLanguage = objProxy.realmGet$translationLanguage();
        if (realmGet$translationLanguage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.translationLanguageColKey, rowIndex, realmGet$translationLanguage, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.previewHiddenColKey, rowIndex, objProxy.realmGet$previewHidden(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.tipFlagColKey, rowIndex, objProxy.realmGet$tipFlag(), false);
        String realmGet$mobileVchannelCategoryMode = objProxy.realmGet$mobileVchannelCategoryMode();
        if (realmGet$mobileVchannelCategoryMode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mobileVchannelCategoryModeColKey, rowIndex, realmGet$mobileVchannelCategoryMode, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.categoryExtendOnNewTabColKey, rowIndex, objProxy.realmGet$categoryExtendOnNewTab(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.categoryRedotExposeColKey, rowIndex, objProxy.realmGet$categoryRedotExpose(), false);
        // The value returned is the object key, although the variable is named rowIndex.
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, its native pointer and the column info are resolved once and
     * reused for every object in the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AccountPreference.class);
        long tableNativePtr = table.getNativePtr();
        AccountPreferenceColumnInfo columnInfo = (AccountPreferenceColumnInfo) realm.getSchema().getColumnInfo(AccountPreference.class);
        long pkColumnKey = columnInfo.idColKey;
        AccountPreference object = null;
        while (objects.hasNext()) {
            object = (AccountPreference) objects.next();
            // Objects already in cache are skipped, so an object listed twice is written once.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    // Objects already managed by a Realm at the same path are only recorded with
                    // their existing key and not written.
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                // From here each object follows the same steps as the single-object insert,
                // including the duplicate-id exception.
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Each key is cached before its columns are written, as in the single-object form.
                cache.put(object, rowIndex);
                com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) object;
                Table.nativeSetBoolean(tableNativePtr, columnInfo.desktopSoundColKey, rowIndex, objProxy.realmGet$desktopSound(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.desktopNotificationColKey, rowIndex, objProxy.realmGet$desktopNotification(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.mobileNotificationMuteColKey, rowIndex, objProxy.realmGet$mobileNotificationMute(), false);
                String realmGet$notification = objProxy.realmGet$notification();
                if (realmGet$notification != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notificationColKey, rowIndex, realmGet$notification, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.disableMarkdownColKey, rowIndex, objProxy.realmGet$disableMarkdown(), false);
                String realmGet$translationLanguage = objProxy.realmGet$translationLanguage();
                if (realmGet$translationLanguage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.translationLanguageColKey, rowIndex, realmGet$translationLanguage, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.previewHiddenColKey, rowIndex, objProxy.realmGet$previewHidden(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.tipFlagColKey, rowIndex, objProxy.realmGet$tipFlag(), false);
                String realmGet$mobileVchannelCategoryMode = objProxy.realmGet$mobileVchannelCategoryMode();
                if (realmGet$mobileVchannelCategoryMode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mobileVchannelCategoryModeColKey, rowIndex, realmGet$mobileVchannelCategoryMode, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.categoryExtendOnNewTabColKey, rowIndex, objProxy.realmGet$categoryExtendOnNewTab(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.categoryRedotExposeColKey, rowIndex, objProxy.realmGet$categoryRedotExpose(), false);
            }
        }
    }

    /**
     * Like insert, but a row with the same id is overwritten instead of rejected. Returns the
     * object key and records it in cache.
     */
    public static long insertOrUpdate(Realm realm, AccountPreference object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AccountPreference.class);
        long tableNativePtr = table.getNativePtr();
        AccountPreferenceColumnInfo columnInfo = (AccountPreferenceColumnInfo) realm.getSchema().getColumnInfo(AccountPreference.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        // When the id is found the existing row is reused; there is no duplicate check.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // Cached so later lookups for this object resolve to the same row.
        cache.put(object, rowIndex);
        com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) object;
        Table.nativeSetBoolean(tableNativePtr, columnInfo.desktopSoundColKey, rowIndex, objProxy.realmGet$desktopSound(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.desktopNotificationColKey, rowIndex, objProxy.realmGet$desktopNotification(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mobileNotificationMuteColKey, rowIndex, objProxy.realmGet$mobileNotificationMute(), false);
        String realmGet$notification = objProxy.realmGet$notification();
        // Unlike insert, null strings are written as explicit nulls. Example: a stored row "a"
        // with notification "x" and an incoming object with id "a" and notification null ends with
        // notification null, not "x".
        if (realmGet$notification != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notificationColKey, rowIndex, realmGet$notification, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.notificationColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.disableMarkdownColKey, rowIndex, objProxy.realmGet$disableMarkdown(), false);
        String realmGet$translationLanguage = objProxy.realmGet$translationLanguage();
        if (realmGet$translationLanguage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.translationLanguageColKey, rowIndex, realmGet$translationLanguage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.translationLanguageColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.previewHiddenColKey, rowIndex, objProxy.realmGet$previewHidden(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.tipFlagColKey, rowIndex, objProxy.realmGet$tipFlag(), false);
        String realmGet$mobileVchannelCategoryMode = objProxy.realmGet$mobileVchannelCategoryMode();
        // For the required mobileVchannelCategoryMode column a null is still passed to
        // nativeSetNull, and the native layer decides how to handle it.
        if (realmGet$mobileVchannelCategoryMode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mobileVchannelCategoryModeColKey, rowIndex, realmGet$mobileVchannelCategoryMode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mobileVchannelCategoryModeColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.categoryExtendOnNewTabColKey, rowIndex, objProxy.realmGet$categoryExtendOnNewTab(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.categoryRedotExposeColKey, rowIndex, objProxy.realmGet$categoryRedotExpose(), false);
        // The value returned is the object key of the row that was written.
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. The table, native pointer and column info are resolved once for
     * the whole iterator.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AccountPreference.class);
        long tableNativePtr = table.getNativePtr();
        AccountPreferenceColumnInfo columnInfo = (AccountPreferenceColumnInfo) realm.getSchema().getColumnInfo(AccountPreference.class);
        long pkColumnKey = columnInfo.idColKey;
        AccountPreference object = null;
        while (objects.hasNext()) {
            object = (AccountPreference) objects.next();
            // Objects already in cache, and same-path managed objects, are not written again.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
                }
                // A matching id reuses that row, so the last object in the iterator with a given
                // id decides the stored values.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) object;
                Table.nativeSetBoolean(tableNativePtr, columnInfo.desktopSoundColKey, rowIndex, objProxy.realmGet$desktopSound(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.desktopNotificationColKey, rowIndex, objProxy.realmGet$desktopNotification(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.mobileNotificationMuteColKey, rowIndex, objProxy.realmGet$mobileNotificationMute(), false);
                String realmGet$notification = objProxy.realmGet$notification();
                if (realmGet$notification != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notificationColKey, rowIndex, realmGet$notification, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.notificationColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.disableMarkdownColKey, rowIndex, objProxy.realmGet$disableMarkdown(), false);
                String realmGet$translationLanguage = objProxy.realmGet$translationLanguage();
                if (realmGet$translationLanguage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.translationLanguageColKey, rowIndex, realmGet$translationLanguage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.translationLanguageColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.previewHiddenColKey, rowIndex, objProxy.realmGet$previewHidden(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.tipFlagColKey, rowIndex, objProxy.realmGet$tipFlag(), false);
                String realmGet$mobileVchannelCategoryMode = objProxy.realmGet$mobileVchannelCategoryMode();
                if (realmGet$mobileVchannelCategoryMode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mobileVchannelCategoryModeColKey, rowIndex, realmGet$mobileVchannelCategoryMode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mobileVchannelCategoryModeColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.categoryExtendOnNewTabColKey, rowIndex, objProxy.realmGet$categoryExtendOnNewTab(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.categoryRedotExposeColKey, rowIndex, objProxy.realmGet$categoryRedotExpose(), false);
            }
        }
    }

    /**
     * Copies a managed AccountPreference into a new unmanaged instance, using cache so each source
     * maps to a single copy. The object has no link fields, so depth matters only for the guard
     * below.
     */
    public static AccountPreference createDetachedCopy(AccountPreference realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, a call at depth 0 copies the object, while a call at depth 1
        // returns null. A null source also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Entries store the copy together with the smallest depth at which it was built.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        AccountPreference unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (AccountPreference)cachedObject.object;
            }
            unmanagedObject = (AccountPreference)cachedObject.object;
            // Lowering minDepth makes later visits at depth 1 or deeper reuse this copy directly.
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new AccountPreference();
            // Registered before its fields are filled, so the cache holds the copy while it is
            // still being built.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // The copy is unmanaged, so these setters are the model's own and write to plain Java
        // fields.
        com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface unmanagedCopy = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) unmanagedObject;
        com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface realmSource = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) realmObject;

        // Deep copy of id
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of desktopSound
        unmanagedCopy.realmSet$desktopSound(realmSource.realmGet$desktopSound());

        // Deep copy of desktopNotification
        unmanagedCopy.realmSet$desktopNotification(realmSource.realmGet$desktopNotification());

        // Deep copy of mobileNotificationMute
        unmanagedCopy.realmSet$mobileNotificationMute(realmSource.realmGet$mobileNotificationMute());

        // Deep copy of notification
        unmanagedCopy.realmSet$notification(realmSource.realmGet$notification());

        // Deep copy of disableMarkdown
        unmanagedCopy.realmSet$disableMarkdown(realmSource.realmGet$disableMarkdown());

        // Deep copy of translationLanguage
        unmanagedCopy.realmSet$translationLanguage(realmSource.realmGet$translationLanguage());

        // Deep copy of previewHidden
        unmanagedCopy.realmSet$previewHidden(realmSource.realmGet$previewHidden());

        // Deep copy of tipFlag
        unmanagedCopy.realmSet$tipFlag(realmSource.realmGet$tipFlag());

        // Deep copy of mobileVchannelCategoryMode
        unmanagedCopy.realmSet$mobileVchannelCategoryMode(realmSource.realmGet$mobileVchannelCategoryMode());

        // Deep copy of categoryExtendOnNewTab
        unmanagedCopy.realmSet$categoryExtendOnNewTab(realmSource.realmGet$categoryExtendOnNewTab());

        // Deep copy of categoryRedotExpose
        unmanagedCopy.realmSet$categoryRedotExpose(realmSource.realmGet$categoryRedotExpose());

        // Returns the same instance that was stored in the cache for this source.
        return unmanagedObject;
    }

    /**
     * Overwrites the existing row with every value of newObject and returns the proxy realmObject
     * that copyOrUpdate bound to that row.
     */
    static AccountPreference update(Realm realm, AccountPreferenceColumnInfo columnInfo, AccountPreference realmObject, AccountPreference newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface realmObjectTarget = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) realmObject;
        com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface realmObjectSource = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxyInterface) newObject;
        Table table = realm.getTable(AccountPreference.class);
        // The builder receives the same column values as in copy, but its final call updates
        // instead of inserting.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // The id is included so the builder can match the existing row by primary key.
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addBoolean(columnInfo.desktopSoundColKey, realmObjectSource.realmGet$desktopSound());
        builder.addBoolean(columnInfo.desktopNotificationColKey, realmObjectSource.realmGet$desktopNotification());
        builder.addBoolean(columnInfo.mobileNotificationMuteColKey, realmObjectSource.realmGet$mobileNotificationMute());
        builder.addString(columnInfo.notificationColKey, realmObjectSource.realmGet$notification());
        builder.addBoolean(columnInfo.disableMarkdownColKey, realmObjectSource.realmGet$disableMarkdown());
        builder.addString(columnInfo.translationLanguageColKey, realmObjectSource.realmGet$translationLanguage());
        builder.addBoolean(columnInfo.previewHiddenColKey, realmObjectSource.realmGet$previewHidden());
        builder.addInteger(columnInfo.tipFlagColKey, realmObjectSource.realmGet$tipFlag());
        builder.addString(columnInfo.mobileVchannelCategoryModeColKey, realmObjectSource.realmGet$mobileVchannelCategoryMode());
        builder.addBoolean(columnInfo.categoryExtendOnNewTabColKey, realmObjectSource.realmGet$categoryExtendOnNewTab());
        builder.addBoolean(columnInfo.categoryRedotExposeColKey, realmObjectSource.realmGet$categoryRedotExpose());
        // Writes the collected values to the existing row that holds this primary key. Nullable
        // strings that are null in the source are written as null.
        builder.updateExistingTopLevelObject();
        // The caller gets the proxy that was already cached for the source, now holding the new
        // values.
        return realmObject;
    }

    /**
     * Builds a readable dump of all twelve columns, for example AccountPreference =
     * proxy[{id:a},{desktopSound:true},...,{categoryRedotExpose:false}].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first so that a deleted row or closed Realm yields "Invalid object" instead of
        // an exception from the getters below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AccountPreference = proxy[");
        stringBuilder.append("{id:");
        // Nullable columns are printed as the text "null" when empty; each such getter is called
        // twice and reads the row twice.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{desktopSound:");
        stringBuilder.append(realmGet$desktopSound());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{desktopNotification:");
        stringBuilder.append(realmGet$desktopNotification());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mobileNotificationMute:");
        stringBuilder.append(realmGet$mobileNotificationMute());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notification:");
        stringBuilder.append(realmGet$notification() != null ? realmGet$notification() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{disableMarkdown:");
        stringBuilder.append(realmGet$disableMarkdown());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{translationLanguage:");
        stringBuilder.append(realmGet$translationLanguage() != null ? realmGet$translationLanguage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{previewHidden:");
        stringBuilder.append(realmGet$previewHidden());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tipFlag:");
        stringBuilder.append(realmGet$tipFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mobileVchannelCategoryMode:");
        // Appended directly; StringBuilder prints a null reference as "null" anyway.
        stringBuilder.append(realmGet$mobileVchannelCategoryMode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryExtendOnNewTab:");
        stringBuilder.append(realmGet$categoryExtendOnNewTab());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryRedotExpose:");
        stringBuilder.append(realmGet$categoryRedotExpose());
        stringBuilder.append("}");
        // Closes the bracket opened in the prefix.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets static helpers read the Realm and row of any proxy; the value is null before
     * realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same identity that equals compares, leaving out frozen state and version. Objects
     * that are equal therefore always get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Standard 17/31 mixing over path, table name and key; a null path or name adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by xoring its halves. Example: key 0x100000002 gives
        // 0x100000002 ^ 0x1 = 0x100000003, which casts to 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point to the same row in Realm instances with the same
     * path, the same frozen state and the same version.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an unmanaged AccountPreference is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;
        com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy aAccountPreference = (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aAccountPreference.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        // Paths are compared null-safely: two null paths match, a single null does not.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // A frozen proxy never equals a live proxy of the same row.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies of one row read at different versions are unequal, although their hashCode
        // values are the same.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAccountPreference.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key identifies the row within its table, so it is compared last, after Realm
        // and table.
        if (proxyState.getRow$realm().getObjectKey() != aAccountPreference.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
