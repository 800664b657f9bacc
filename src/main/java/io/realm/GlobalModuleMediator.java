/*
 * Routes Realm operations for eight model classes to the static methods of each class's matching
 * RealmProxy type. Routing works by comparing the incoming Class with each model class in a fixed
 * if-else chain, and each dispatching method throws the exception built by
 * getMissingProxyClassException for a class outside that chain. Methods that take an object first
 * turn a proxy instance back into its model class through getSuperclass. Methods that take a Class
 * use it directly, and most of them call checkClass first. The only shared state is the immutable
 * MODEL_CLASSES set, filled once at class load; newInstance also fills and then clears the object
 * context held by BaseRealm.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked as a Realm module. The class list it serves is the one held in MODEL_CLASSES below, and
 * every dispatch chain in this class must name the same eight classes. Otherwise a class reported
 * by getModelClasses would fall through to the missing-proxy exception in some method.
 */
@RealmModule
class GlobalModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of the model classes this mediator can route. getModelClasses hands out this same
     * object on every call, so it must not change after class initialisation.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The set is filled as a local first and only then published through
        // Collections.unmodifiableSet, so the field is never seen half-built. Any later add or
        // remove through the field throws UnsupportedOperationException. Adding a model means
        // adding it here and in every if-else chain below.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(8);
        modelClasses.add(com.didi.comlab.horcrux.core.data.global.model.Team.class);
        modelClasses.add(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class);
        modelClasses.add(com.didi.comlab.horcrux.core.data.global.model.Session.class);
        modelClasses.add(com.didi.comlab.horcrux.core.data.global.model.Tcp.class);
        modelClasses.add(com.didi.comlab.horcrux.core.data.global.model.Location.class);
        modelClasses.add(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class);
        modelClasses.add(com.didi.comlab.horcrux.core.data.global.model.Account.class);
        modelClasses.add(com.didi.comlab.horcrux.core.data.global.model.OAuth.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on each call, pairing each model class with the object schema its proxy
     * expects. Because a new HashMap is returned each time, a caller may alter it without touching
     * later results. Its key set matches MODEL_CLASSES entry for entry.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(8);
        infoMap.put(com.didi.comlab.horcrux.core.data.global.model.Team.class, com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class, com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.didi.comlab.horcrux.core.data.global.model.Session.class, com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.didi.comlab.horcrux.core.data.global.model.Tcp.class, com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.didi.comlab.horcrux.core.data.global.model.Location.class, com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class, com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.didi.comlab.horcrux.core.data.global.model.Account.class, com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.didi.comlab.horcrux.core.data.global.model.OAuth.class, com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Gets column info for one model by handing the OsSchemaInfo to that model's proxy. checkClass
     * runs before any comparison. A class that passes checkClass but matches none of the eight
     * ends in the thrown missing-proxy exception.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        // Each branch compares with equals on Class objects, so neither a subclass nor a proxy
        // class matches here. Callers must pass the exact model class, for example Team.class
        // rather than the Team proxy class.
        if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
            return com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
            return com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
            return com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
            return com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
            return com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
            return com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
            return com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
            return com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException returns the exception rather than throwing it. The
            // throw here is what ends the call, so every path of the method either returns a
            // ColumnInfo or throws.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps each model class to a fixed short name string. Nothing derives these literals from the
     * Class object at run time, so they must be edited together with any rename of a model class.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
            // Example: passing Team.class returns "Team", the same text that
            // Team.class.getSimpleName() gives.
            return "Team";
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
            return "DepartmentInfo";
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
            return "Session";
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
            return "Tcp";
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
            return "Location";
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
            return "AccountPreference";
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
            return "Account";
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
            return "OAuth";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates the proxy object for a row, and the order of steps matters. The object context is
     * filled with the realm, row, column info, default-value flag and excluded fields before the
     * proxy constructor runs. Anything that reads that context during construction therefore sees
     * this row, and the context is cleared once the call ends.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object comes from BaseRealm.objectContext rather than being created here.
        // Its contents therefore outlive this call unless they are cleared, which the finally
        // block below does.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here. A value of another type
            // fails with ClassCastException inside the try, and the finally block still runs
            // clear.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try and after set, so even when it throws, the finally
            // block below still clears the context.
            checkClass(clazz);

            if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
                // clazz.cast turns the new proxy into the caller's type E. It succeeds because
                // each proxy type is a subclass of its model, which the getSuperclass lookups
                // elsewhere in this class also rely on.
                return clazz.cast(new com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy());
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy());
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy());
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy());
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy());
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy());
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy());
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit, normal or exceptional, so neither a failed lookup nor a failed
            // constructor leaves this row and realm sitting in the context for the next
            // newInstance call.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the shared unmodifiable set itself, not a copy. Callers that need a changeable
        // list must copy it first.
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into the realm or updates its stored version, dispatching by the object's
     * model class. Unlike the Class-based methods, there is no checkClass call here because the
     * class is taken from obj. A null obj fails the instanceof test and then throws
     * NullPointerException at obj.getClass().
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed object is an instance of a proxy class, so getSuperclass recovers the model
        // class, while a plain object already has it. Example: a Team proxy instance gives
        // Team.class through getSuperclass, and new Team() gives Team.class directly. A user
        // subclass of a model that is not a proxy keeps its own class and falls through to the
        // missing-proxy exception.
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Branch order carries no meaning because the class can equal only one model. Reordering
        // the chain changes only how many comparisons run before a match.
        if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
            // The column info is looked up in the realm's schema for the model class and cast to
            // the proxy's own column info type. That cast succeeds only when the schema holds that
            // proxy's column info type for Team. The update flag, cache and import flags pass
            // through unchanged.
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.TeamColumnInfo) realm.getSchema().getColumnInfo(com.didi.comlab.horcrux.core.data.global.model.Team.class), (com.didi.comlab.horcrux.core.data.global.model.Team) obj, update, cache, flags));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.DepartmentInfoColumnInfo) realm.getSchema().getColumnInfo(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class), (com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.SessionColumnInfo) realm.getSchema().getColumnInfo(com.didi.comlab.horcrux.core.data.global.model.Session.class), (com.didi.comlab.horcrux.core.data.global.model.Session) obj, update, cache, flags));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.TcpColumnInfo) realm.getSchema().getColumnInfo(com.didi.comlab.horcrux.core.data.global.model.Tcp.class), (com.didi.comlab.horcrux.core.data.global.model.Tcp) obj, update, cache, flags));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.LocationColumnInfo) realm.getSchema().getColumnInfo(com.didi.comlab.horcrux.core.data.global.model.Location.class), (com.didi.comlab.horcrux.core.data.global.model.Location) obj, update, cache, flags));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.AccountPreferenceColumnInfo) realm.getSchema().getColumnInfo(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class), (com.didi.comlab.horcrux.core.data.global.model.AccountPreference) obj, update, cache, flags));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.AccountColumnInfo) realm.getSchema().getColumnInfo(com.didi.comlab.horcrux.core.data.global.model.Account.class), (com.didi.comlab.horcrux.core.data.global.model.Account) obj, update, cache, flags));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.OAuthColumnInfo) realm.getSchema().getColumnInfo(com.didi.comlab.horcrux.core.data.global.model.OAuth.class), (com.didi.comlab.horcrux.core.data.global.model.OAuth) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object, with its class recovered the same way as in copyOrUpdate. The cache maps
     * objects to long values and is passed through to the proxy, so the caller owns it and decides
     * how long it lives.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        @SuppressWarnings("unchecked")
        Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The cast to Team cannot fail here. By the lookup above, clazz equals Team.class only
        // when object is a Team or a proxy subclass of it.
        if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
            com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.Team) object, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
            com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo) object, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
            com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.Session) object, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
            com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.Tcp) object, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
            com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.Location) object, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
            com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.AccountPreference) object, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
            com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.Account) object, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
            com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.OAuth) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection. The first element alone decides which proxy handles the batch.
     * It is inserted on its own, then the iterator, now past that element, goes to the same
     * proxy's iterator-based insert for the rest. An empty collection does nothing and returns
     * normally.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // object stays null only when the collection is empty, and then nothing below runs.
        RealmModel object = null;
        // Sized from objects.size(). A new map per call means entries never carry over between
        // batches, and the same map reaches both proxy calls below.
        Map<RealmModel,Long> cache = new HashMap<RealmModel,Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // Example: for a list of three Session objects, clazz becomes Session.class from the
            // first one. That object goes through the single-object insert, and the other two
            // reach the Session proxy through the shared iterator.
            @SuppressWarnings("unchecked")
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
                com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.Team) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
                com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
                com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.Session) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
                com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.Tcp) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
                com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.Location) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
                com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.AccountPreference) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
                com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.Account) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
                com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.insert(realm, (com.didi.comlab.horcrux.core.data.global.model.OAuth) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Checked again because a one-element collection is fully handled by the call above.
            // The iterator-based insert is reached only when at least one more element is left.
            if (iterator.hasNext()) {
                // This second chain repeats the same class tests, so the single-object route and
                // the iterator route always go to the same proxy. Both chains need updating
                // together when a model is added.
                if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single-object insert, but hands off to the proxy's insertOrUpdate. The
     * caller-owned Map<RealmModel,Long> cache passes through unchanged.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {
        @SuppressWarnings("unchecked")
        Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // As in the other object-based methods, obj's class decides the branch, so a proxy
        // instance and a plain instance of the same model both land here.
        if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
            com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.Team) obj, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
            com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo) obj, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
            com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.Session) obj, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
            com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.Tcp) obj, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
            com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.Location) obj, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
            com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.AccountPreference) obj, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
            com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.Account) obj, cache);
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
            com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.OAuth) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Batch form of insertOrUpdate, with the same first-element routing as the batch insert above.
     * The first object goes through the single-object insertOrUpdate and the rest through the
     * iterator-based one; an empty collection is a no-op.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Local to this call, and the same map goes to both proxy calls, so whatever the first
        // call stores in it is visible while the remaining elements are handled.
        Map<RealmModel,Long> cache = new HashMap<RealmModel,Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            @SuppressWarnings("unchecked")
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
                com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.Team) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
                com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
                com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.Session) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
                com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.Tcp) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
                com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.Location) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
                com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.AccountPreference) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
                com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.Account) object, cache);
            } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
                com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.insertOrUpdate(realm, (com.didi.comlab.horcrux.core.data.global.model.OAuth) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped when the collection held exactly one element.
            if (iterator.hasNext()) {
                if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
                    com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates one object from a JSONObject. checkClass runs first, then the proxy for
     * the exact class does the parsing. The update flag is forwarded, and any JSONException from
     * the proxy reaches the caller unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
            // clazz.cast checks the proxy's result against the requested type, so the method
            // returns E without an unchecked cast.
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Streaming variant that lets the proxy read one object from the JsonReader. Unlike the
     * JSONObject form there is no update flag, and an IOException from the proxy propagates
     * unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        // Same exact-class rule as the other Class-based methods: Team.class matches, and a proxy
        // class passed as clazz does not.
        if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes an unmanaged copy of a managed object down to maxDepth levels. The class is taken from
     * getSuperclass with no RealmObjectProxy check, so realmObject is expected to be a proxy
     * instance. A plain model object would yield its parent class instead and be routed by that.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
            // Each call starts at current depth 0 against the caller's maxDepth and passes the
            // caller's cache map down to the proxy, so one map serves the whole copy.
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_TeamRealmProxy.createDetachedCopy((com.didi.comlab.horcrux.core.data.global.model.Team) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_DepartmentInfoRealmProxy.createDetachedCopy((com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_SessionRealmProxy.createDetachedCopy((com.didi.comlab.horcrux.core.data.global.model.Session) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_TcpRealmProxy.createDetachedCopy((com.didi.comlab.horcrux.core.data.global.model.Tcp) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_LocationRealmProxy.createDetachedCopy((com.didi.comlab.horcrux.core.data.global.model.Location) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_AccountPreferenceRealmProxy.createDetachedCopy((com.didi.comlab.horcrux.core.data.global.model.AccountPreference) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_AccountRealmProxy.createDetachedCopy((com.didi.comlab.horcrux.core.data.global.model.Account) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_global_model_OAuthRealmProxy.createDetachedCopy((com.didi.comlab.horcrux.core.data.global.model.OAuth) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports whether a model is embedded, and each of the eight answers false. There is no
     * checkClass call here, so an unknown class goes straight to the missing-proxy exception, and
     * a null clazz throws NullPointerException at the first equals.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Example: isEmbedded(Account.class) fails the tests for Team, DepartmentInfo, Session,
        // Tcp, Location and AccountPreference, then matches Account and returns false.
        if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
            return false;
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
            return false;
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
            return false;
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
            return false;
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
            return false;
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
            return false;
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
            return false;
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * None of the eight models is embedded, as isEmbedded reports. Every known class therefore
     * throws the not-embedded exception carrying the model's full class name, and any other class
     * throws the missing-proxy exception; no path returns normally.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Team.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.global.model.Team");
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.global.model.DepartmentInfo");
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Session.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.global.model.Session");
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Tcp.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.global.model.Tcp");
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Location.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.global.model.Location");
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.AccountPreference.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.global.model.AccountPreference");
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.Account.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.global.model.Account");
        } else if (clazz.equals(com.didi.comlab.horcrux.core.data.global.model.OAuth.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.global.model.OAuth");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true unconditionally; it takes no input and reads no state.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
