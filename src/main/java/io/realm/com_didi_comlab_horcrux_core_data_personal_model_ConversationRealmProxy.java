/*
 * Maps the Conversation model onto a Realm table of 37 columns. A managed proxy reads and writes
 * one row, and static helpers move data into that table from JSON, from unmanaged objects or in
 * bulk, or back out as detached unmanaged copies. ConversationColumnInfo resolves every column key
 * once from the live schema, and each accessor and bulk path addresses the row through those keys.
 * Proxies are built by filling the thread-local BaseRealm.objectContext, calling the constructor,
 * then clearing it; setters behave differently while construction is unfinished. vchannelId is the
 * primary key: it is fixed when a row is created, searched to find rows to reuse, and rejected by
 * its setter afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.didi.comlab.horcrux.core.data.personal.model.Channel;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.data.personal.model.Robot;
import com.didi.comlab.horcrux.core.data.personal.model.User;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of Conversation: every realmGet$ and realmSet$ override goes to a database row
 * through proxyState and columnInfo instead of the superclass fields. The static methods after the
 * accessors create, copy, insert and detach such rows, and they recurse into the User, Robot,
 * Channel and Message proxies for the four link properties.
 */
@SuppressWarnings("all")
public class com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy extends Conversation
        implements RealmObjectProxy, com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface {

    /**
     * Holds the column key of each persisted Conversation property, looked up by name in the
     * opened realm's schema, so accessors never resolve a name on a read or write. The copy
     * constructor and both copy overrides let the base class duplicate a whole set of keys,
     * mutable or not, field for field.
     */
    static final class ConversationColumnInfo extends ColumnInfo {
        /**
         * Primary-key column; createOrUpdateUsingJsonObject, copyOrUpdate, insert and
         * insertOrUpdate all search it with findFirstString to choose between reusing a row and
         * creating one.
         */
        long vchannelIdColKey;
        long typeColKey;
        long nameColKey;
        long nameEnColKey;
        long avatarUrlColKey;
        long pinnedColKey;
        long readTsColKey;
        long vchannelSeqColKey;
        long hideTsColKey;
        long unreadCountColKey;
        long mentionMeCountColKey;
        long mentionAllCountColKey;
        long oldestUnreadMessageKeyColKey;
        long oldestUnreadMessageSeqColKey;
        long preferenceColKey;
        long readLaterColKey;
        long announcementColKey;
        /**
         * The user, robot, channel and latestMessage keys address link columns, which store the
         * object key of a row in another table rather than a plain value.
         */
        long userColKey;
        long robotColKey;
        long channelColKey;
        long latestMessageColKey;
        long latestTsColKey;
        long deletedColKey;
        long toBeKickedColKey;
        long toBeDeleteColKey;
        long draftTextColKey;
        long draftMentionsColKey;
        long draftReplyColKey;
        long isContinuousColKey;
        long isLocalColKey;
        long inPrefetchColKey;
        long oppositeReadTsColKey;
        long missedVoipCallColKey;
        long categoryColKey;
        long existInCategoryColKey;
        long latestOperationTsColKey;
        long blockStatusColKey;
        /**
         * Registers each column in the same order as createExpectedObjectSchemaInfo; every
         * addColumnDetails call maps the Java field name to the stored column name, identical for
         * all properties here, and returns the key read from the Conversation object schema.
         */
        @SuppressWarnings("OldAndroidApi")
        ConversationColumnInfo(
                OsSchemaInfo schemaInfo
        ) {
            // The count handed to the base class equals the number of addColumnDetails calls
            // below, so a property added or removed has to change it together with the field list,
            // this constructor and copy.
            super(37);
            // The lookup uses the internal table name "Conversation", the same string returned by
            // getSimpleClassName and held by ClassNameHelper; all three must agree.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Conversation");
            // If the schema has no property of a given name, the key stored here would not address
            // a real column, so each name must match an addPersistedProperty entry.
            this.vchannelIdColKey = addColumnDetails("vchannelId", "vchannelId", objectSchemaInfo);
            this.typeColKey = addColumnDetails("type", "type", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.nameEnColKey = addColumnDetails("nameEn", "nameEn", objectSchemaInfo);
            this.avatarUrlColKey = addColumnDetails("avatarUrl", "avatarUrl", objectSchemaInfo);
            this.pinnedColKey = addColumnDetails("pinned", "pinned", objectSchemaInfo);
            this.readTsColKey = addColumnDetails("readTs", "readTs", objectSchemaInfo);
            this.vchannelSeqColKey = addColumnDetails("vchannelSeq", "vchannelSeq", objectSchemaInfo);
            this.hideTsColKey = addColumnDetails("hideTs", "hideTs", objectSchemaInfo);
            this.unreadCountColKey = addColumnDetails("unreadCount", "unreadCount", objectSchemaInfo);
            this.mentionMeCountColKey = addColumnDetails("mentionMeCount", "mentionMeCount", objectSchemaInfo);
            this.mentionAllCountColKey = addColumnDetails("mentionAllCount", "mentionAllCount", objectSchemaInfo);
            this.oldestUnreadMessageKeyColKey = addColumnDetails("oldestUnreadMessageKey", "oldestUnreadMessageKey", objectSchemaInfo);
            this.oldestUnreadMessageSeqColKey = addColumnDetails("oldestUnreadMessageSeq", "oldestUnreadMessageSeq", objectSchemaInfo);
            this.preferenceColKey = addColumnDetails("preference", "preference", objectSchemaInfo);
            this.readLaterColKey = addColumnDetails("readLater", "readLater", objectSchemaInfo);
            this.announcementColKey = addColumnDetails("announcement", "announcement", objectSchemaInfo);
            this.userColKey = addColumnDetails("user", "user", objectSchemaInfo);
            this.robotColKey = addColumnDetails("robot", "robot", objectSchemaInfo);
            this.channelColKey = addColumnDetails("channel", "channel", objectSchemaInfo);
            this.latestMessageColKey = addColumnDetails("latestMessage", "latestMessage", objectSchemaInfo);
            this.latestTsColKey = addColumnDetails("latestTs", "latestTs", objectSchemaInfo);
            this.deletedColKey = addColumnDetails("deleted", "deleted", objectSchemaInfo);
            this.toBeKickedColKey = addColumnDetails("toBeKicked", "toBeKicked", objectSchemaInfo);
            this.toBeDeleteColKey = addColumnDetails("toBeDelete", "toBeDelete", objectSchemaInfo);
            this.draftTextColKey = addColumnDetails("draftText", "draftText", objectSchemaInfo);
            this.draftMentionsColKey = addColumnDetails("draftMentions", "draftMentions", objectSchemaInfo);
            this.draftReplyColKey = addColumnDetails("draftReply", "draftReply", objectSchemaInfo);
            this.isContinuousColKey = addColumnDetails("isContinuous", "isContinuous", objectSchemaInfo);
            this.isLocalColKey = addColumnDetails("isLocal", "isLocal", objectSchemaInfo);
            this.inPrefetchColKey = addColumnDetails("inPrefetch", "inPrefetch", objectSchemaInfo);
            this.oppositeReadTsColKey = addColumnDetails("oppositeReadTs", "oppositeReadTs", objectSchemaInfo);
            this.missedVoipCallColKey = addColumnDetails("missedVoipCall", "missedVoipCall", objectSchemaInfo);
            this.categoryColKey = addColumnDetails("category", "category", objectSchemaInfo);
            this.existInCategoryColKey = addColumnDetails("existInCategory", "existInCategory", objectSchemaInfo);
            this.latestOperationTsColKey = addColumnDetails("latestOperationTs", "latestOperationTs", objectSchemaInfo);
            this.blockStatusColKey = addColumnDetails("blockStatus", "blockStatus", objectSchemaInfo);
        }

        /**
         * Builds a duplicate from another column-info object: the base constructor receives the
         * mutability flag and copy then transfers every key, so the new instance answers the same
         * lookups.
         */
        ConversationColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Factory the base class calls to clone this set of keys with a chosen mutability; it goes
         * through the copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ConversationColumnInfo(this, mutable);
        }

        /**
         * Overwrites every key in dst with the one in src. Both casts assume the objects are
         * ConversationColumnInfo, so column info of another model type throws ClassCastException.
         * A new column left out of this list would keep a stale key in each copy.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ConversationColumnInfo src = (ConversationColumnInfo) rawSrc;
            final ConversationColumnInfo dst = (ConversationColumnInfo) rawDst;
            dst.vchannelIdColKey = src.vchannelIdColKey;
            dst.typeColKey = src.typeColKey;
            dst.nameColKey = src.nameColKey;
            dst.nameEnColKey = src.nameEnColKey;
            dst.avatarUrlColKey = src.avatarUrlColKey;
            dst.pinnedColKey = src.pinnedColKey;
            dst.readTsColKey = src.readTsColKey;
            dst.vchannelSeqColKey = src.vchannelSeqColKey;
            dst.hideTsColKey = src.hideTsColKey;
            dst.unreadCountColKey = src.unreadCountColKey;
            dst.mentionMeCountColKey = src.mentionMeCountColKey;
            dst.mentionAllCountColKey = src.mentionAllCountColKey;
            dst.oldestUnreadMessageKeyColKey = src.oldestUnreadMessageKeyColKey;
            dst.oldestUnreadMessageSeqColKey = src.oldestUnreadMessageSeqColKey;
            dst.preferenceColKey = src.preferenceColKey;
            dst.readLaterColKey = src.readLaterColKey;
            dst.announcementColKey = src.announcementColKey;
            dst.userColKey = src.userColKey;
            dst.robotColKey = src.robotColKey;
            dst.channelColKey = src.channelColKey;
            dst.latestMessageColKey = src.latestMessageColKey;
            dst.latestTsColKey = src.latestTsColKey;
            dst.deletedColKey = src.deletedColKey;
            dst.toBeKickedColKey = src.toBeKickedColKey;
            dst.toBeDeleteColKey = src.toBeDeleteColKey;
            dst.draftTextColKey = src.draftTextColKey;
            dst.draftMentionsColKey = src.draftMentionsColKey;
            dst.draftReplyColKey = src.draftReplyColKey;
            dst.isContinuousColKey = src.isContinuousColKey;
            dst.isLocalColKey = src.isLocalColKey;
            dst.inPrefetchColKey = src.inPrefetchColKey;
            dst.oppositeReadTsColKey = src.oppositeReadTsColKey;
            dst.missedVoipCallColKey = src.missedVoipCallColKey;
            dst.categoryColKey = src.categoryColKey;
            dst.existInCategoryColKey = src.existInCategoryColKey;
            dst.latestOperationTsColKey = src.latestOperationTsColKey;
            dst.blockStatusColKey = src.blockStatusColKey;
        }
    }

    /**
     * Built once when the class loads and shared by every caller; getExpectedObjectSchemaInfo
     * hands it out as the expected shape of the Conversation table.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's realm, taken from the object context when the proxy is
     * injected; every accessor indexes the row through it.
     */
    private ConversationColumnInfo columnInfo;
    /**
     * Per-instance state: realm, row, construction flag, default-value flag and excluded field
     * names. It stays null until realm$injectObjectContext runs.
     */
    private ProxyState<Conversation> proxyState;

    /**
     * Package-private: every creation site in this class fills BaseRealm.objectContext just before
     * calling it and clears it afterwards. It dereferences proxyState, so injection must already
     * have happened; ending construction switches all setters from the default-value path to
     * normal checked writes.
     */
    com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies realm, row, column info, default-value flag and excluded fields out of the
     * thread-local context into a fresh ProxyState. The null check makes this run at most once per
     * instance, so a later call cannot swap the row under a live proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is per thread, so it must have been filled on this same thread just before
        // construction, as newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject do.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ConversationColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Conversation>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key from the row; checkIfValid runs before each read so access is refused
     * when the realm is no longer usable.
     */
    @Override
    public String realmGet$vchannelId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.vchannelIdColKey);
    }

    /**
     * During construction the value is dropped, because the row already received its primary key
     * when it was created through createObjectInternal, OsObjectBuilder or
     * createRowWithPrimaryKey. Once constructed, any call, even one passing the current value,
     * fails.
     */
    @Override
    public void realmSet$vchannelId(String value) {
        // vchannelId is used as the primary key.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            // The validity check runs first, so a closed realm is reported before the primary-key
            // error.
            throw new RealmException("Primary key field 'vchannelId' cannot be changed after object was created.");
        }
    }

    /**
     * Nullable string column; a stored null comes back as null, not as an empty string.
     */
    @Override
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeColKey);
    }

    /**
     * Two paths chosen by the construction flag. Under construction the write is skipped entirely
     * when the context refuses defaults, so wrapping an existing row keeps its stored value;
     * otherwise it goes through the table with the default flag. After construction it checks
     * validity and writes through the row, mapping null to setNull because the column is nullable.
     */
    @Override
    public void realmSet$type(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Under construction the row is written through its table with the trailing flag true,
            // which marks the value as an initial default rather than an ordinary change.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.typeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // Normal path once construction has finished: validity check first, then a direct row
        // write.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.typeColKey, value);
        }
    }

    /**
     * Reads the nullable name column of this proxy's row after the validity check.
     */
    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    /**
     * Same two-path setter as type: dropped during construction when defaults are refused, written
     * with the default flag when accepted, and written directly afterwards; null clears the
     * column.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameColKey, value);
        }
    }

    /**
     * Nullable string column read the same way as name, with null returned as null.
     */
    @Override
    public String realmGet$nameEn() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameEnColKey);
    }

    /**
     * Follows the type setter's rules; null clears the nameEn column on both paths.
     */
    @Override
    public void realmSet$nameEn(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameEnColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.nameEnColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameEnColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameEnColKey, value);
        }
    }

    /**
     * Nullable string; createOrUpdateUsingJsonObject sets it to null only when the JSON carries an
     * explicit null, and leaves it as stored when the key is absent.
     */
    @Override
    public String realmGet$avatarUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.avatarUrlColKey);
    }

    /**
     * Same construction and post-construction branching as the other string setters; null becomes
     * setNull rather than an empty string.
     */
    @Override
    public void realmSet$avatarUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.avatarUrlColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.avatarUrlColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.avatarUrlColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.avatarUrlColKey, value);
        }
    }

    /**
     * Required boolean column, never null in the row, so the stored value is returned directly.
     */
    @Override
    public boolean realmGet$pinned() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.pinnedColKey);
    }

    /**
     * Boolean setters have no null branch because the primitive parameter cannot be null; only the
     * construction check decides between a default-flagged table write and a row write.
     */
    @Override
    public void realmSet$pinned(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Written with the default flag; when the context refuses defaults this line is never
            // reached and the row keeps its value.
            row.getTable().setBoolean(columnInfo.pinnedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.pinnedColKey, value);
    }

    /**
     * Required 64-bit integer column returned unchanged; the cast is only a widening no-op.
     */
    @Override
    public long realmGet$readTs() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.readTsColKey);
    }

    /**
     * Long setter with the usual two paths; JSON null for readTs is rejected by both JSON
     * importers before this is reached.
     */
    @Override
    public void realmSet$readTs(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.readTsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.readTsColKey, value);
    }

    /**
     * Required integer column; the value is returned exactly as stored.
     */
    @Override
    public long realmGet$vchannelSeq() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.vchannelSeqColKey);
    }

    /**
     * Two-path setter for vchannelSeq; insert and insertOrUpdate bypass it and write the column
     * directly through native table calls.
     */
    @Override
    public void realmSet$vchannelSeq(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.vchannelSeqColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.vchannelSeqColKey, value);
    }

    /**
     * Required integer column read after the validity check.
     */
    @Override
    public long realmGet$hideTs() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.hideTsColKey);
    }

    /**
     * Two-path setter for hideTs; during construction with defaults refused the row keeps its
     * stored number.
     */
    @Override
    public void realmSet$hideTs(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.hideTsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.hideTsColKey, value);
    }

    /**
     * Integer columns hold 64-bit values; the (int) cast keeps the low 32 bits, so a stored
     * 4294967297 would read as 1. Values written by the int setter below come back unchanged.
     */
    @Override
    public int realmGet$unreadCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.unreadCountColKey);
    }

    /**
     * The int is widened to long on both paths, so any int, negative ones included, is stored
     * exactly.
     */
    @Override
    public void realmSet$unreadCount(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The int argument is passed to the long-valued setLong; 7 is stored as 7L.
            row.getTable().setLong(columnInfo.unreadCountColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.unreadCountColKey, value);
    }

    /**
     * Same 32-bit narrowing as unreadCount: only the low half of the stored long is returned.
     */
    @Override
    public int realmGet$mentionMeCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mentionMeCountColKey);
    }

    /**
     * Int setter widened to long, with the same construction rules as the other primitive setters.
     */
    @Override
    public void realmSet$mentionMeCount(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mentionMeCountColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mentionMeCountColKey, value);
    }

    /**
     * Read as a long and narrowed to int; values written through this class always fit.
     */
    @Override
    public int realmGet$mentionAllCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mentionAllCountColKey);
    }

    /**
     * Two-path int setter; JSON null for mentionAllCount throws before it is called.
     */
    @Override
    public void realmSet$mentionAllCount(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mentionAllCountColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mentionAllCountColKey, value);
    }

    /**
     * Nullable string column; null means no value is stored.
     */
    @Override
    public String realmGet$oldestUnreadMessageKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.oldestUnreadMessageKeyColKey);
    }

    /**
     * String setter that maps null to setNull on both paths so the column can be cleared.
     */
    @Override
    public void realmSet$oldestUnreadMessageKey(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.oldestUnreadMessageKeyColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.oldestUnreadMessageKeyColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.oldestUnreadMessageKeyColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.oldestUnreadMessageKeyColKey, value);
        }
    }

    /**
     * Required integer column read as a long.
     */
    @Override
    public long realmGet$oldestUnreadMessageSeq() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.oldestUnreadMessageSeqColKey);
    }

    /**
     * Two-path long setter; copy, update and insert read it through the getter and write it in
     * bulk without calling this.
     */
    @Override
    public void realmSet$oldestUnreadMessageSeq(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.oldestUnreadMessageSeqColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.oldestUnreadMessageSeqColKey, value);
    }

    /**
     * Nullable string column read after the validity check.
     */
    @Override
    public String realmGet$preference() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.preferenceColKey);
    }

    /**
     * Same nullable-string rules: dropped while defaults are refused, default-flagged during
     * accepted construction, direct afterwards.
     */
    @Override
    public void realmSet$preference(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.preferenceColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.preferenceColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.preferenceColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.preferenceColKey, value);
        }
    }

    /**
     * Required boolean column returned directly.
     */
    @Override
    public boolean realmGet$readLater() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.readLaterColKey);
    }

    /**
     * Boolean setter; required, so JSON null for readLater throws in both importers rather than
     * reaching here.
     */
    @Override
    public void realmSet$readLater(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.readLaterColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.readLaterColKey, value);
    }

    /**
     * Nullable string column; null is returned as is.
     */
    @Override
    public String realmGet$announcement() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.announcementColKey);
    }

    /**
     * String setter with the usual null-to-setNull mapping and construction handling.
     */
    @Override
    public void realmSet$announcement(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.announcementColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.announcementColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.announcementColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.announcementColKey, value);
        }
    }

    /**
     * Returns null for an empty link. Otherwise the realm builds a managed User bound to the
     * linked object key, passing acceptDefaultValue false and no excluded fields so building that
     * proxy leaves the linked row's values alone. Each call creates a new User proxy for the same
     * row.
     */
    @Override
    public User realmGet$user() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.userColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(User.class, proxyState.getRow$realm().getLink(columnInfo.userColKey), false, Collections.<String>emptyList());
    }

    /**
     * Under construction a link named in the excluded fields is left alone, so a JSON import can
     * set it afterwards; otherwise an unmanaged User is first copied in with copyToRealm and then
     * linked by object key with the default flag. After construction null clears the link and any
     * other value goes through checkValidObject before its object key is stored.
     */
    @Override
    public void realmSet$user(User value) {
        // The cast to Realm gives access to copyToRealm, which only the construction path uses; it
        // is performed on every call.
        Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject lists every link key that appears in the JSON, so its
            // construction skips this step and the later normal-path call writes the JSON's value.
            if (!proxyState.getExcludeFields$realm().contains("user")) {
                // An unmanaged User cannot be linked by key, so it is first copied into this realm
                // and value then refers to the managed copy.
                if (value != null && !RealmObject.isManaged(value)) {
                    value = realm.copyToRealm(value);
                }
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.userColKey);
                } else {
                    // checkValidObject runs before the value's proxy state is read for its row
                    // key.
                    proxyState.checkValidObject(value);
                    row.getTable().setLink(columnInfo.userColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
                }
            }
            return;
        }

        // After construction the value is not copied; a null clears the link and any other value
        // has its own row key stored here.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.userColKey);
            return;
        }
        // The linked row key comes from the value's own ProxyState, so the value has to be a proxy
        // once checkValidObject returns.
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.userColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Same link read as user: null for an empty link, else a new managed Robot proxy for the
     * linked row with defaults refused.
     */
    @Override
    public Robot realmGet$robot() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.robotColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Robot.class, proxyState.getRow$realm().getLink(columnInfo.robotColKey), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as realmSet$user: excluded links are skipped during construction, unmanaged
     * values are copied in before linking, and after construction only the value's existing row
     * key is stored.
     */
    @Override
    public void realmSet$robot(Robot value) {
        Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("robot")) {
                if (value != null && !RealmObject.isManaged(value)) {
                    value = realm.copyToRealm(value);
                }
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.robotColKey);
                } else {
                    proxyState.checkValidObject(value);
                    row.getTable().setLink(columnInfo.robotColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.robotColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.robotColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns null when the channel link is empty, otherwise a freshly built Channel proxy over
     * the linked row.
     */
    @Override
    public Channel realmGet$channel() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.channelColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Channel.class, proxyState.getRow$realm().getLink(columnInfo.channelColKey), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with the same exclude-list check under the name "channel"; null clears the link
     * on both paths.
     */
    @Override
    public void realmSet$channel(Channel value) {
        Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("channel")) {
                if (value != null && !RealmObject.isManaged(value)) {
                    value = realm.copyToRealm(value);
                }
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.channelColKey);
                } else {
                    proxyState.checkValidObject(value);
                    row.getTable().setLink(columnInfo.channelColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.channelColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.channelColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Reads the latestMessage link; a cleared link yields null rather than a proxy.
     */
    @Override
    public Message realmGet$latestMessage() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.latestMessageColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Message.class, proxyState.getRow$realm().getLink(columnInfo.latestMessageColKey), false, Collections.<String>emptyList());
    }

    /**
     * Construction path honours the "latestMessage" exclusion and copies an unmanaged Message in
     * before linking; the normal path links only the value's existing row.
     */
    @Override
    public void realmSet$latestMessage(Message value) {
        Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("latestMessage")) {
                if (value != null && !RealmObject.isManaged(value)) {
                    value = realm.copyToRealm(value);
                }
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.latestMessageColKey);
                } else {
                    proxyState.checkValidObject(value);
                    row.getTable().setLink(columnInfo.latestMessageColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.latestMessageColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.latestMessageColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Required integer column read as a long.
     */
    @Override
    public long realmGet$latestTs() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.latestTsColKey);
    }

    /**
     * Two-path long setter; JSON null for latestTs is rejected by both importers.
     */
    @Override
    public void realmSet$latestTs(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.latestTsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.latestTsColKey, value);
    }

    /**
     * Required boolean column returned directly.
     */
    @Override
    public boolean realmGet$deleted() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.deletedColKey);
    }

    /**
     * Boolean setter following the construction rules; no null case exists.
     */
    @Override
    public void realmSet$deleted(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.deletedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.deletedColKey, value);
    }

    /**
     * Required boolean column read after the validity check.
     */
    @Override
    public boolean realmGet$toBeKicked() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.toBeKickedColKey);
    }

    /**
     * Two-path boolean setter for toBeKicked.
     */
    @Override
    public void realmSet$toBeKicked(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.toBeKickedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.toBeKickedColKey, value);
    }

    /**
     * Required boolean column; the value comes straight from the row.
     */
    @Override
    public boolean realmGet$toBeDelete() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.toBeDeleteColKey);
    }

    /**
     * Boolean setter for toBeDelete with the same default-value handling as the others.
     */
    @Override
    public void realmSet$toBeDelete(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.toBeDeleteColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.toBeDeleteColKey, value);
    }

    /**
     * Nullable string column; a draft never set reads as null.
     */
    @Override
    public String realmGet$draftText() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.draftTextColKey);
    }

    /**
     * Nullable string setter; null clears draftText through setNull on both paths.
     */
    @Override
    public void realmSet$draftText(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.draftTextColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.draftTextColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.draftTextColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.draftTextColKey, value);
        }
    }

    /**
     * Nullable string column read after the validity check.
     */
    @Override
    public String realmGet$draftMentions() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.draftMentionsColKey);
    }

    /**
     * Same nullable-string rules as draftText, applied to draftMentions.
     */
    @Override
    public void realmSet$draftMentions(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.draftMentionsColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.draftMentionsColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.draftMentionsColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.draftMentionsColKey, value);
        }
    }

    /**
     * Nullable string column; null is returned unchanged.
     */
    @Override
    public String realmGet$draftReply() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.draftReplyColKey);
    }

    /**
     * String setter for draftReply; null maps to setNull on both paths.
     */
    @Override
    public void realmSet$draftReply(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.draftReplyColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.draftReplyColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.draftReplyColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.draftReplyColKey, value);
        }
    }

    /**
     * Required boolean column returned directly.
     */
    @Override
    public boolean realmGet$isContinuous() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isContinuousColKey);
    }

    /**
     * Two-path boolean setter for isContinuous.
     */
    @Override
    public void realmSet$isContinuous(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isContinuousColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isContinuousColKey, value);
    }

    /**
     * Required boolean column read from the row.
     */
    @Override
    public boolean realmGet$isLocal() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isLocalColKey);
    }

    /**
     * Boolean setter for isLocal with the usual construction branching.
     */
    @Override
    public void realmSet$isLocal(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isLocalColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isLocalColKey, value);
    }

    /**
     * Required boolean column read after the validity check.
     */
    @Override
    public boolean realmGet$inPrefetch() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.inPrefetchColKey);
    }

    /**
     * Two-path boolean setter for inPrefetch.
     */
    @Override
    public void realmSet$inPrefetch(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.inPrefetchColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.inPrefetchColKey, value);
    }

    /**
     * Required integer column read as a long.
     */
    @Override
    public long realmGet$oppositeReadTs() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.oppositeReadTsColKey);
    }

    /**
     * Long setter for oppositeReadTs; null is impossible for the primitive and rejected in JSON.
     */
    @Override
    public void realmSet$oppositeReadTs(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.oppositeReadTsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.oppositeReadTsColKey, value);
    }

    /**
     * Required boolean column returned directly.
     */
    @Override
    public boolean realmGet$missedVoipCall() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.missedVoipCallColKey);
    }

    /**
     * Boolean setter for missedVoipCall following the construction rules.
     */
    @Override
    public void realmSet$missedVoipCall(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.missedVoipCallColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.missedVoipCallColKey, value);
    }

    /**
     * Nullable string column; null means no category is stored.
     */
    @Override
    public String realmGet$category() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.categoryColKey);
    }

    /**
     * Nullable string setter for category; null clears the column.
     */
    @Override
    public void realmSet$category(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.categoryColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.categoryColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.categoryColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.categoryColKey, value);
        }
    }

    /**
     * Required boolean column read from the row.
     */
    @Override
    public boolean realmGet$existInCategory() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.existInCategoryColKey);
    }

    /**
     * Two-path boolean setter for existInCategory.
     */
    @Override
    public void realmSet$existInCategory(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.existInCategoryColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.existInCategoryColKey, value);
    }

    /**
     * Required integer column read as a long.
     */
    @Override
    public long realmGet$latestOperationTs() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.latestOperationTsColKey);
    }

    /**
     * Long setter for latestOperationTs with the same default-value handling.
     */
    @Override
    public void realmSet$latestOperationTs(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.latestOperationTsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.latestOperationTsColKey, value);
    }

    /**
     * Nullable string column, the last persisted property.
     */
    @Override
    public String realmGet$blockStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.blockStatusColKey);
    }

    /**
     * Nullable string setter for blockStatus; null becomes setNull on both paths.
     */
    @Override
    public void realmSet$blockStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.blockStatusColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.blockStatusColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.blockStatusColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.blockStatusColKey, value);
        }
    }

    /**
     * Describes the expected Conversation table: its name, not embedded, 37 persisted and 0
     * computed properties, then each property in column order. For addPersistedProperty the three
     * flags are primary key, indexed and required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Conversation", false, 37, 0);
        // vchannelId is the only property flagged as primary key, and it is declared required.
        builder.addPersistedProperty("vchannelId", RealmFieldType.STRING, true, false, true);
        // String properties are declared not required, which is why their setters accept null;
        // every primitive property is required, matching the JSON paths that reject null for them.
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("nameEn", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("avatarUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pinned", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("readTs", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("vchannelSeq", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("hideTs", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("unreadCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("mentionMeCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("mentionAllCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("oldestUnreadMessageKey", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("oldestUnreadMessageSeq", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("preference", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("readLater", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("announcement", RealmFieldType.STRING, false, false, false);
        // Link properties name their target table and carry no required flag; they can be empty,
        // which is what nullifyLink produces.
        builder.addPersistedLinkProperty("user", RealmFieldType.OBJECT, "User");
        builder.addPersistedLinkProperty("robot", RealmFieldType.OBJECT, "Robot");
        builder.addPersistedLinkProperty("channel", RealmFieldType.OBJECT, "Channel");
        builder.addPersistedLinkProperty("latestMessage", RealmFieldType.OBJECT, "Message");
        builder.addPersistedProperty("latestTs", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("deleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("toBeKicked", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("toBeDelete", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("draftText", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("draftMentions", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("draftReply", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("isContinuous", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isLocal", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("inPrefetch", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("oppositeReadTs", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("missedVoipCall", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("category", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("existInCategory", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("latestOperationTs", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("blockStatus", RealmFieldType.STRING, false, false, false);
        // The built description is stored in expectedObjectSchemaInfo once and reused.
        return builder.build();
    }

    /**
     * Returns the shared description built when the class loaded; no new object is made per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against a concrete schema; the result is the column info that
     * copyOrUpdate, copy and update take as a parameter.
     */
    public static ConversationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ConversationColumnInfo(schemaInfo);
    }

    /**
     * Internal table name, the same string used in the schema and column lookups above.
     */
    public static String getSimpleClassName() {
        return "Conversation";
    }

    /**
     * Exposes the same internal table name as a constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Conversation";
    }

    /**
     * Applies a JSON object to the Conversation table. With update true an existing row whose
     * vchannelId matches is reused; otherwise a new row is created with that key. Only keys
     * present in the JSON are written, so absent keys keep stored or construction-time values;
     * explicit null clears nullable columns and throws IllegalArgumentException for required ones.
     * Nested objects recurse into the matching proxy's method with the same update flag before
     * being linked.
     */
    @SuppressWarnings("cast")
    public static Conversation createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update)
            throws JSONException {
        // Collects the link keys the JSON will set, so construction of a new object skips them;
        // the capacity of 4 equals the number of link properties.
        final List<String> excludeFields = new ArrayList<String>(4);
        com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy obj = null;
        // Only the update path searches for an existing row; with update false a matching key
        // always goes to creation.
        if (update) {
            Table table = realm.getTable(Conversation.class);
            ConversationColumnInfo columnInfo = (ConversationColumnInfo) realm.getSchema().getColumnInfo(Conversation.class);
            long pkColumnKey = columnInfo.vchannelIdColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true for an explicit null and for a missing key, so both leave
            // rowIndex at NO_MATCH and fall through to the creation branch, which then rejects a
            // missing key.
            if (!json.isNull("vchannelId")) {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("vchannelId"));
            }
            // A found row is wrapped in a proxy instead of being recreated; its stored values
            // survive unless the JSON overwrites them.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue false keeps construction from writing over the found row;
                    // the finally clears the thread-local context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Conversation.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched; for example, update true with vchannelId
        // "a" missing from the table creates a new row keyed "a".
        if (obj == null) {
            // Naming a link here makes its construction-time setter skip it, so no value is copied
            // into the realm for a link the JSON is about to replace.
            if (json.has("user")) {
                excludeFields.add("user");
            }
            if (json.has("robot")) {
                excludeFields.add("robot");
            }
            if (json.has("channel")) {
                excludeFields.add("channel");
            }
            if (json.has("latestMessage")) {
                excludeFields.add("latestMessage");
            }
            // A key that is present but null still counts as present and creates an object with a
            // null key.
            if (json.has("vchannelId")) {
                if (json.isNull("vchannelId")) {
                    // A JSON null key is passed to createObjectInternal as a null primary key;
                    // acceptDefaultValue true lets construction-time setter calls write their
                    // values, except for the excluded links.
                    obj = (io.realm.com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy) realm.createObjectInternal(Conversation.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy) realm.createObjectInternal(Conversation.class, json.getString("vchannelId"), true, excludeFields);
                }
            } else {
                // A missing key is an error only on this creation path; an update that found its
                // row never gets here.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'vchannelId'.");
            }
        }
        // From here obj is a constructed proxy, so each setter takes its normal checked path and
        // writes straight to the row.
        final com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) obj;
        // Each field follows one pattern: skipped if absent, set to null or the value if nullable,
        // and for required columns a null throws after earlier fields have already been written to
        // obj.
        if (json.has("type")) {
            if (json.isNull("type")) {
                objProxy.realmSet$type(null);
            } else {
                objProxy.realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("nameEn")) {
            if (json.isNull("nameEn")) {
                objProxy.realmSet$nameEn(null);
            } else {
                objProxy.realmSet$nameEn((String) json.getString("nameEn"));
            }
        }
        if (json.has("avatarUrl")) {
            if (json.isNull("avatarUrl")) {
                objProxy.realmSet$avatarUrl(null);
            } else {
                objProxy.realmSet$avatarUrl((String) json.getString("avatarUrl"));
            }
        }
        // Required boolean: a JSON null throws, an absent key leaves the stored value untouched.
        if (json.has("pinned")) {
            if (json.isNull("pinned")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'pinned' to null.");
            } else {
                objProxy.realmSet$pinned((boolean) json.getBoolean("pinned"));
            }
        }
        if (json.has("readTs")) {
            if (json.isNull("readTs")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'readTs' to null.");
            } else {
                // getLong converts whatever numeric form the JSON holds to a long before the
                // setter runs.
                objProxy.realmSet$readTs((long) json.getLong("readTs"));
            }
        }
        if (json.has("vchannelSeq")) {
            if (json.isNull("vchannelSeq")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'vchannelSeq' to null.");
            } else {
                objProxy.realmSet$vchannelSeq((long) json.getLong("vchannelSeq"));
            }
        }
        if (json.has("hideTs")) {
            if (json.isNull("hideTs")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hideTs' to null.");
            } else {
                objProxy.realmSet$hideTs((long) json.getLong("hideTs"));
            }
        }
        if (json.has("unreadCount")) {
            if (json.isNull("unreadCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'unreadCount' to null.");
            } else {
                // getInt converts a numeric value with intValue, so 3.9 in the JSON is stored as
                // 3; mentionMeCount and mentionAllCount behave the same.
                objProxy.realmSet$unreadCount((int) json.getInt("unreadCount"));
            }
        }
        if (json.has("mentionMeCount")) {
            if (json.isNull("mentionMeCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mentionMeCount' to null.");
            } else {
                objProxy.realmSet$mentionMeCount((int) json.getInt("mentionMeCount"));
            }
        }
        if (json.has("mentionAllCount")) {
            if (json.isNull("mentionAllCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mentionAllCount' to null.");
            } else {
                objProxy.realmSet$mentionAllCount((int) json.getInt("mentionAllCount"));
            }
        }
        if (json.has("oldestUnreadMessageKey")) {
            if (json.isNull("oldestUnreadMessageKey")) {
                objProxy.realmSet$oldestUnreadMessageKey(null);
            } else {
                objProxy.realmSet$oldestUnreadMessageKey((String) json.getString("oldestUnreadMessageKey"));
            }
        }
        if (json.has("oldestUnreadMessageSeq")) {
            if (json.isNull("oldestUnreadMessageSeq")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'oldestUnreadMessageSeq' to null.");
            } else {
                objProxy.realmSet$oldestUnreadMessageSeq((long) json.getLong("oldestUnreadMessageSeq"));
            }
        }
        if (json.has("preference")) {
            if (json.isNull("preference")) {
                objProxy.realmSet$preference(null);
            } else {
                objProxy.realmSet$preference((String) json.getString("preference"));
            }
        }
        if (json.has("readLater")) {
            if (json.isNull("readLater")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'readLater' to null.");
            } else {
                objProxy.realmSet$readLater((boolean) json.getBoolean("readLater"));
            }
        }
        if (json.has("announcement")) {
            if (json.isNull("announcement")) {
                objProxy.realmSet$announcement(null);
            } else {
                objProxy.realmSet$announcement((String) json.getString("announcement"));
            }
        }
        // An explicit null clears the user link; an absent key leaves whatever link the row had.
        if (json.has("user")) {
            if (json.isNull("user")) {
                objProxy.realmSet$user(null);
            } else {
                // The nested User is created or updated first with the same update flag, and the
                // managed result is what the link stores; a non-object value makes getJSONObject
                // throw JSONException.
                User userObj = com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("user"), update);
                objProxy.realmSet$user(userObj);
            }
        }
        if (json.has("robot")) {
            if (json.isNull("robot")) {
                objProxy.realmSet$robot(null);
            } else {
                Robot robotObj = com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("robot"), update);
                objProxy.realmSet$robot(robotObj);
            }
        }
        if (json.has("channel")) {
            if (json.isNull("channel")) {
                objProxy.realmSet$channel(null);
            } else {
                Channel channelObj = com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("channel"), update);
                objProxy.realmSet$channel(channelObj);
            }
        }
        if (json.has("latestMessage")) {
            if (json.isNull("latestMessage")) {
                objProxy.realmSet$latestMessage(null);
            } else {
                Message latestMessageObj = com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("latestMessage"), update);
                objProxy.realmSet$latestMessage(latestMessageObj);
            }
        }
        if (json.has("latestTs")) {
            if (json.isNull("latestTs")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'latestTs' to null.");
            } else {
                objProxy.realmSet$latestTs((long) json.getLong("latestTs"));
            }
        }
        if (json.has("deleted")) {
            if (json.isNull("deleted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'deleted' to null.");
            } else {
                objProxy.realmSet$deleted((boolean) json.getBoolean("deleted"));
            }
        }
        if (json.has("toBeKicked")) {
            if (json.isNull("toBeKicked")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'toBeKicked' to null.");
            } else {
                objProxy.realmSet$toBeKicked((boolean) json.getBoolean("toBeKicked"));
            }
        }
        if (json.has("toBeDelete")) {
            if (json.isNull("toBeDelete")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'toBeDelete' to null.");
            } else {
                objProxy.realmSet$toBeDelete((boolean) json.getBoolean("toBeDelete"));
            }
        }
        if (json.has("draftText")) {
            if (json.isNull("draftText")) {
                objProxy.realmSet$draftText(null);
            } else {
                objProxy.realmSet$draftText((String) json.getString("draftText"));
            }
        }
        if (json.has("draftMentions")) {
            if (json.isNull("draftMentions")) {
                objProxy.realmSet$draftMentions(null);
            } else {
                objProxy.realmSet$draftMentions((String) json.getString("draftMentions"));
            }
        }
        if (json.has("draftReply")) {
            if (json.isNull("draftReply")) {
                objProxy.realmSet$draftReply(null);
            } else {
                objProxy.realmSet$draftReply((String) json.getString("draftReply"));
            }
        }
        if (json.has("isContinuous")) {
            if (json.isNull("isContinuous")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isContinuous' to null.");
            } else {
                objProxy.realmSet$isContinuous((boolean) json.getBoolean("isContinuous"));
            }
        }
        if (json.has("isLocal")) {
            if (json.isNull("isLocal")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isLocal' to null.");
            } else {
                objProxy.realmSet$isLocal((boolean) json.getBoolean("isLocal"));
            }
        }
        if (json.has("inPrefetch")) {
            if (json.isNull("inPrefetch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'inPrefetch' to null.");
            } else {
                objProxy.realmSet$inPrefetch((boolean) json.getBoolean("inPrefetch"));
            }
        }
        if (json.has("oppositeReadTs")) {
            if (json.isNull("oppositeReadTs")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'oppositeReadTs' to null.");
            } else {
                objProxy.realmSet$oppositeReadTs((long) json.getLong("oppositeReadTs"));
            }
        }
        if (json.has("missedVoipCall")) {
            if (json.isNull("missedVoipCall")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'missedVoipCall' to null.");
            } else {
                objProxy.realmSet$missedVoipCall((boolean) json.getBoolean("missedVoipCall"));
            }
        }
        if (json.has("category")) {
            if (json.isNull("category")) {
                objProxy.realmSet$category(null);
            } else {
                objProxy.realmSet$category((String) json.getString("category"));
            }
        }
        if (json.has("existInCategory")) {
            if (json.isNull("existInCategory")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'existInCategory' to null.");
            } else {
                objProxy.realmSet$existInCategory((boolean) json.getBoolean("existInCategory"));
            }
        }
        if (json.has("latestOperationTs")) {
            if (json.isNull("latestOperationTs")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'latestOperationTs' to null.");
            } else {
                objProxy.realmSet$latestOperationTs((long) json.getLong("latestOperationTs"));
            }
        }
        if (json.has("blockStatus")) {
            if (json.isNull("blockStatus")) {
                objProxy.realmSet$blockStatus(null);
            } else {
                objProxy.realmSet$blockStatus((String) json.getString("blockStatus"));
            }
        }
        // Returns the proxy, not an unmanaged copy; its accessors read the row just written.
        return obj;
    }

    /**
     * Streams one JSON object into a new unmanaged Conversation and then passes it to copyToRealm,
     * so this path has no update branch. Keys may arrive in any order, unknown ones are skipped,
     * and a required field given null throws after its token is consumed.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Conversation createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // A plain model instance, not a proxy: the setters below store into its own fields, and
        // nothing reaches the database until the final copy.
        final Conversation obj = new Conversation();
        final com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object; beginObject and endObject
        // bracket exactly one object.
        reader.beginObject();
        // Tracks whether vchannelId was seen; the check waits until endObject because keys may
        // come in any order.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // An explicit null key is accepted and still marks the key as present; what a null
            // primary key leads to is left to copyToRealm.
            if (name.equals("vchannelId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$vchannelId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$vchannelId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("type")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$type((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$type(null);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("nameEn")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$nameEn((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$nameEn(null);
                }
            } else if (name.equals("avatarUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$avatarUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$avatarUrl(null);
                }
            } else if (name.equals("pinned")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null before the exception, so the reader is already
                    // past this value when the caller receives it.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'pinned' to null.");
                } else {
                    objProxy.realmSet$pinned((boolean) reader.nextBoolean());
                }
            } else if (name.equals("readTs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'readTs' to null.");
                } else {
                    objProxy.realmSet$readTs((long) reader.nextLong());
                }
            } else if (name.equals("vchannelSeq")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'vchannelSeq' to null.");
                } else {
                    objProxy.realmSet$vchannelSeq((long) reader.nextLong());
                }
            } else if (name.equals("hideTs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hideTs' to null.");
                } else {
                    objProxy.realmSet$hideTs((long) reader.nextLong());
                }
            } else if (name.equals("unreadCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'unreadCount' to null.");
                } else {
                    // JsonReader.nextInt rejects a value that is not exactly an int, so 3.5 raises
                    // NumberFormatException instead of being truncated as on the JSONObject path.
                    objProxy.realmSet$unreadCount((int) reader.nextInt());
                }
            } else if (name.equals("mentionMeCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mentionMeCount' to null.");
                } else {
                    objProxy.realmSet$mentionMeCount((int) reader.nextInt());
                }
            } else if (name.equals("mentionAllCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mentionAllCount' to null.");
                } else {
                    objProxy.realmSet$mentionAllCount((int) reader.nextInt());
                }
            } else if (name.equals("oldestUnreadMessageKey")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$oldestUnreadMessageKey((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$oldestUnreadMessageKey(null);
                }
            } else if (name.equals("oldestUnreadMessageSeq")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'oldestUnreadMessageSeq' to null.");
                } else {
                    objProxy.realmSet$oldestUnreadMessageSeq((long) reader.nextLong());
                }
            } else if (name.equals("preference")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$preference((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$preference(null);
                }
            } else if (name.equals("readLater")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'readLater' to null.");
                } else {
                    objProxy.realmSet$readLater((boolean) reader.nextBoolean());
                }
            } else if (name.equals("announcement")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$announcement((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$announcement(null);
                }
            } else if (name.equals("user")) {
                // A JSON null is consumed and leaves the link empty on the unmanaged object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$user(null);
                } else {
                    // The nested object is read from the same reader and already copied into the
                    // realm by its own createUsingJsonStream, so the unmanaged parent holds a
                    // managed User until its own copy.
                    User userObj = com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$user(userObj);
                }
            } else if (name.equals("robot")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$robot(null);
                } else {
                    Robot robotObj = com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$robot(robotObj);
                }
            } else if (name.equals("channel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$channel(null);
                } else {
                    Channel channelObj = com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$channel(channelObj);
                }
            } else if (name.equals("latestMessage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$latestMessage(null);
                } else {
                    Message latestMessageObj = com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$latestMessage(latestMessageObj);
                }
            } else if (name.equals("latestTs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'latestTs' to null.");
                } else {
                    objProxy.realmSet$latestTs((long) reader.nextLong());
                }
            } else if (name.equals("deleted")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'deleted' to null.");
                } else {
                    objProxy.realmSet$deleted((boolean) reader.nextBoolean());
                }
            } else if (name.equals("toBeKicked")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'toBeKicked' to null.");
                } else {
                    objProxy.realmSet$toBeKicked((boolean) reader.nextBoolean());
                }
            } else if (name.equals("toBeDelete")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'toBeDelete' to null.");
                } else {
                    objProxy.realmSet$toBeDelete((boolean) reader.nextBoolean());
                }
            } else if (name.equals("draftText")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$draftText((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$draftText(null);
                }
            } else if (name.equals("draftMentions")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$draftMentions((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$draftMentions(null);
                }
            } else if (name.equals("draftReply")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$draftReply((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$draftReply(null);
                }
            } else if (name.equals("isContinuous")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isContinuous' to null.");
                } else {
                    objProxy.realmSet$isContinuous((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isLocal")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isLocal' to null.");
                } else {
                    objProxy.realmSet$isLocal((boolean) reader.nextBoolean());
                }
            } else if (name.equals("inPrefetch")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'inPrefetch' to null.");
                } else {
                    objProxy.realmSet$inPrefetch((boolean) reader.nextBoolean());
                }
            } else if (name.equals("oppositeReadTs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'oppositeReadTs' to null.");
                } else {
                    objProxy.realmSet$oppositeReadTs((long) reader.nextLong());
                }
            } else if (name.equals("missedVoipCall")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'missedVoipCall' to null.");
                } else {
                    objProxy.realmSet$missedVoipCall((boolean) reader.nextBoolean());
                }
            } else if (name.equals("category")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$category((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$category(null);
                }
            } else if (name.equals("existInCategory")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'existInCategory' to null.");
                } else {
                    objProxy.realmSet$existInCategory((boolean) reader.nextBoolean());
                }
            } else if (name.equals("latestOperationTs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'latestOperationTs' to null.");
                } else {
                    objProxy.realmSet$latestOperationTs((long) reader.nextLong());
                }
            } else if (name.equals("blockStatus")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$blockStatus((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$blockStatus(null);
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects and
                // arrays included.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is positioned after this object for the caller.
        reader.endObject();
        // A missing key is reported only after the whole object has been read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'vchannelId'.");
        }
        // The copy creates the Conversation row and links the nested objects; it is the only write
        // this method makes for the Conversation itself.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a proxy: fills the thread-local context with this realm's
     * Conversation column info and acceptDefaultValue false, constructs, then clears the context.
     */
    static com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // No excluded fields are needed because with defaults refused every construction-time
        // setter returns before writing.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Conversation.class), false, Collections.<String>emptyList());
        com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy obj = new io.realm.com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy();
        // Clearing keeps a later construction on this thread from picking up this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Turns a Conversation into a managed one in this realm. A proxy already owned by a realm at
     * the same path is returned as is, and one from another thread is refused. Otherwise the cache
     * is consulted; then, if update is true and a row with the same vchannelId exists, update
     * overwrites that row, and in every other case copy creates a new one.
     */
    public static Conversation copyOrUpdate(Realm realm, ConversationColumnInfo columnInfo, Conversation object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and go on to the cache, lookup and copy steps.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // The thread check comes before the path check, so a proxy of the same file but
                // from another thread still throws.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file and same thread: the object already lives here, so nothing is copied
                // and no cache entry is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed results within one operation, so a Conversation
        // reached twice, for example through two links, yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Conversation) cachedRealmObject;
        }

        Conversation realmObject = null;
        boolean canUpdate = update;
        // canUpdate starts from update and drops to false when no row matches, while update itself
        // is still passed on to copy for nested objects.
        if (canUpdate) {
            Table table = realm.getTable(Conversation.class);
            long pkColumnKey = columnInfo.vchannelIdColKey;
            Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$vchannelId();
            // Searched with the source's vchannelId as a string; NO_MATCH sends the object to
            // copy.
            long rowIndex = table.findFirstString(pkColumnKey, (String) primaryKeyValue);
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // The found row is wrapped with acceptDefaultValue false, so construction
                    // cannot overwrite it before update runs.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy();
                    // Caching the proxy before update runs means nested objects pointing back at
                    // this Conversation resolve to this row instead of recursing again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No matching row: the object is copied as new even though the caller asked for an
                // update.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from every scalar field of newObject in one OsObjectBuilder call, wraps it
     * in a proxy, caches it, and only then resolves the four links, each through the cache or a
     * recursive copyOrUpdate carrying the caller's update flag.
     */
    public static Conversation copy(Realm realm, ConversationColumnInfo columnInfo, Conversation newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returns the earlier result when this object was already copied during the same
        // operation.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Conversation) cachedRealmObject;
        }

        com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface realmObjectSource = (com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) newObject;
        Table table = realm.getTable(Conversation.class);
        // The caller's import flags reach the builder unchanged, and the nested copyOrUpdate calls
        // receive the same set.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.vchannelIdColKey, realmObjectSource.realmGet$vchannelId());
        builder.addString(columnInfo.typeColKey, realmObjectSource.realmGet$type());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.nameEnColKey, realmObjectSource.realmGet$nameEn());
        builder.addString(columnInfo.avatarUrlColKey, realmObjectSource.realmGet$avatarUrl());
        builder.addBoolean(columnInfo.pinnedColKey, realmObjectSource.realmGet$pinned());
        builder.addInteger(columnInfo.readTsColKey, realmObjectSource.realmGet$readTs());
        builder.addInteger(columnInfo.vchannelSeqColKey, realmObjectSource.realmGet$vchannelSeq());
        builder.addInteger(columnInfo.hideTsColKey, realmObjectSource.realmGet$hideTs());
        builder.addInteger(columnInfo.unreadCountColKey, realmObjectSource.realmGet$unreadCount());
        builder.addInteger(columnInfo.mentionMeCountColKey, realmObjectSource.realmGet$mentionMeCount());
        builder.addInteger(columnInfo.mentionAllCountColKey, realmObjectSource.realmGet$mentionAllCount());
        builder.addString(columnInfo.oldestUnreadMessageKeyColKey, realmObjectSource.realmGet$oldestUnreadMessageKey());
        builder.addInteger(columnInfo.oldestUnreadMessageSeqColKey, realmObjectSource.realmGet$oldestUnreadMessageSeq());
        builder.addString(columnInfo.preferenceColKey, realmObjectSource.realmGet$preference());
        builder.addBoolean(columnInfo.readLaterColKey, realmObjectSource.realmGet$readLater());
        builder.addString(columnInfo.announcementColKey, realmObjectSource.realmGet$announcement());
        builder.addInteger(columnInfo.latestTsColKey, realmObjectSource.realmGet$latestTs());
        builder.addBoolean(columnInfo.deletedColKey, realmObjectSource.realmGet$deleted());
        builder.addBoolean(columnInfo.toBeKickedColKey, realmObjectSource.realmGet$toBeKicked());
        builder.addBoolean(columnInfo.toBeDeleteColKey, realmObjectSource.realmGet$toBeDelete());
        builder.addString(columnInfo.draftTextColKey, realmObjectSource.realmGet$draftText());
        builder.addString(columnInfo.draftMentionsColKey, realmObjectSource.realmGet$draftMentions());
        builder.addString(columnInfo.draftReplyColKey, realmObjectSource.realmGet$draftReply());
        builder.addBoolean(columnInfo.isContinuousColKey, realmObjectSource.realmGet$isContinuous());
        builder.addBoolean(columnInfo.isLocalColKey, realmObjectSource.realmGet$isLocal());
        builder.addBoolean(columnInfo.inPrefetchColKey, realmObjectSource.realmGet$inPrefetch());
        builder.addInteger(columnInfo.oppositeReadTsColKey, realmObjectSource.realmGet$oppositeReadTs());
        builder.addBoolean(columnInfo.missedVoipCallColKey, realmObjectSource.realmGet$missedVoipCall());
        builder.addString(columnInfo.categoryColKey, realmObjectSource.realmGet$category());
        builder.addBoolean(columnInfo.existInCategoryColKey, realmObjectSource.realmGet$existInCategory());
        builder.addInteger(columnInfo.latestOperationTsColKey, realmObjectSource.realmGet$latestOperationTs());
        builder.addString(columnInfo.blockStatusColKey, realmObjectSource.realmGet$blockStatus());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The proxy is built with acceptDefaultValue false, so construction leaves the new row
        // untouched and the link setters below take the normal checked path.
        com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects
        User userObj = realmObjectSource.realmGet$user();
        // A null source link is written as an explicit empty link.
        if (userObj == null) {
            realmObjectCopy.realmSet$user(null);
        } else {
            // A User already handled in this operation is reused, which also ends recursion when
            // User links back here.
            User cachedUser = (User) cache.get(userObj);
            if (cachedUser != null) {
                realmObjectCopy.realmSet$user(cachedUser);
            } else {
                // The nested copy is resolved with the User column info from this realm's schema
                // and returns a managed object, which the setter can link by key.
                realmObjectCopy.realmSet$user(com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class), userObj, update, cache, flags));
            }
        }

        Robot robotObj = realmObjectSource.realmGet$robot();
        if (robotObj == null) {
            realmObjectCopy.realmSet$robot(null);
        } else {
            Robot cachedRobot = (Robot) cache.get(robotObj);
            if (cachedRobot != null) {
                realmObjectCopy.realmSet$robot(cachedRobot);
            } else {
                realmObjectCopy.realmSet$robot(com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.RobotColumnInfo) realm.getSchema().getColumnInfo(Robot.class), robotObj, update, cache, flags));
            }
        }

        Channel channelObj = realmObjectSource.realmGet$channel();
        if (channelObj == null) {
            realmObjectCopy.realmSet$channel(null);
        } else {
            Channel cachedChannel = (Channel) cache.get(channelObj);
            if (cachedChannel != null) {
                realmObjectCopy.realmSet$channel(cachedChannel);
            } else {
                realmObjectCopy.realmSet$channel(com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.ChannelColumnInfo) realm.getSchema().getColumnInfo(Channel.class), channelObj, update, cache, flags));
            }
        }

        Message latestMessageObj = realmObjectSource.realmGet$latestMessage();
        if (latestMessageObj == null) {
            realmObjectCopy.realmSet$latestMessage(null);
        } else {
            Message cachedLatestMessage = (Message) cache.get(latestMessageObj);
            if (cachedLatestMessage != null) {
                realmObjectCopy.realmSet$latestMessage(cachedLatestMessage);
            } else {
                realmObjectCopy.realmSet$latestMessage(com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.MessageColumnInfo) realm.getSchema().getColumnInfo(Message.class), latestMessageObj, update, cache, flags));
            }
        }

        // The returned proxy is bound to the new row; newObject itself stays unmanaged.
        return realmObjectCopy;
    }

    /**
     * Writes one unmanaged Conversation through native table calls without building a proxy and
     * returns the new row's object key. A vchannelId already in the table is reported as a
     * duplicate, null strings and null links are skipped, and the object is cached before its
     * links are followed so a cycle back to it reuses the key.
     */
    public static long insert(Realm realm, Conversation object, Map<RealmModel,Long> cache) {
        // An object that is already a live row of a realm at the same path is not inserted again;
        // its existing key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(Conversation.class);
        // The native pointer is fetched once and used by every static Table call below.
        long tableNativePtr = table.getNativePtr();
        ConversationColumnInfo columnInfo = (ConversationColumnInfo) realm.getSchema().getColumnInfo(Conversation.class);
        long pkColumnKey = columnInfo.vchannelIdColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$vchannelId();
        // A null key skips the search, so a null vchannelId goes straight to row creation.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // Creates the row with only its primary key set; the remaining columns are filled
            // below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // An existing row with this key is not reused here; it is handed to
            // throwDuplicatePrimaryKeyException instead.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before any link is followed so a linked object pointing back at this
        // Conversation finds the key instead of inserting again.
        cache.put(object, rowIndex);
        String realmGet$type = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$type();
        // Null strings are not written, leaving the column as row creation made it; insertOrUpdate
        // writes null explicitly instead.
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, rowIndex, realmGet$type, false);
        }
        String realmGet$name = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        }
        String realmGet$nameEn = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$nameEn();
        if (realmGet$nameEn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameEnColKey, rowIndex, realmGet$nameEn, false);
        }
        String realmGet$avatarUrl = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$avatarUrl();
        if (realmGet$avatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.avatarUrlColKey, rowIndex, realmGet$avatarUrl, false);
        }
        // Primitive columns are written unconditionally because their getters cannot return null.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.pinnedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$pinned(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.readTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$readTs(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.vchannelSeqColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$vchannelSeq(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.hideTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$hideTs(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$unreadCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mentionMeCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$mentionMeCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mentionAllCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$mentionAllCount(), false);
        String realmGet$oldestUnreadMessageKey = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$oldestUnreadMessageKey();
        if (realmGet$oldestUnreadMessageKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.oldestUnreadMessageKeyColKey, rowIndex, realmGet$oldestUnreadMessageKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.oldestUnreadMessageSeqColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$oldestUnreadMessageSeq(), false);
        String realmGet$preference = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$preference();
        if (realmGet$preference != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.preferenceColKey, rowIndex, realmGet$preference, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.readLaterColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$readLater(), false);
        String realmGet$announcement = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$announcement();
        if (realmGet$announcement != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.announcementColKey, rowIndex, realmGet$announcement, false);
        }

        // Links resolve through the cache first; an unseen User is inserted recursively with
        // insert, so the same duplicate-key rule applies to it.
        User userObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$user();
        if (userObj != null) {
            Long cacheuser = cache.get(userObj);
            if (cacheuser == null) {
                cacheuser = com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.insert(realm, userObj, cache);
            }
            // Links to objects in the cache, including managed ones, use the stored row key
            // directly.
            Table.nativeSetLink(tableNativePtr, columnInfo.userColKey, rowIndex, cacheuser, false);
        }

        Robot robotObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$robot();
        if (robotObj != null) {
            Long cacherobot = cache.get(robotObj);
            if (cacherobot == null) {
                cacherobot = com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.insert(realm, robotObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.robotColKey, rowIndex, cacherobot, false);
        }

        Channel channelObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$channel();
        if (channelObj != null) {
            Long cachechannel = cache.get(channelObj);
            if (cachechannel == null) {
                cachechannel = com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.insert(realm, channelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.channelColKey, rowIndex, cachechannel, false);
        }

        Message latestMessageObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$latestMessage();
        if (latestMessageObj != null) {
            Long cachelatestMessage = cache.get(latestMessageObj);
            if (cachelatestMessage == null) {
                cachelatestMessage = com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.insert(realm, latestMessageObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.latestMessageColKey, rowIndex, cachelatestMessage, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.latestTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$latestTs(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$deleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.toBeKickedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$toBeKicked(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.toBeDeleteColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$toBeDelete(), false);
        String realmGet$draftText = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$draftText();
        if (realmGet$draftText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.draftTextColKey, rowIndex, realmGet$draftText, false);
        }
        String realmGet$draftMentions = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$draftMentions();
        if (realmGet$draftMentions != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.draftMentionsColKey, rowIndex, realmGet$draftMentions, false);
        }
        String realmGet$draftReply = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$draftReply();
        if (realmGet$draftReply != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.draftReplyColKey, rowIndex, realmGet$draftReply, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isContinuousColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$isContinuous(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isLocalColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$isLocal(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.inPrefetchColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$inPrefetch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.oppositeReadTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$oppositeReadTs(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.missedVoipCallColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$missedVoipCall(), false);
        String realmGet$category = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$category();
        if (realmGet$category != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryColKey, rowIndex, realmGet$category, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.existInCategoryColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$existInCategory(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.latestOperationTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$latestOperationTs(), false);
        String realmGet$blockStatus = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$blockStatus();
        if (realmGet$blockStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.blockStatusColKey, rowIndex, realmGet$blockStatus, false);
        }
        // The returned key is the same value stored in cache for this object.
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, native pointer and column info are resolved once and reused
     * for every object in the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Conversation.class);
        long tableNativePtr = table.getNativePtr();
        ConversationColumnInfo columnInfo = (ConversationColumnInfo) realm.getSchema().getColumnInfo(Conversation.class);
        long pkColumnKey = columnInfo.vchannelIdColKey;
        while (objects.hasNext()) {
            // Each element is cast to Conversation, so the iterator may only yield Conversation
            // instances.
            Conversation realmModel = (Conversation) objects.next();
            // An object already handled, in this batch or through a link, is skipped, so the same
            // instance listed twice is inserted once; two distinct objects with one key still hit
            // the duplicate check.
            if (cache.containsKey(realmModel)) {
                continue;
            }
            // Managed objects of this realm contribute only their key to the cache, so later links
            // to them resolve without a write.
            if (realmModel instanceof RealmObjectProxy && !RealmObject.isFrozen(realmModel)
                    && ((RealmObjectProxy) realmModel).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy) realmModel).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(realmModel, ((RealmObjectProxy) realmModel).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$vchannelId();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
            }
            // Same create-or-report rule as the single insert: a key already in the table is never
            // overwritten.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Cached before links for the same cycle-breaking reason as in the single insert.
            cache.put(realmModel, rowIndex);
            String realmGet$type = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, rowIndex, realmGet$type, false);
            }
            String realmGet$name = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
            }
            String realmGet$nameEn = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$nameEn();
            if (realmGet$nameEn != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameEnColKey, rowIndex, realmGet$nameEn, false);
            }
            String realmGet$avatarUrl = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$avatarUrl();
            if (realmGet$avatarUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.avatarUrlColKey, rowIndex, realmGet$avatarUrl, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.pinnedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$pinned(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.readTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$readTs(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.vchannelSeqColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$vchannelSeq(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.hideTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$hideTs(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$unreadCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.mentionMeCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$mentionMeCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.mentionAllCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$mentionAllCount(), false);
            String realmGet$oldestUnreadMessageKey = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$oldestUnreadMessageKey();
            if (realmGet$oldestUnreadMessageKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.oldestUnreadMessageKeyColKey, rowIndex, realmGet$oldestUnreadMessageKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.oldestUnreadMessageSeqColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$oldestUnreadMessageSeq(), false);
            String realmGet$preference = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$preference();
            if (realmGet$preference != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.preferenceColKey, rowIndex, realmGet$preference, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.readLaterColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$readLater(), false);
            String realmGet$announcement = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$announcement();
            if (realmGet$announcement != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.announcementColKey, rowIndex, realmGet$announcement, false);
            }

            User userObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$user();
            if (userObj != null) {
                Long cacheuser = cache.get(userObj);
                if (cacheuser == null) {
                    cacheuser = com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.insert(realm, userObj, cache);
                }
                // Links in the batch path are written through the Table instance using the row key
                // just created.
                table.setLink(columnInfo.userColKey, rowIndex, cacheuser, false);
            }

            Robot robotObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$robot();
            if (robotObj != null) {
                Long cacherobot = cache.get(robotObj);
                if (cacherobot == null) {
                    cacherobot = com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.insert(realm, robotObj, cache);
                }
                table.setLink(columnInfo.robotColKey, rowIndex, cacherobot, false);
            }

            Channel channelObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$channel();
            if (channelObj != null) {
                Long cachechannel = cache.get(channelObj);
                if (cachechannel == null) {
                    cachechannel = com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.insert(realm, channelObj, cache);
                }
                table.setLink(columnInfo.channelColKey, rowIndex, cachechannel, false);
            }

            Message latestMessageObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$latestMessage();
            if (latestMessageObj != null) {
                Long cachelatestMessage = cache.get(latestMessageObj);
                if (cachelatestMessage == null) {
                    cachelatestMessage = com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.insert(realm, latestMessageObj, cache);
                }
                table.setLink(columnInfo.latestMessageColKey, rowIndex, cachelatestMessage, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.latestTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$latestTs(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$deleted(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.toBeKickedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$toBeKicked(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.toBeDeleteColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$toBeDelete(), false);
            String realmGet$draftText = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$draftText();
            if (realmGet$draftText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.draftTextColKey, rowIndex, realmGet$draftText, false);
            }
            String realmGet$draftMentions = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$draftMentions();
            if (realmGet$draftMentions != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.draftMentionsColKey, rowIndex, realmGet$draftMentions, false);
            }
            String realmGet$draftReply = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$draftReply();
            if (realmGet$draftReply != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.draftReplyColKey, rowIndex, realmGet$draftReply, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isContinuousColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$isContinuous(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isLocalColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$isLocal(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.inPrefetchColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$inPrefetch(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.oppositeReadTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$oppositeReadTs(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.missedVoipCallColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$missedVoipCall(), false);
            String realmGet$category = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$category();
            if (realmGet$category != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.categoryColKey, rowIndex, realmGet$category, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.existInCategoryColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$existInCategory(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.latestOperationTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$latestOperationTs(), false);
            String realmGet$blockStatus = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$blockStatus();
            if (realmGet$blockStatus != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.blockStatusColKey, rowIndex, realmGet$blockStatus, false);
            }
        }
    }

    /**
     * Like insert, but a row that already has this vchannelId is reused and overwritten in place.
     * Every column is written, with null strings stored as null and null links cleared, so the row
     * ends up matching the object instead of keeping older values. Linked objects go through
     * insertOrUpdate as well.
     */
    public static long insertOrUpdate(Realm realm, Conversation object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(Conversation.class);
        long tableNativePtr = table.getNativePtr();
        ConversationColumnInfo columnInfo = (ConversationColumnInfo) realm.getSchema().getColumnInfo(Conversation.class);
        long pkColumnKey = columnInfo.vchannelIdColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$vchannelId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        // No duplicate branch: a found row keeps its key and is overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // Cached before links so a linked object referring back here reuses this row.
        cache.put(object, rowIndex);
        String realmGet$type = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, rowIndex, realmGet$type, false);
        } else {
            // Writing null explicitly matters for a reused row: without it a value stored earlier
            // would survive when the object's field is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.typeColKey, rowIndex, false);
        }
        String realmGet$name = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
        }
        String realmGet$nameEn = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$nameEn();
        if (realmGet$nameEn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameEnColKey, rowIndex, realmGet$nameEn, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameEnColKey, rowIndex, false);
        }
        String realmGet$avatarUrl = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$avatarUrl();
        if (realmGet$avatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.avatarUrlColKey, rowIndex, realmGet$avatarUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.avatarUrlColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.pinnedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$pinned(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.readTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$readTs(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.vchannelSeqColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$vchannelSeq(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.hideTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$hideTs(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$unreadCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mentionMeCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$mentionMeCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mentionAllCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$mentionAllCount(), false);
        String realmGet$oldestUnreadMessageKey = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$oldestUnreadMessageKey();
        if (realmGet$oldestUnreadMessageKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.oldestUnreadMessageKeyColKey, rowIndex, realmGet$oldestUnreadMessageKey, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.oldestUnreadMessageKeyColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.oldestUnreadMessageSeqColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$oldestUnreadMessageSeq(), false);
        String realmGet$preference = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$preference();
        if (realmGet$preference != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.preferenceColKey, rowIndex, realmGet$preference, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.preferenceColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.readLaterColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$readLater(), false);
        String realmGet$announcement = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$announcement();
        if (realmGet$announcement != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.announcementColKey, rowIndex, realmGet$announcement, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.announcementColKey, rowIndex, false);
        }

        User userObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$user();
        if (userObj != null) {
            Long cacheuser = cache.get(userObj);
            if (cacheuser == null) {
                // Nested objects use insertOrUpdate too, so a linked User with an existing key is
                // updated rather than reported as a duplicate.
                cacheuser = com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.insertOrUpdate(realm, userObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.userColKey, rowIndex, cacheuser, false);
        } else {
            // Clearing the link keeps a reused row from pointing at a User the object no longer
            // references.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.userColKey, rowIndex);
        }

        Robot robotObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$robot();
        if (robotObj != null) {
            Long cacherobot = cache.get(robotObj);
            if (cacherobot == null) {
                cacherobot = com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.insertOrUpdate(realm, robotObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.robotColKey, rowIndex, cacherobot, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.robotColKey, rowIndex);
        }

        Channel channelObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$channel();
        if (channelObj != null) {
            Long cachechannel = cache.get(channelObj);
            if (cachechannel == null) {
                cachechannel = com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.insertOrUpdate(realm, channelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.channelColKey, rowIndex, cachechannel, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.channelColKey, rowIndex);
        }

        Message latestMessageObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$latestMessage();
        if (latestMessageObj != null) {
            Long cachelatestMessage = cache.get(latestMessageObj);
            if (cachelatestMessage == null) {
                cachelatestMessage = com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.insertOrUpdate(realm, latestMessageObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.latestMessageColKey, rowIndex, cachelatestMessage, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.latestMessageColKey, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.latestTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$latestTs(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$deleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.toBeKickedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$toBeKicked(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.toBeDeleteColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$toBeDelete(), false);
        String realmGet$draftText = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$draftText();
        if (realmGet$draftText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.draftTextColKey, rowIndex, realmGet$draftText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.draftTextColKey, rowIndex, false);
        }
        String realmGet$draftMentions = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$draftMentions();
        if (realmGet$draftMentions != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.draftMentionsColKey, rowIndex, realmGet$draftMentions, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.draftMentionsColKey, rowIndex, false);
        }
        String realmGet$draftReply = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$draftReply();
        if (realmGet$draftReply != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.draftReplyColKey, rowIndex, realmGet$draftReply, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.draftReplyColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isContinuousColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$isContinuous(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isLocalColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$isLocal(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.inPrefetchColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$inPrefetch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.oppositeReadTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$oppositeReadTs(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.missedVoipCallColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$missedVoipCall(), false);
        String realmGet$category = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$category();
        if (realmGet$category != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryColKey, rowIndex, realmGet$category, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.existInCategoryColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$existInCategory(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.latestOperationTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$latestOperationTs(), false);
        String realmGet$blockStatus = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) object).realmGet$blockStatus();
        if (realmGet$blockStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.blockStatusColKey, rowIndex, realmGet$blockStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.blockStatusColKey, rowIndex, false);
        }
        // Returns the key of the reused or newly created row.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same skip rules as the batch insert: objects already
     * in the cache, or already managed by a realm at this path, are not written.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Conversation.class);
        long tableNativePtr = table.getNativePtr();
        ConversationColumnInfo columnInfo = (ConversationColumnInfo) realm.getSchema().getColumnInfo(Conversation.class);
        long pkColumnKey = columnInfo.vchannelIdColKey;
        while (objects.hasNext()) {
            Conversation realmModel = (Conversation) objects.next();
            // Skipping cached objects also avoids writing an object twice when it was reached
            // earlier through a link.
            if (cache.containsKey(realmModel)) {
                continue;
            }
            if (realmModel instanceof RealmObjectProxy && !RealmObject.isFrozen(realmModel)
                    && ((RealmObjectProxy) realmModel).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy) realmModel).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(realmModel, ((RealmObjectProxy) realmModel).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$vchannelId();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
            }
            // A second object in the batch with the same vchannelId lands on the same row and
            // overwrites the first one's values.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(realmModel, rowIndex);
            String realmGet$type = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, rowIndex, realmGet$type, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typeColKey, rowIndex, false);
            }
            String realmGet$name = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
            }
            String realmGet$nameEn = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$nameEn();
            if (realmGet$nameEn != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameEnColKey, rowIndex, realmGet$nameEn, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameEnColKey, rowIndex, false);
            }
            String realmGet$avatarUrl = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$avatarUrl();
            if (realmGet$avatarUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.avatarUrlColKey, rowIndex, realmGet$avatarUrl, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.avatarUrlColKey, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.pinnedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$pinned(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.readTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$readTs(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.vchannelSeqColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$vchannelSeq(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.hideTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$hideTs(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$unreadCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.mentionMeCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$mentionMeCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.mentionAllCountColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$mentionAllCount(), false);
            String realmGet$oldestUnreadMessageKey = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$oldestUnreadMessageKey();
            if (realmGet$oldestUnreadMessageKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.oldestUnreadMessageKeyColKey, rowIndex, realmGet$oldestUnreadMessageKey, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.oldestUnreadMessageKeyColKey, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.oldestUnreadMessageSeqColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$oldestUnreadMessageSeq(), false);
            String realmGet$preference = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$preference();
            if (realmGet$preference != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.preferenceColKey, rowIndex, realmGet$preference, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.preferenceColKey, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.readLaterColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$readLater(), false);
            String realmGet$announcement = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$announcement();
            if (realmGet$announcement != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.announcementColKey, rowIndex, realmGet$announcement, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.announcementColKey, rowIndex, false);
            }

            User userObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$user();
            if (userObj != null) {
                Long cacheuser = cache.get(userObj);
                if (cacheuser == null) {
                    cacheuser = com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.insertOrUpdate(realm, userObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.userColKey, rowIndex, cacheuser, false);
            } else {
                // Null links are cleared in the batch path too, so a reused row loses links the
                // object no longer has.
                Table.nativeNullifyLink(tableNativePtr, columnInfo.userColKey, rowIndex);
            }

            Robot robotObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$robot();
            if (robotObj != null) {
                Long cacherobot = cache.get(robotObj);
                if (cacherobot == null) {
                    cacherobot = com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.insertOrUpdate(realm, robotObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.robotColKey, rowIndex, cacherobot, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.robotColKey, rowIndex);
            }

            Channel channelObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$channel();
            if (channelObj != null) {
                Long cachechannel = cache.get(channelObj);
                if (cachechannel == null) {
                    cachechannel = com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.insertOrUpdate(realm, channelObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.channelColKey, rowIndex, cachechannel, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.channelColKey, rowIndex);
            }

            Message latestMessageObj = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$latestMessage();
            if (latestMessageObj != null) {
                Long cachelatestMessage = cache.get(latestMessageObj);
                if (cachelatestMessage == null) {
                    cachelatestMessage = com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.insertOrUpdate(realm, latestMessageObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.latestMessageColKey, rowIndex, cachelatestMessage, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.latestMessageColKey, rowIndex);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.latestTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$latestTs(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$deleted(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.toBeKickedColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$toBeKicked(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.toBeDeleteColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$toBeDelete(), false);
            String realmGet$draftText = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$draftText();
            if (realmGet$draftText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.draftTextColKey, rowIndex, realmGet$draftText, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.draftTextColKey, rowIndex, false);
            }
            String realmGet$draftMentions = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$draftMentions();
            if (realmGet$draftMentions != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.draftMentionsColKey, rowIndex, realmGet$draftMentions, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.draftMentionsColKey, rowIndex, false);
            }
            String realmGet$draftReply = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$draftReply();
            if (realmGet$draftReply != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.draftReplyColKey, rowIndex, realmGet$draftReply, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.draftReplyColKey, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isContinuousColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$isContinuous(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isLocalColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$isLocal(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.inPrefetchColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$inPrefetch(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.oppositeReadTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$oppositeReadTs(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.missedVoipCallColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$missedVoipCall(), false);
            String realmGet$category = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$category();
            if (realmGet$category != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.categoryColKey, rowIndex, realmGet$category, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.categoryColKey, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.existInCategoryColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$existInCategory(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.latestOperationTsColKey, rowIndex, ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$latestOperationTs(), false);
            String realmGet$blockStatus = ((com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmModel).realmGet$blockStatus();
            if (realmGet$blockStatus != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.blockStatusColKey, rowIndex, realmGet$blockStatus, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.blockStatusColKey, rowIndex, false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed Conversation, following links depth-first up to
     * maxDepth. The cache maps each managed object to its copy and the shallowest depth it was
     * copied at, so shared objects appear once and cycles end. With maxDepth 1: the Conversation
     * at depth 0 is copied, its User at depth 1 is copied, and that User's own links, at depth 2,
     * become null.
     */
    public static Conversation createDetachedCopy(Conversation realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Null input, or a link deeper than allowed, yields null, which the caller stores as an
        // empty link.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Looked up before creating anything so a Conversation reached again through a cycle
        // reuses its copy.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Conversation unmanagedObject;
        if (cachedObject == null) {
            // If the current object is not part of the cache, copy it and put it in the cache
            unmanagedObject = new Conversation();
            // Cached before the fields are filled, so a link chain leading back here returns this
            // same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Check if object in cache should be updated
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at the same or a shallower depth, so its links were followed at
                // least as far as they could be now.
                return (Conversation) cachedObject.object;
            }
            // Object is already in the cache but with an outdated minDepth
            // We then re-use the object and update it with new fields and new minDepth
            unmanagedObject = (Conversation) cachedObject.object;
            // Reached at a shallower depth than before, for example first at depth 2 and now at 1:
            // the same instance is refilled so its links get one more level, and the recorded
            // depth drops to 1.
            cachedObject.minDepth = currentDepth;
        }
        // Setters on the unmanaged copy store into its own fields, while getters on the source
        // read the managed row, so the source has to stay valid for the whole copy.
        com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface unmanagedCopy = (com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) unmanagedObject;
        com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface realmSource = (com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmObject;

        // Deep copy of vchannelId
        unmanagedCopy.realmSet$vchannelId(realmSource.realmGet$vchannelId());

        // Deep copy of type
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());

        // Deep copy of name
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());

        // Deep copy of nameEn
        unmanagedCopy.realmSet$nameEn(realmSource.realmGet$nameEn());

        // Deep copy of avatarUrl
        unmanagedCopy.realmSet$avatarUrl(realmSource.realmGet$avatarUrl());

        // Deep copy of pinned
        unmanagedCopy.realmSet$pinned(realmSource.realmGet$pinned());

        // Deep copy of readTs
        unmanagedCopy.realmSet$readTs(realmSource.realmGet$readTs());

        // Deep copy of vchannelSeq
        unmanagedCopy.realmSet$vchannelSeq(realmSource.realmGet$vchannelSeq());

        // Deep copy of hideTs
        unmanagedCopy.realmSet$hideTs(realmSource.realmGet$hideTs());

        // Deep copy of unreadCount
        unmanagedCopy.realmSet$unreadCount(realmSource.realmGet$unreadCount());

        // Deep copy of mentionMeCount
        unmanagedCopy.realmSet$mentionMeCount(realmSource.realmGet$mentionMeCount());

        // Deep copy of mentionAllCount
        unmanagedCopy.realmSet$mentionAllCount(realmSource.realmGet$mentionAllCount());

        // Deep copy of oldestUnreadMessageKey
        unmanagedCopy.realmSet$oldestUnreadMessageKey(realmSource.realmGet$oldestUnreadMessageKey());

        // Deep copy of oldestUnreadMessageSeq
        unmanagedCopy.realmSet$oldestUnreadMessageSeq(realmSource.realmGet$oldestUnreadMessageSeq());

        // Deep copy of preference
        unmanagedCopy.realmSet$preference(realmSource.realmGet$preference());

        // Deep copy of readLater
        unmanagedCopy.realmSet$readLater(realmSource.realmGet$readLater());

        // Deep copy of announcement
        unmanagedCopy.realmSet$announcement(realmSource.realmGet$announcement());

        // Deep copy of user
        unmanagedCopy.realmSet$user(com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.createDetachedCopy(realmSource.realmGet$user(), currentDepth + 1, maxDepth, cache));

        // Deep copy of robot
        unmanagedCopy.realmSet$robot(com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.createDetachedCopy(realmSource.realmGet$robot(), currentDepth + 1, maxDepth, cache));

        // Deep copy of channel
        unmanagedCopy.realmSet$channel(com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.createDetachedCopy(realmSource.realmGet$channel(), currentDepth + 1, maxDepth, cache));

        // Deep copy of latestMessage
        unmanagedCopy.realmSet$latestMessage(com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.createDetachedCopy(realmSource.realmGet$latestMessage(), currentDepth + 1, maxDepth, cache));

        // Deep copy of latestTs
        unmanagedCopy.realmSet$latestTs(realmSource.realmGet$latestTs());

        // Deep copy of deleted
        unmanagedCopy.realmSet$deleted(realmSource.realmGet$deleted());

        // Deep copy of toBeKicked
        unmanagedCopy.realmSet$toBeKicked(realmSource.realmGet$toBeKicked());

        // Deep copy of toBeDelete
        unmanagedCopy.realmSet$toBeDelete(realmSource.realmGet$toBeDelete());

        // Deep copy of draftText
        unmanagedCopy.realmSet$draftText(realmSource.realmGet$draftText());

        // Deep copy of draftMentions
        unmanagedCopy.realmSet$draftMentions(realmSource.realmGet$draftMentions());

        // Deep copy of draftReply
        unmanagedCopy.realmSet$draftReply(realmSource.realmGet$draftReply());

        // Deep copy of isContinuous
        unmanagedCopy.realmSet$isContinuous(realmSource.realmGet$isContinuous());

        // Deep copy of isLocal
        unmanagedCopy.realmSet$isLocal(realmSource.realmGet$isLocal());

        // Deep copy of inPrefetch
        unmanagedCopy.realmSet$inPrefetch(realmSource.realmGet$inPrefetch());

        // Deep copy of oppositeReadTs
        unmanagedCopy.realmSet$oppositeReadTs(realmSource.realmGet$oppositeReadTs());

        // Deep copy of missedVoipCall
        unmanagedCopy.realmSet$missedVoipCall(realmSource.realmGet$missedVoipCall());

        // Deep copy of category
        unmanagedCopy.realmSet$category(realmSource.realmGet$category());

        // Deep copy of existInCategory
        unmanagedCopy.realmSet$existInCategory(realmSource.realmGet$existInCategory());

        // Deep copy of latestOperationTs
        unmanagedCopy.realmSet$latestOperationTs(realmSource.realmGet$latestOperationTs());

        // Deep copy of blockStatus
        unmanagedCopy.realmSet$blockStatus(realmSource.realmGet$blockStatus());


        // Scalar values are copied by value; each link holds a copy from the linked type's own
        // createDetachedCopy, one level deeper.
        return unmanagedObject;
    }

    /**
     * Overwrites the existing row behind realmObject with every field of newObject, links
     * included, in one updateExistingTopLevelObject call. Links resolve through the cache or
     * through copyOrUpdate with update forced to true, so nested objects with matching keys are
     * updated too. The primary key is written with the same value that located the row.
     */
    static Conversation update(Realm realm, ConversationColumnInfo columnInfo, Conversation realmObject, Conversation newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface realmObjectTarget = (com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) realmObject;
        com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface realmObjectSource = (com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxyInterface) newObject;
        Table table = realm.getTable(Conversation.class);
        // Unlike copy, links are added to the builder here, so the row's scalars and links change
        // in the same call.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.vchannelIdColKey, realmObjectSource.realmGet$vchannelId());
        builder.addString(columnInfo.typeColKey, realmObjectSource.realmGet$type());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.nameEnColKey, realmObjectSource.realmGet$nameEn());
        builder.addString(columnInfo.avatarUrlColKey, realmObjectSource.realmGet$avatarUrl());
        builder.addBoolean(columnInfo.pinnedColKey, realmObjectSource.realmGet$pinned());
        builder.addInteger(columnInfo.readTsColKey, realmObjectSource.realmGet$readTs());
        builder.addInteger(columnInfo.vchannelSeqColKey, realmObjectSource.realmGet$vchannelSeq());
        builder.addInteger(columnInfo.hideTsColKey, realmObjectSource.realmGet$hideTs());
        builder.addInteger(columnInfo.unreadCountColKey, realmObjectSource.realmGet$unreadCount());
        builder.addInteger(columnInfo.mentionMeCountColKey, realmObjectSource.realmGet$mentionMeCount());
        builder.addInteger(columnInfo.mentionAllCountColKey, realmObjectSource.realmGet$mentionAllCount());
        builder.addString(columnInfo.oldestUnreadMessageKeyColKey, realmObjectSource.realmGet$oldestUnreadMessageKey());
        builder.addInteger(columnInfo.oldestUnreadMessageSeqColKey, realmObjectSource.realmGet$oldestUnreadMessageSeq());
        builder.addString(columnInfo.preferenceColKey, realmObjectSource.realmGet$preference());
        builder.addBoolean(columnInfo.readLaterColKey, realmObjectSource.realmGet$readLater());
        builder.addString(columnInfo.announcementColKey, realmObjectSource.realmGet$announcement());

        // The source's links are read first; a managed source yields proxies, an unmanaged one its
        // own field values.
        User userObj = realmObjectSource.realmGet$user();
        if (userObj == null) {
            // A null source link is written as null, clearing any link the row had.
            builder.addNull(columnInfo.userColKey);
        } else {
            User cacheuser = (User) cache.get(userObj);
            if (cacheuser != null) {
                builder.addObject(columnInfo.userColKey, cacheuser);
            } else {
                // update is forced to true for nested objects whatever flag the outer call
                // received.
                builder.addObject(columnInfo.userColKey, com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class), userObj, true, cache, flags));
            }
        }

        Robot robotObj = realmObjectSource.realmGet$robot();
        if (robotObj == null) {
            builder.addNull(columnInfo.robotColKey);
        } else {
            Robot cacherobot = (Robot) cache.get(robotObj);
            if (cacherobot != null) {
                builder.addObject(columnInfo.robotColKey, cacherobot);
            } else {
                builder.addObject(columnInfo.robotColKey, com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.RobotColumnInfo) realm.getSchema().getColumnInfo(Robot.class), robotObj, true, cache, flags));
            }
        }

        Channel channelObj = realmObjectSource.realmGet$channel();
        if (channelObj == null) {
            builder.addNull(columnInfo.channelColKey);
        } else {
            Channel cachechannel = (Channel) cache.get(channelObj);
            if (cachechannel != null) {
                builder.addObject(columnInfo.channelColKey, cachechannel);
            } else {
                builder.addObject(columnInfo.channelColKey, com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.ChannelColumnInfo) realm.getSchema().getColumnInfo(Channel.class), channelObj, true, cache, flags));
            }
        }

        Message latestMessageObj = realmObjectSource.realmGet$latestMessage();
        if (latestMessageObj == null) {
            builder.addNull(columnInfo.latestMessageColKey);
        } else {
            Message cachelatestMessage = (Message) cache.get(latestMessageObj);
            if (cachelatestMessage != null) {
                builder.addObject(columnInfo.latestMessageColKey, cachelatestMessage);
            } else {
                builder.addObject(columnInfo.latestMessageColKey, com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.MessageColumnInfo) realm.getSchema().getColumnInfo(Message.class), latestMessageObj, true, cache, flags));
            }
        }

        builder.addInteger(columnInfo.latestTsColKey, realmObjectSource.realmGet$latestTs());
        builder.addBoolean(columnInfo.deletedColKey, realmObjectSource.realmGet$deleted());
        builder.addBoolean(columnInfo.toBeKickedColKey, realmObjectSource.realmGet$toBeKicked());
        builder.addBoolean(columnInfo.toBeDeleteColKey, realmObjectSource.realmGet$toBeDelete());
        builder.addString(columnInfo.draftTextColKey, realmObjectSource.realmGet$draftText());
        builder.addString(columnInfo.draftMentionsColKey, realmObjectSource.realmGet$draftMentions());
        builder.addString(columnInfo.draftReplyColKey, realmObjectSource.realmGet$draftReply());
        builder.addBoolean(columnInfo.isContinuousColKey, realmObjectSource.realmGet$isContinuous());
        builder.addBoolean(columnInfo.isLocalColKey, realmObjectSource.realmGet$isLocal());
        builder.addBoolean(columnInfo.inPrefetchColKey, realmObjectSource.realmGet$inPrefetch());
        builder.addInteger(columnInfo.oppositeReadTsColKey, realmObjectSource.realmGet$oppositeReadTs());
        builder.addBoolean(columnInfo.missedVoipCallColKey, realmObjectSource.realmGet$missedVoipCall());
        builder.addString(columnInfo.categoryColKey, realmObjectSource.realmGet$category());
        builder.addBoolean(columnInfo.existInCategoryColKey, realmObjectSource.realmGet$existInCategory());
        builder.addInteger(columnInfo.latestOperationTsColKey, realmObjectSource.realmGet$latestOperationTs());
        builder.addString(columnInfo.blockStatusColKey, realmObjectSource.realmGet$blockStatus());

        // The builder's values replace those of the existing row whose primary key matches the
        // vchannelId added above.
        builder.updateExistingTopLevelObject();
        // The proxy passed in is returned; it already points at the updated row.
        return realmObject;
    }

    /**
     * Exposes the per-instance state; link setters of other proxies read the target row key
     * through it.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines realm path, table name and object key. Objects that equals accepts share all three,
     * so equal objects get equal hashes even though equals also compares frozen state and version.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded by xoring its halves: key 5 gives 5, while key 4294967297, with
        // high and low halves both 1, gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and refer to the same object key in the
     * same table of realms at the same path, in the same frozen state and at the same version. An
     * unmanaged Conversation never equals a proxy because the class check fails first.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact runtime classes, so a subclass instance is never equal to this proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy aConversation = (com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aConversation.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen snapshot and a live instance of the same row compare unequal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Different versions, such as two frozen snapshots taken at different points, compare
        // unequal even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aConversation.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key is compared last, after realm and table have matched.
        if (proxyState.getRow$realm().getObjectKey() != aConversation.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
