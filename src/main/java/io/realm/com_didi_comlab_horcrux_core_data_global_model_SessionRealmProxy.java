/*
 * Maps a Session object onto one row of a Realm table: a string primary key `subdomain`, three
 * single links to Account, Tcp and OAuth rows, and a list of strings `rights`. Accessors read and
 * write that row through `proxyState` and `columnInfo`, which `realm$injectObjectContext` fills
 * from the thread-local `BaseRealm.objectContext`, so every code path that builds a proxy sets
 * that context first and clears it after. The static methods import data into the Realm: from a
 * JSON object or stream, by copying (`copyOrUpdate`, `copy`, `update`), or by bulk writes
 * (`insert`, `insertOrUpdate`). `createDetachedCopy` goes the other way, to unmanaged objects.
 * Linked objects go to the Account, Tcp and OAuth proxies, with a cache map shared across the
 * recursion.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.didi.comlab.horcrux.core.data.global.model.Account;
import com.didi.comlab.horcrux.core.data.global.model.OAuth;
import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.data.global.model.Tcp;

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

import org.json.JSONException;
import org.json.JSONObject;

public class com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy extends Session
    implements RealmObjectProxy, com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface {

  /**
   * Holds the column key of each Session property, looked up in the schema by property name; every
   * accessor indexes the row through these keys rather than by position.
   */
  static final class SessionColumnInfo extends ColumnInfo {
    long subdomainColKey;
    long accountColKey;
    long tcpColKey;
    long oauthColKey;
    long rightsColKey;

    SessionColumnInfo(OsSchemaInfo schemaInfo) {
      // The 5 passed to the base class matches the five columns registered below.
      super(5);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Session");
      this.subdomainColKey = addColumnDetails("subdomain", "subdomain", objectSchemaInfo);
      this.accountColKey = addColumnDetails("account", "account", objectSchemaInfo);
      this.tcpColKey = addColumnDetails("tcp", "tcp", objectSchemaInfo);
      this.oauthColKey = addColumnDetails("oauth", "oauth", objectSchemaInfo);
      this.rightsColKey = addColumnDetails("rights", "rights", objectSchemaInfo);
    }

    /**
     * Used by `copy(boolean)`; the base constructor takes the mutability flag, then every key is
     * copied from `src`.
     */
    SessionColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new SessionColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final SessionColumnInfo src = (SessionColumnInfo) rawSrc;
      final SessionColumnInfo dst = (SessionColumnInfo) rawDst;
      dst.subdomainColKey = src.subdomainColKey;
      dst.accountColKey = src.accountColKey;
      dst.tcpColKey = src.tcpColKey;
      dst.oauthColKey = src.oauthColKey;
      dst.rightsColKey = src.rightsColKey;
    }
  }

  /**
   * Built once when the class loads and describes the table layout this proxy expects;
   * `getExpectedObjectSchemaInfo` returns this same instance.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Null until `realm$injectObjectContext` runs; all accessors dereference it without checking.
   */
  private SessionColumnInfo columnInfo;
  /**
   * Links this proxy to its Realm and row. It must be set before the constructor body runs, since
   * the constructor calls a method on it.
   */
  private ProxyState<Session> proxyState;
  /**
   * Cache for the `rights` wrapper, created on the first read and reused afterward.
   */
  private RealmList<String> rightsRealmList;

  /**
   * Relies on `proxyState` already being set from the object context; without that it would throw
   * a NullPointerException. Once construction is finished, the setters take their normal write
   * path and the primary key setter always throws.
   */
  com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Later calls are ignored, so a proxy stays bound to the first row it was given.
    if (this.proxyState != null) {
      return;
    }

    // Reads the context the caller stored just before constructing, as `newProxyInstance` and the
    // lookup branches below do.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (SessionColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<Session>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @SuppressWarnings("cast")
  public String realmGet$subdomain() {
    // Fails before touching the row if the Realm cannot be used from here, for example after it
    // has been closed.
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subdomainColKey);
  }

  public void realmSet$subdomain(String value) {
    // Writes made during construction are ignored because the row was already created with its
    // key. Once construction is over, the value is never stored and the call always throws.
    if (proxyState.isUnderConstruction()) {
      // The primary key is only written while the object is being constructed.
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    throw new RealmException("Primary key field 'subdomain' cannot be changed after object was created.");
  }

  /**
   * A null link reads as null. Otherwise the target is fetched by the object key stored in the
   * link and returned as a managed Account.
   */
  public Account realmGet$account() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.accountColKey)) {
      return null;
    }
    return proxyState.getRealm$realm().get(Account.class, proxyState.getRow$realm().getLink(columnInfo.accountColKey), false, Collections.<String> emptyList());
  }

  /**
   * During construction, the write is skipped when defaults are not accepted or when `account` is
   * excluded, as the JSON import does for fields it sets itself. An unmanaged value is first
   * copied into this Realm so the link can point to a real row. After construction, the Realm is
   * validated and the link is either cleared or pointed at the value's row.
   */
  public void realmSet$account(Account value) {
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction()) {
      // Defaults are refused when the context was set with `acceptDefaultValue` false, as every
      // lookup in this class does.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }

      if (proxyState.getExcludeFields$realm().contains("account")) {
        return;
      }
      if (value != null) {
        boolean isManaged = RealmObject.isManaged(value);
        if (!isManaged) {
          // Replaces the argument with its managed copy, so later changes to the caller's
          // unmanaged object do not reach the stored row.
          value = ((Realm) realm).copyToRealm(value);
        }
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.accountColKey);
      } else {
        proxyState.checkValidObject(value);
        // Writes through the table with the default-value flag `true`, unlike the direct row write
        // after construction.
        row.getTable().setLink(columnInfo.accountColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().nullifyLink(columnInfo.accountColKey);
      } else {
        proxyState.checkValidObject(value);
        // `checkValidObject` runs first, so the target is checked before its object key is read.
        proxyState.getRow$realm().setLink(columnInfo.accountColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  /**
   * Same lookup as `realmGet$account`, for the Tcp link column.
   */
  public Tcp realmGet$tcp() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.tcpColKey)) {
      return null;
    }
    return proxyState.getRealm$realm().get(Tcp.class, proxyState.getRow$realm().getLink(columnInfo.tcpColKey), false, Collections.<String> emptyList());
  }

  /**
   * Follows the same construction guards, copy of unmanaged values and link writes as
   * `realmSet$account`, on the `tcp` column.
   */
  public void realmSet$tcp(Tcp value) {
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }

      if (proxyState.getExcludeFields$realm().contains("tcp")) {
        return;
      }
      if (value != null) {
        boolean isManaged = RealmObject.isManaged(value);
        if (!isManaged) {
          value = ((Realm) realm).copyToRealm(value);
        }
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.tcpColKey);
      } else {
        proxyState.checkValidObject(value);
        row.getTable().setLink(columnInfo.tcpColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().nullifyLink(columnInfo.tcpColKey);
      } else {
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.tcpColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  /**
   * Same lookup as `realmGet$account`, for the OAuth link column.
   */
  public OAuth realmGet$oauth() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.oauthColKey)) {
      return null;
    }
    return proxyState.getRealm$realm().get(OAuth.class, proxyState.getRow$realm().getLink(columnInfo.oauthColKey), false, Collections.<String> emptyList());
  }

  /**
   * Follows the same pattern as `realmSet$account`, on the `oauth` column.
   */
  public void realmSet$oauth(OAuth value) {
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }

      if (proxyState.getExcludeFields$realm().contains("oauth")) {
        return;
      }
      if (value != null) {
        boolean isManaged = RealmObject.isManaged(value);
        if (!isManaged) {
          value = ((Realm) realm).copyToRealm(value);
        }
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.oauthColKey);
      } else {
        proxyState.checkValidObject(value);
        row.getTable().setLink(columnInfo.oauthColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().nullifyLink(columnInfo.oauthColKey);
      } else {
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.oauthColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  /**
   * Wraps the row's native string list once. Later calls return the same live wrapper, which
   * reflects later changes to the row.
   */
  public RealmList<String> realmGet$rights() {
    proxyState.getRealm$realm().checkIfValid();
    if (rightsRealmList != null) {
      return rightsRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getValueList(columnInfo.rightsColKey, RealmFieldType.STRING_LIST);
      rightsRealmList = new RealmList<String>(String.class, osList, proxyState.getRealm$realm());
      return rightsRealmList;
    }
  }

  /**
   * Replaces the whole stored list: old entries are removed first, then each item is appended in
   * order. A null argument leaves the list empty, not null. Example: `["a", null]` stores two
   * entries, the second a null string.
   */
  public void realmSet$rights(RealmList<String> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }

      if (proxyState.getExcludeFields$realm().contains("rights")) {
        return;
      }
    }

    // Unlike the link setters, this path writes to the row even during construction, once the
    // default and exclude checks pass.
    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getValueList(columnInfo.rightsColKey, RealmFieldType.STRING_LIST);
    osList.removeAll();
    if (value == null) {
      return;
    }
    for (String item : value) {
      if (item == null) {
        osList.addNull();
      } else {
        osList.addString((String) item);
      }
    }
  }

  /**
   * Declares five persisted properties and no computed ones. `subdomain` is the string primary key
   * that every lookup in this class searches by, the three links name their target classes, and
   * `rights` is a string list.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Session", false, 5, 0);
    builder.addPersistedProperty("subdomain", RealmFieldType.STRING, true, false, false);
    builder.addPersistedLinkProperty("account", RealmFieldType.OBJECT, "Account");
    builder.addPersistedLinkProperty("tcp", RealmFieldType.OBJECT, "Tcp");
    builder.addPersistedLinkProperty("oauth", RealmFieldType.OBJECT, "OAuth");
    builder.addPersistedValueListProperty("rights", RealmFieldType.STRING_LIST, false);
    return builder.build();
  }

  /**
   * Returns the instance built at class load; no new schema object is made per call.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Resolves fresh column keys against the given schema. Callers cast the result back to
   * `SessionColumnInfo`.
   */
  public static SessionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new SessionColumnInfo(schemaInfo);
  }

  public static String getSimpleClassName() {
    return "Session";
  }

  /**
   * Holds the table name as a constant, the same value `getSimpleClassName` returns.
   */
  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "Session";
  }

  /**
   * With `update`, first looks for an existing row whose `subdomain` equals the JSON value and
   * wraps it. Otherwise it creates a new row keyed by that value, with the four other fields
   * excluded from defaults when present in the JSON. Each present field is then written; nested
   * objects are built by their own proxies with the same `update` flag.
   */
  public static Session createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Capacity 4 fits the four non-key fields that can be excluded.
    final List<String> excludeFields = new ArrayList<String>(4);
    Session obj = null;
    if (update) {
      Table table = realm.getTable(Session.class);
      SessionColumnInfo columnInfo = (SessionColumnInfo) realm.getSchema().getColumnInfo(Session.class);
      long pkColumnKey = columnInfo.subdomainColKey;
      long rowIndex = Table.NO_MATCH;
      // `JSONObject.isNull` is true both for an explicit null and for a missing key. With `update`
      // true, JSON without `subdomain` therefore searches for a row whose key is null, and only
      // throws below if no such row exists.
      if (json.isNull("subdomain")) {
        rowIndex = table.findFirstNull(pkColumnKey);
      } else {
        rowIndex = table.findFirstString(pkColumnKey, json.getString("subdomain"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // The context is cleared in `finally`, so a failing constructor does not leave this row
          // in the thread's context.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Session.class), false, Collections.<String> emptyList());
          obj = new com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    if (obj == null) {
      // Excluding a field stops construction from writing its default, since the value from the
      // JSON is written right after.
      if (json.has("account")) {
        excludeFields.add("account");
      }
      if (json.has("tcp")) {
        excludeFields.add("tcp");
      }
      if (json.has("oauth")) {
        excludeFields.add("oauth");
      }
      if (json.has("rights")) {
        excludeFields.add("rights");
      }
      if (json.has("subdomain")) {
        if (json.isNull("subdomain")) {
          // Creates the row with the key already set, which is why `realmSet$subdomain` ignores
          // writes during construction.
          obj = (com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy) realm.createObjectInternal(Session.class, null, true, excludeFields);
        } else {
          obj = (com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy) realm.createObjectInternal(Session.class, json.getString("subdomain"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'subdomain'.");
      }
    }

    // From here the object is fully constructed, so the setters write straight to the row. Keys
    // absent from the JSON leave those fields untouched, and an explicit null clears a link.
    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) obj;
    if (json.has("account")) {
      if (json.isNull("account")) {
        objProxy.realmSet$account(null);
      } else {
        Account accountObj = com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("account"), update);
        objProxy.realmSet$account(accountObj);
      }
    }
    if (json.has("tcp")) {
      if (json.isNull("tcp")) {
        objProxy.realmSet$tcp(null);
      } else {
        Tcp tcpObj = com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("tcp"), update);
        objProxy.realmSet$tcp(tcpObj);
      }
    }
    if (json.has("oauth")) {
      if (json.isNull("oauth")) {
        objProxy.realmSet$oauth(null);
      } else {
        OAuth oauthObj = com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("oauth"), update);
        objProxy.realmSet$oauth(oauthObj);
      }
    }
    // Rights are always passed to ProxyUtils, which reads the `rights` key from the JSON itself.
    ProxyUtils.setRealmListWithJsonObject(objProxy.realmGet$rights(), json, "rights");
    return obj;
  }

  @TargetApi(11)
  public static Session createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
    // Set even when the key's value is JSON null, so a null primary key is accepted; only a
    // missing `subdomain` name raises the exception below.
    boolean jsonHasPrimaryKey = false;
    final Session obj = new Session();
    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface objProxy = (com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) obj;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("subdomain")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$subdomain((String) reader.nextString());
        } else {
          // The null token still has to be consumed, or the next `nextName` call would fail on it.
          reader.skipValue();
          objProxy.realmSet$subdomain(null);
        }
        jsonHasPrimaryKey = true;
      } else if (name.equals("account")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$account(null);
        } else {
          // Reads the nested object from the same reader, which must leave the stream just past
          // that object for the loop to continue.
          Account accountObj = com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$account(accountObj);
        }
      } else if (name.equals("tcp")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$tcp(null);
        } else {
          Tcp tcpObj = com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$tcp(tcpObj);
        }
      } else if (name.equals("oauth")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$oauth(null);
        } else {
          OAuth oauthObj = com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$oauth(oauthObj);
        }
      } else if (name.equals("rights")) {
        objProxy.realmSet$rights(ProxyUtils.createRealmListWithJsonStream(String.class, reader));
      } else {
        // Skipping unknown names lets the JSON carry extra fields without failing.
        reader.skipValue();
      }
    }
    reader.endObject();
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'subdomain'.");
    }
    // The copy starts from the unmanaged object, so nested objects and rights read above are
    // persisted along with the key.
    return realm.copyToRealm(obj);
  }

  /**
   * Binds a new proxy to an existing row by setting the thread-local context, constructing, then
   * clearing it. The context is refused defaults and has no excluded fields.
   */
  static com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(Session.class), false, Collections.<String> emptyList());
    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy obj = new com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * A live managed object from the same Realm file is returned unchanged. One from another
   * thread's Realm throws, while frozen or unmanaged objects fall through to be copied. A source
   * already in `cache` returns its earlier result. With `update`, an existing row with the same
   * `subdomain` is updated in place; otherwise `copy` makes a new row.
   */
  public static Session copyOrUpdate(Realm realm, SessionColumnInfo columnInfo, Session object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
      if (otherRealm != null) {
        // The thread check comes before the path check, so an object from another thread throws
        // even when it belongs to the same file.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Session) cachedRealmObject;
    }

    Session realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(Session.class);
      long pkColumnKey = columnInfo.subdomainColKey;
      String value = ((com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) object).realmGet$subdomain();
      long rowIndex = Table.NO_MATCH;
      if (value == null) {
        rowIndex = table.findFirstNull(pkColumnKey);
      } else {
        rowIndex = table.findFirstString(pkColumnKey, value);
      }
      if (rowIndex == Table.NO_MATCH) {
        // No matching row means there is nothing to update, so the object is copied into a new row
        // instead. `update` stays true for its nested links.
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy();
          // Cached before `update` runs so that a link cycle back to this source resolves to this
          // row instead of recursing.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    // `realmObject` is non-null only when `canUpdate` is still true, which is the only case that
    // passes it to `update`.
    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Writes the key and rights into a new row in one builder call, then wraps and caches the row
   * before handling links. A cycle that comes back to `newObject` then finds the cached copy
   * instead of recursing forever.
   */
  public static Session copy(Realm realm, SessionColumnInfo columnInfo, Session newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Session) cachedRealmObject;
    }

    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface realmObjectSource = (com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) newObject;

    Table table = realm.getTable(Session.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.addString(columnInfo.subdomainColKey, realmObjectSource.realmGet$subdomain());
    // Rights are written when the row is created, so the later link writes only need to set the
    // three object links.
    builder.addStringList(columnInfo.rightsColKey, realmObjectSource.realmGet$rights());

    // Create the underlying object and cache it before setting any object/objectlist references
    // This will allow us to break any circular dependencies by using the object cache.
    Row row = builder.createNewObject();
    // Construction is finished by now, so the setters below take their normal write path on this
    // row.
    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy realmObjectCopy = newProxyInstance(realm, row);
    cache.put(newObject, realmObjectCopy);

    // Finally add all fields that reference other Realm Objects, either directly or through a list
    Account accountObj = realmObjectSource.realmGet$account();
    // A null source link is written as null. A cached target is reused; otherwise the Account is
    // copied or updated with the same `update` flag and cache.
    if (accountObj == null) {
      realmObjectCopy.realmSet$account(null);
    } else {
      Account cachedaccount = (Account) cache.get(accountObj);
      if (cachedaccount != null) {
        realmObjectCopy.realmSet$account(cachedaccount);
      } else {
        realmObjectCopy.realmSet$account(com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.AccountColumnInfo) realm.getSchema().getColumnInfo(Account.class), accountObj, update, cache, flags));
      }
    }

    // Same null, cached, or copy-or-update handling as for `account`, on the Tcp link.
    Tcp tcpObj = realmObjectSource.realmGet$tcp();
    if (tcpObj == null) {
      realmObjectCopy.realmSet$tcp(null);
    } else {
      Tcp cachedtcp = (Tcp) cache.get(tcpObj);
      if (cachedtcp != null) {
        realmObjectCopy.realmSet$tcp(cachedtcp);
      } else {
        realmObjectCopy.realmSet$tcp(com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.TcpColumnInfo) realm.getSchema().getColumnInfo(Tcp.class), tcpObj, update, cache, flags));
      }
    }

    // Same handling again for the OAuth link.
    OAuth oauthObj = realmObjectSource.realmGet$oauth();
    if (oauthObj == null) {
      realmObjectCopy.realmSet$oauth(null);
    } else {
      OAuth cachedoauth = (OAuth) cache.get(oauthObj);
      if (cachedoauth != null) {
        realmObjectCopy.realmSet$oauth(cachedoauth);
      } else {
        realmObjectCopy.realmSet$oauth(com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.OAuthColumnInfo) realm.getSchema().getColumnInfo(OAuth.class), oauthObj, update, cache, flags));
      }
    }

    return realmObjectCopy;
  }

  /**
   * Writes one object by its primary key and returns the key of the new row. A live object already
   * in this Realm file returns its own key without writing. An existing row with the same
   * `subdomain` is passed to `Table.throwDuplicatePrimaryKeyException` instead of being reused.
   * Null links are left unset, and rights are appended to the empty list of the new row.
   */
  public static long insert(Realm realm, Session object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objProxy = (RealmObjectProxy) object;
      if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(Session.class);
    long tableNativePtr = table.getNativePtr();
    SessionColumnInfo columnInfo = (SessionColumnInfo) realm.getSchema().getColumnInfo(Session.class);
    long pkColumnKey = columnInfo.subdomainColKey;
    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface object_final = ((com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) object);
    String primaryKeyValue = object_final.realmGet$subdomain();
    long rowIndex = Table.NO_MATCH;
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
    }
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
    } else {
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // Cached before links are followed, so a linked object that points back here reuses this row.
    cache.put(object, rowIndex);

    Account accountObj = object_final.realmGet$account();
    if (accountObj != null) {
      // A target already in `cache` is linked by its stored key; otherwise it is inserted now
      // through the Account proxy with the same cache.
      Long cacheitem_account = cache.get(accountObj);
      if (cacheitem_account == null) {
        cacheitem_account = com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.insert(realm, accountObj, cache);
      }
      // The last argument sets the default-value flag to false for this link write.
      Table.nativeSetLink(tableNativePtr, columnInfo.accountColKey, rowIndex, cacheitem_account, false);
    }

    Tcp tcpObj = object_final.realmGet$tcp();
    if (tcpObj != null) {
      Long cacheitem_tcp = cache.get(tcpObj);
      if (cacheitem_tcp == null) {
        cacheitem_tcp = com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.insert(realm, tcpObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.tcpColKey, rowIndex, cacheitem_tcp, false);
    }

    OAuth oauthObj = object_final.realmGet$oauth();
    if (oauthObj != null) {
      Long cacheitem_oauth = cache.get(oauthObj);
      if (cacheitem_oauth == null) {
        cacheitem_oauth = com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.insert(realm, oauthObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.oauthColKey, rowIndex, cacheitem_oauth, false);
    }

    // Items are appended in order, with null items stored as nulls.
    RealmList<String> rightsList = object_final.realmGet$rights();
    if (rightsList != null) {
      OsList rightsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.rightsColKey);
      for (String rightsItem : rightsList) {
        if (rightsItem == null) {
          rightsOsList.addNull();
        } else {
          rightsOsList.addString(rightsItem);
        }
      }
    }

    return rowIndex;
  }

  /**
   * Same per-object steps as the single `insert`. Objects already in `cache`, for instance
   * inserted earlier as link targets, are skipped. Live objects from this Realm file only have
   * their keys recorded.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.getTable(Session.class);
    long tableNativePtr = table.getNativePtr();
    SessionColumnInfo columnInfo = (SessionColumnInfo) realm.getSchema().getColumnInfo(Session.class);
    long pkColumnKey = columnInfo.subdomainColKey;
    Session object = null;
    while (objects.hasNext()) {
      object = (Session) objects.next();
      // Keeps an object that appears twice in the iterator, or was reached earlier through a link,
      // from being written twice.
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy objProxy = (RealmObjectProxy) object;
        if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface object_final = ((com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) object);
      String primaryKeyValue = object_final.realmGet$subdomain();
      long rowIndex = Table.NO_MATCH;
      if (primaryKeyValue == null) {
        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
      } else {
        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
      } else {
        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
      }
      cache.put(object, rowIndex);
      Account accountObj = object_final.realmGet$account();
      if (accountObj != null) {
        Long cacheitem_account = cache.get(accountObj);
        if (cacheitem_account == null) {
          cacheitem_account = com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.insert(realm, accountObj, cache);
        }
        table.setLink(columnInfo.accountColKey, rowIndex, cacheitem_account, false);
      }

      Tcp tcpObj = object_final.realmGet$tcp();
      if (tcpObj != null) {
        Long cacheitem_tcp = cache.get(tcpObj);
        if (cacheitem_tcp == null) {
          cacheitem_tcp = com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.insert(realm, tcpObj, cache);
        }
        table.setLink(columnInfo.tcpColKey, rowIndex, cacheitem_tcp, false);
      }

      OAuth oauthObj = object_final.realmGet$oauth();
      if (oauthObj != null) {
        Long cacheitem_oauth = cache.get(oauthObj);
        if (cacheitem_oauth == null) {
          cacheitem_oauth = com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.insert(realm, oauthObj, cache);
        }
        table.setLink(columnInfo.oauthColKey, rowIndex, cacheitem_oauth, false);
      }

      RealmList<String> rightsList = object_final.realmGet$rights();
      if (rightsList != null) {
        OsList rightsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.rightsColKey);
        for (String rightsItem : rightsList) {
          if (rightsItem == null) {
            rightsOsList.addNull();
          } else {
            rightsOsList.addString(rightsItem);
          }
        }
      }

    }
  }

  /**
   * Like `insert`, but an existing row with the same `subdomain` is reused and overwritten. Null
   * links are cleared explicitly so old links do not survive, and the rights list is emptied
   * before refilling. Example: a stored `["a","b"]` and an object with `["c"]` leave `["c"]`; a
   * null list leaves it empty.
   */
  public static long insertOrUpdate(Realm realm, Session object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objProxy = (RealmObjectProxy) object;
      if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(Session.class);
    long tableNativePtr = table.getNativePtr();
    SessionColumnInfo columnInfo = (SessionColumnInfo) realm.getSchema().getColumnInfo(Session.class);
    long pkColumnKey = columnInfo.subdomainColKey;
    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface object_final = ((com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) object);
    String primaryKeyValue = object_final.realmGet$subdomain();
    long rowIndex = Table.NO_MATCH;
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
    }
    // Only a missing key creates a row; a match is updated in place rather than rejected.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
    }
    cache.put(object, rowIndex);

    Account accountObj = object_final.realmGet$account();
    if (accountObj != null) {
      Long cacheitem_account = cache.get(accountObj);
      if (cacheitem_account == null) {
        cacheitem_account = com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.insertOrUpdate(realm, accountObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.accountColKey, rowIndex, cacheitem_account, false);
    } else {
      // Clearing is needed here because a reused row may still hold a link from earlier data.
      Table.nativeNullifyLink(tableNativePtr, columnInfo.accountColKey, rowIndex);
    }

    Tcp tcpObj = object_final.realmGet$tcp();
    if (tcpObj != null) {
      Long cacheitem_tcp = cache.get(tcpObj);
      if (cacheitem_tcp == null) {
        cacheitem_tcp = com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.insertOrUpdate(realm, tcpObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.tcpColKey, rowIndex, cacheitem_tcp, false);
    } else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.tcpColKey, rowIndex);
    }

    OAuth oauthObj = object_final.realmGet$oauth();
    if (oauthObj != null) {
      Long cacheitem_oauth = cache.get(oauthObj);
      if (cacheitem_oauth == null) {
        cacheitem_oauth = com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.insertOrUpdate(realm, oauthObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.oauthColKey, rowIndex, cacheitem_oauth, false);
    } else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.oauthColKey, rowIndex);
    }

    OsList rightsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.rightsColKey);
    // Emptied even when the new list is null, so the stored list never keeps stale entries.
    rightsOsList.removeAll();
    RealmList<String> rightsList = object_final.realmGet$rights();
    if (rightsList != null) {
      for (String rightsItem : rightsList) {
        if (rightsItem == null) {
          rightsOsList.addNull();
        } else {
          rightsOsList.addString(rightsItem);
        }
      }
    }

    return rowIndex;
  }

  /**
   * Bulk form of `insertOrUpdate`, with the same skip rules as the bulk `insert`: entries already
   * in `cache` are skipped and live objects from this Realm file only record their keys.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.getTable(Session.class);
    long tableNativePtr = table.getNativePtr();
    SessionColumnInfo columnInfo = (SessionColumnInfo) realm.getSchema().getColumnInfo(Session.class);
    long pkColumnKey = columnInfo.subdomainColKey;
    Session object = null;
    while (objects.hasNext()) {
      object = (Session) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy objProxy = (RealmObjectProxy) object;
        if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface object_final = ((com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) object);
      String primaryKeyValue = object_final.realmGet$subdomain();
      long rowIndex = Table.NO_MATCH;
      if (primaryKeyValue == null) {
        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
      } else {
        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
      }
      cache.put(object, rowIndex);
      Account accountObj = object_final.realmGet$account();
      if (accountObj != null) {
        Long cacheitem_account = cache.get(accountObj);
        if (cacheitem_account == null) {
          cacheitem_account = com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.insertOrUpdate(realm, accountObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.accountColKey, rowIndex, cacheitem_account, false);
      } else {
        Table.nativeNullifyLink(tableNativePtr, columnInfo.accountColKey, rowIndex);
      }

      Tcp tcpObj = object_final.realmGet$tcp();
      if (tcpObj != null) {
        Long cacheitem_tcp = cache.get(tcpObj);
        if (cacheitem_tcp == null) {
          cacheitem_tcp = com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.insertOrUpdate(realm, tcpObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.tcpColKey, rowIndex, cacheitem_tcp, false);
      } else {
        Table.nativeNullifyLink(tableNativePtr, columnInfo.tcpColKey, rowIndex);
      }

      OAuth oauthObj = object_final.realmGet$oauth();
      if (oauthObj != null) {
        Long cacheitem_oauth = cache.get(oauthObj);
        if (cacheitem_oauth == null) {
          cacheitem_oauth = com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.insertOrUpdate(realm, oauthObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.oauthColKey, rowIndex, cacheitem_oauth, false);
      } else {
        Table.nativeNullifyLink(tableNativePtr, columnInfo.oauthColKey, rowIndex);
      }

      OsList rightsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.rightsColKey);
      rightsOsList.removeAll();
      RealmList<String> rightsList = object_final.realmGet$rights();
      if (rightsList != null) {
        for (String rightsItem : rightsList) {
          if (rightsItem == null) {
            rightsOsList.addNull();
          } else {
            rightsOsList.addString(rightsItem);
          }
        }
      }

    }
  }

  /**
   * Returns null past `maxDepth` or for null input. `cache` maps each source to its unmanaged copy
   * and the smallest depth it was filled at. A source reached again at the same or a greater depth
   * returns that copy. Reached at a smaller depth, the same copy is refilled so deeper links get
   * copied too. Example: with `maxDepth` 1, this Session at depth 0 copies its Account at depth 1,
   * and that Account's own links at depth 2 become null.
   */
  public static Session createDetachedCopy(Session realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    Session unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new Session();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reusing the copy here also ends cycles, since a revisit never sits at a smaller depth than
      // the object that led to it.
      if (currentDepth >= cachedObject.minDepth) {
        return (Session) cachedObject.object;
      }
      unmanagedObject = (Session) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface unmanagedCopy = ((com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) unmanagedObject);
    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface realmSource = ((com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) realmObject);
    // The copy is unmanaged, so this write stores the key directly rather than hitting the
    // construction check on the proxy.
    unmanagedCopy.realmSet$subdomain(realmSource.realmGet$subdomain());

    // Deep copy of account
    unmanagedCopy.realmSet$account(com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.createDetachedCopy(realmSource.realmGet$account(), currentDepth + 1, maxDepth, cache));

    // Deep copy of tcp
    unmanagedCopy.realmSet$tcp(com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.createDetachedCopy(realmSource.realmGet$tcp(), currentDepth + 1, maxDepth, cache));

    // Deep copy of oauth
    unmanagedCopy.realmSet$oauth(com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.createDetachedCopy(realmSource.realmGet$oauth(), currentDepth + 1, maxDepth, cache));

    // Deep copy of rights
    unmanagedCopy.realmSet$rights(new RealmList<String>());
    // Strings are copied by value into a new unmanaged list, with no depth limit because they hold
    // no links.
    unmanagedCopy.realmGet$rights().addAll(realmSource.realmGet$rights());

    return unmanagedObject;
  }

  /**
   * Overwrites every field of the existing row `realmObject` with values from `newObject` in one
   * builder pass and returns `realmObject`. The key written is the same value the row was found
   * by. Null links are written as null, cached targets are reused, and any other targets are
   * copied or updated with `update` true.
   */
  static Session update(Realm realm, SessionColumnInfo columnInfo, Session realmObject, Session newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface realmObjectTarget = (com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) realmObject;
    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface realmObjectSource = (com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxyInterface) newObject;
    Table table = realm.getTable(Session.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    builder.addString(columnInfo.subdomainColKey, realmObjectSource.realmGet$subdomain());

    Account accountObj = realmObjectSource.realmGet$account();
    if (accountObj == null) {
      builder.addNull(columnInfo.accountColKey);
    } else {
      Account cacheaccount = (Account) cache.get(accountObj);
      if (cacheaccount != null) {
        builder.addObject(columnInfo.accountColKey, cacheaccount);
      } else {
        builder.addObject(columnInfo.accountColKey, com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.AccountColumnInfo) realm.getSchema().getColumnInfo(Account.class), accountObj, true, cache, flags));
      }
    }

    Tcp tcpObj = realmObjectSource.realmGet$tcp();
    if (tcpObj == null) {
      builder.addNull(columnInfo.tcpColKey);
    } else {
      Tcp cachetcp = (Tcp) cache.get(tcpObj);
      if (cachetcp != null) {
        builder.addObject(columnInfo.tcpColKey, cachetcp);
      } else {
        builder.addObject(columnInfo.tcpColKey, com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.TcpColumnInfo) realm.getSchema().getColumnInfo(Tcp.class), tcpObj, true, cache, flags));
      }
    }

    OAuth oauthObj = realmObjectSource.realmGet$oauth();
    if (oauthObj == null) {
      builder.addNull(columnInfo.oauthColKey);
    } else {
      OAuth cacheoauth = (OAuth) cache.get(oauthObj);
      if (cacheoauth != null) {
        builder.addObject(columnInfo.oauthColKey, cacheoauth);
      } else {
        builder.addObject(columnInfo.oauthColKey, com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.OAuthColumnInfo) realm.getSchema().getColumnInfo(OAuth.class), oauthObj, true, cache, flags));
      }
    }

    // Rights go through the builder too, so the stored list is replaced by the source list when
    // the builder applies its changes.
    builder.addStringList(columnInfo.rightsColKey, realmObjectSource.realmGet$rights());

    // Applies all builder values to the row whose key matches the one added above.
    builder.updateExistingTopLevelObject();
    return realmObject;
  }

  @SuppressWarnings("ArrayToString")
  @Override
  public String toString() {
    // Checked first, so an invalid object never reads its row.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Links appear only as their type name and rights only by size. Example: key `a`, no links and
    // two rights give `Session =
    // proxy[{subdomain:a},{account:null},{tcp:null},{oauth:null},{rights:RealmList<String>[2]}]`.
    StringBuilder stringBuilder = new StringBuilder("Session = proxy[");
    stringBuilder.append("{subdomain:");
    stringBuilder.append(realmGet$subdomain() != null ? realmGet$subdomain() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{account:");
    stringBuilder.append(realmGet$account() != null ? "Account" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{tcp:");
    stringBuilder.append(realmGet$tcp() != null ? "Tcp" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{oauth:");
    stringBuilder.append(realmGet$oauth() != null ? "OAuth" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{rights:");
    stringBuilder.append("RealmList<String>[").append(realmGet$rights().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Combines the Realm file path, table name and object key in the usual 31-multiplier way.
   * `rowIndex ^ (rowIndex >>> 32)` folds the 64-bit key into 32 bits; a key of 5 adds 5. Version
   * and frozen state are left out, which stays consistent with `equals` because `equals` only adds
   * further conditions.
   */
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

  /**
   * Two proxies are equal only if they share the Realm file path, frozen state, Realm version,
   * table name and object key. The same row seen through two different versions therefore compares
   * unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy aSession = (com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy)o;

    BaseRealm otherRealm = aSession.proxyState.getRealm$realm();
    BaseRealm thisRealm = proxyState.getRealm$realm();
    String path1 = thisRealm.getPath();
    String path2 = otherRealm.getPath();
    if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
    if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
    // Compares the Realm versions the two instances currently read, so equality between proxies
    // can change once either Realm advances to a new version.
    if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aSession.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.getRow$realm().getObjectKey() != aSession.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }
}
