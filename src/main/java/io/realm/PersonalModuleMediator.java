/*
 * Routes every Realm operation on eleven model classes to the proxy class that implements it for
 * that model. Each method first settles on one model class, either the one passed in or one
 * derived from an object, and then walks the same chain of equality tests over the eleven classes.
 * It forwards its arguments to the matching proxy's static method, or throws the missing-proxy
 * exception when nothing matches. The only state kept here is the static, unmodifiable set of
 * model classes; newInstance also borrows the object context held by BaseRealm and empties it
 * before returning. Because classes are matched by equality, a model added to MODEL_CLASSES also
 * needs a branch in each chain and an entry in the schema map, or calls for it reach the
 * exception.
 */
package io.realm;

import android.util.JsonReader;

import com.didi.comlab.horcrux.core.data.personal.model.Category;
import com.didi.comlab.horcrux.core.data.personal.model.Channel;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.LanguagePack;
import com.didi.comlab.horcrux.core.data.personal.model.MemberFollowId;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.data.personal.model.MessageRewrite;
import com.didi.comlab.horcrux.core.data.personal.model.Robot;
import com.didi.comlab.horcrux.core.data.personal.model.Sticker;
import com.didi.comlab.horcrux.core.data.personal.model.StickerPack;
import com.didi.comlab.horcrux.core.data.personal.model.User;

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
 * Holds no instance fields. Every override works only from its arguments, the static MODEL_CLASSES
 * set and, in newInstance, the BaseRealm object context.
 */
@RealmModule
class PersonalModuleMediator extends RealmProxyMediator {

    /**
     * Holds the eleven model classes this mediator serves. It is assigned once in the static block
     * and returned as is by getModelClasses, so every caller sees the same instance.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The capacity of 11 matches the number of add calls below. A HashSet keeps no insertion
        // order, so iterating the set need not follow the order written here.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(11);
        modelClasses.add(Category.class);
        modelClasses.add(Robot.class);
        modelClasses.add(LanguagePack.class);
        modelClasses.add(Channel.class);
        modelClasses.add(MessageRewrite.class);
        modelClasses.add(Sticker.class);
        modelClasses.add(Conversation.class);
        modelClasses.add(MemberFollowId.class);
        modelClasses.add(StickerPack.class);
        modelClasses.add(Message.class);
        modelClasses.add(User.class);
        // The unmodifiable view makes any add or remove by a caller throw
        // UnsupportedOperationException. The backing set is reachable only through this local
        // variable, so its contents cannot change after the block ends.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on every call, one entry per model class, with each value taken from that
     * proxy's own static description of the schema it expects. The keys are the same eleven
     * classes as MODEL_CLASSES, so a class listed there but missing here would have no expected
     * schema.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Capacity 11 again equals the number of put calls. The map is returned without a wrapper,
        // so a caller that changes it changes only its own copy, and the next call builds a new
        // one.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(11);
        infoMap.put(Category.class, com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Robot.class, com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LanguagePack.class, com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Channel.class, com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MessageRewrite.class, com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Sticker.class, com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Conversation.class, com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MemberFollowId.class, com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(StickerPack.class, com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Message.class, com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(User.class, com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Asks the matching proxy to build the column information for its class from the given schema
     * info. The clazz must be the model class itself: a proxy subclass is never equal to any
     * tested class and ends at the exception.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before any comparison, so its checks apply to every class, including one that
        // matches no branch.
        checkClass(clazz);

        // Class.equals compares identity, so the order of the tests does not change the result,
        // and each class can match at most one branch.
        if (clazz.equals(Category.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Robot.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LanguagePack.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Channel.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MessageRewrite.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Sticker.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Conversation.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MemberFollowId.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(StickerPack.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Message.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(User.class)) {
            return com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached for any class outside the eleven, including a proxy subclass or a model from
            // another module. The parent class builds the exception and this line throws it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the model's simple name as a fixed string: for example, Robot.class gives "Robot"
     * and StickerPack.class gives "StickerPack". The text is not read from the class at run time,
     * so renaming a model leaves the returned string unchanged until its literal is edited.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(Category.class)) {
            return "Category";
        } else if (clazz.equals(Robot.class)) {
            return "Robot";
        } else if (clazz.equals(LanguagePack.class)) {
            return "LanguagePack";
        } else if (clazz.equals(Channel.class)) {
            return "Channel";
        } else if (clazz.equals(MessageRewrite.class)) {
            return "MessageRewrite";
        } else if (clazz.equals(Sticker.class)) {
            return "Sticker";
        } else if (clazz.equals(Conversation.class)) {
            return "Conversation";
        } else if (clazz.equals(MemberFollowId.class)) {
            return "MemberFollowId";
        } else if (clazz.equals(StickerPack.class)) {
            return "StickerPack";
        } else if (clazz.equals(Message.class)) {
            return "Message";
        } else if (clazz.equals(User.class)) {
            return "User";
        } else {
            // Any other class, including a proxy subclass, ends here instead of getting a name.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy object for clazz and ties it to a row. The object context is filled with the
     * realm, row, column info, default-value flag and excluded field names, the proxy is
     * constructed, and the context is emptied again whatever happens.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object comes from BaseRealm and is not created here; this method only fills
        // it and empties it.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Filled before checkClass and before the constructor, so the values are present while
            // the proxy is built. baseRealm arrives as Object, and the cast throws
            // ClassCastException for any other type; that happens inside the try, so the finally
            // block still runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Runs after the context is set, so a rejected class still leaves the context to be
            // emptied by the finally block rather than carried into a later call.
            checkClass(clazz);

            if (clazz.equals(Category.class)) {
                // The proxy is built with its no-argument constructor, and nothing from the
                // context is passed to it explicitly. clazz.cast only checks the new object
                // against the requested type and returns the same reference.
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy());
            } else if (clazz.equals(Robot.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy());
            } else if (clazz.equals(LanguagePack.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy());
            } else if (clazz.equals(Channel.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy());
            } else if (clazz.equals(MessageRewrite.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy());
            } else if (clazz.equals(Sticker.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy());
            } else if (clazz.equals(Conversation.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy());
            } else if (clazz.equals(MemberFollowId.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy());
            } else if (clazz.equals(StickerPack.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy());
            } else if (clazz.equals(Message.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy());
            } else if (clazz.equals(User.class)) {
                return clazz.cast(new com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy());
            } else {
                // An unknown class throws here after the context was set; the finally block below
                // still clears it.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit path, normal or thrown, so the realm, row and column info stored
            // by set do not remain in the context once this method ends.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set on each call. Callers can iterate it, but any attempt to
     * change it throws.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into realm, or updates existing data depending on update, through the proxy for
     * obj's model class. The column info is fetched from the realm's schema and cast to the
     * proxy's own ColumnInfo type before the call; cache and flags are passed on unchanged.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The model class comes from the object. A RealmObjectProxy instance is a subclass of its
        // model, so its superclass is used; a plain model instance uses its own class. Both a
        // managed Message proxy and a new unmanaged Message therefore yield Message.class. No
        // checkClass runs here, so a null obj throws NullPointerException at getClass before any
        // branch.
        if (clazz.equals(Category.class)) {
            // The cast to CategoryColumnInfo requires the schema to hold that type for
            // Category.class; any other type throws ClassCastException before the proxy is called.
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.CategoryColumnInfo) realm.getSchema().getColumnInfo(Category.class), (Category) obj, update, cache, flags));
        } else if (clazz.equals(Robot.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.RobotColumnInfo) realm.getSchema().getColumnInfo(Robot.class), (Robot) obj, update, cache, flags));
        } else if (clazz.equals(LanguagePack.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.LanguagePackColumnInfo) realm.getSchema().getColumnInfo(LanguagePack.class), (LanguagePack) obj, update, cache, flags));
        } else if (clazz.equals(Channel.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.ChannelColumnInfo) realm.getSchema().getColumnInfo(Channel.class), (Channel) obj, update, cache, flags));
        } else if (clazz.equals(MessageRewrite.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.MessageRewriteColumnInfo) realm.getSchema().getColumnInfo(MessageRewrite.class), (MessageRewrite) obj, update, cache, flags));
        } else if (clazz.equals(Sticker.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.StickerColumnInfo) realm.getSchema().getColumnInfo(Sticker.class), (Sticker) obj, update, cache, flags));
        } else if (clazz.equals(Conversation.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.ConversationColumnInfo) realm.getSchema().getColumnInfo(Conversation.class), (Conversation) obj, update, cache, flags));
        } else if (clazz.equals(MemberFollowId.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.MemberFollowIdColumnInfo) realm.getSchema().getColumnInfo(MemberFollowId.class), (MemberFollowId) obj, update, cache, flags));
        } else if (clazz.equals(StickerPack.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.StickerPackColumnInfo) realm.getSchema().getColumnInfo(StickerPack.class), (StickerPack) obj, update, cache, flags));
        } else if (clazz.equals(Message.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.MessageColumnInfo) realm.getSchema().getColumnInfo(Message.class), (Message) obj, update, cache, flags));
        } else if (clazz.equals(User.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.copyOrUpdate(realm, (com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class), (User) obj, update, cache, flags));
        } else {
            // An object whose class, or superclass for a proxy, is not one of the eleven ends
            // here. So does an instance of a subclass of a model that is not a RealmObjectProxy,
            // because its own class is the one compared.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through its model's proxy. The caller owns the cache, which maps model
     * objects to Long values; it is passed on unchanged, so a caller inserting several objects one
     * by one can share one map across the calls.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Uses the same class derivation as copyOrUpdate: a proxy's superclass or a plain object's
        // own class. A null object throws NullPointerException at getClass, since nothing checks
        // it first.
        if (clazz.equals(Category.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.insert(realm, (Category) object, cache);
        } else if (clazz.equals(Robot.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.insert(realm, (Robot) object, cache);
        } else if (clazz.equals(LanguagePack.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.insert(realm, (LanguagePack) object, cache);
        } else if (clazz.equals(Channel.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.insert(realm, (Channel) object, cache);
        } else if (clazz.equals(MessageRewrite.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.insert(realm, (MessageRewrite) object, cache);
        } else if (clazz.equals(Sticker.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insert(realm, (Sticker) object, cache);
        } else if (clazz.equals(Conversation.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.insert(realm, (Conversation) object, cache);
        } else if (clazz.equals(MemberFollowId.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.insert(realm, (MemberFollowId) object, cache);
        } else if (clazz.equals(StickerPack.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.insert(realm, (StickerPack) object, cache);
        } else if (clazz.equals(Message.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.insert(realm, (Message) object, cache);
        } else if (clazz.equals(User.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.insert(realm, (User) object, cache);
        } else {
            // Reached for any class outside the eleven; no proxy has been called by then.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection that is treated as one model class. The first element alone
     * selects the proxy and goes through the single-object insert; the iterator, now past it, is
     * then handed to that same proxy for the rest. An empty collection does nothing and creates no
     * cache.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both steps below. next is called on it once before the hand-off, so
        // the proxy's iterator-based insert starts at the second element.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Example: for three Message objects m1, m2, m3, m1 is inserted by the single-object call
        // and the iterator then points at m2. The Message proxy receives that iterator and handles
        // m2 and m3, and all three share one cache created with capacity 3. With a single element
        // the second step is skipped.
        if (iterator.hasNext()) {
            //  First iteration is special because we need to lookup proxy class for all other objects
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // One cache per call, sized to the collection and used by both the first-element
            // insert and the iterator insert, so entries made for the first object are present
            // while the rest are handled. It is dropped when the method returns.
            Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
            // Only the first element's class is tested, and later elements are never compared
            // here. A collection that mixes model classes is handed in full to the proxy chosen
            // for its first element.
            if (clazz.equals(Category.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.insert(realm, (Category) object, cache);
            } else if (clazz.equals(Robot.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.insert(realm, (Robot) object, cache);
            } else if (clazz.equals(LanguagePack.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.insert(realm, (LanguagePack) object, cache);
            } else if (clazz.equals(Channel.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.insert(realm, (Channel) object, cache);
            } else if (clazz.equals(MessageRewrite.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.insert(realm, (MessageRewrite) object, cache);
            } else if (clazz.equals(Sticker.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insert(realm, (Sticker) object, cache);
            } else if (clazz.equals(Conversation.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.insert(realm, (Conversation) object, cache);
            } else if (clazz.equals(MemberFollowId.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.insert(realm, (MemberFollowId) object, cache);
            } else if (clazz.equals(StickerPack.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.insert(realm, (StickerPack) object, cache);
            } else if (clazz.equals(Message.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.insert(realm, (Message) object, cache);
            } else if (clazz.equals(User.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.insert(realm, (User) object, cache);
            } else {
                // An unknown first class throws before the iterator is advanced again, so no later
                // element reaches a proxy.
                throw getMissingProxyClassException(clazz);
            }
            // With only one element the iterator is already exhausted, and the iterator-based
            // proxy call is skipped.
            if (iterator.hasNext()) {
                // This chain tests the same clazz that already matched in the chain above, so it
                // always takes the matching branch and cannot fall to its own exception.
                if (clazz.equals(Category.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Robot.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LanguagePack.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Channel.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MessageRewrite.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Sticker.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Conversation.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MemberFollowId.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StickerPack.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Message.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(User.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Inserts one object, or updates the existing data for it, through its model's proxy. The
     * class is derived from obj exactly as in insert, and the caller's cache is passed on
     * unchanged.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The branch order and matching are the same as in the other chains. An instance of a
        // model subclass that is not a proxy matches no branch and ends at the exception.
        if (clazz.equals(Category.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.insertOrUpdate(realm, (Category) obj, cache);
        } else if (clazz.equals(Robot.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.insertOrUpdate(realm, (Robot) obj, cache);
        } else if (clazz.equals(LanguagePack.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.insertOrUpdate(realm, (LanguagePack) obj, cache);
        } else if (clazz.equals(Channel.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.insertOrUpdate(realm, (Channel) obj, cache);
        } else if (clazz.equals(MessageRewrite.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.insertOrUpdate(realm, (MessageRewrite) obj, cache);
        } else if (clazz.equals(Sticker.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insertOrUpdate(realm, (Sticker) obj, cache);
        } else if (clazz.equals(Conversation.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.insertOrUpdate(realm, (Conversation) obj, cache);
        } else if (clazz.equals(MemberFollowId.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.insertOrUpdate(realm, (MemberFollowId) obj, cache);
        } else if (clazz.equals(StickerPack.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.insertOrUpdate(realm, (StickerPack) obj, cache);
        } else if (clazz.equals(Message.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.insertOrUpdate(realm, (Message) obj, cache);
        } else if (clazz.equals(User.class)) {
            com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.insertOrUpdate(realm, (User) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Uses the same two-step scheme as the collection insert, but both steps call insertOrUpdate.
     * The first element picks the proxy and is handled alone; the iterator, now past it, then goes
     * to that proxy for the rest. An empty collection returns without creating a cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // For a collection of two User objects, the first is handled by the single-object call and
        // the User proxy receives an iterator holding only the second. Both calls share one cache
        // created with capacity 2.
        if (iterator.hasNext()) {
            //  First iteration is special because we need to lookup proxy class for all other objects
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // The cache belongs to this call alone, is shared by both steps, and is not returned
            // to the caller.
            Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
            if (clazz.equals(Category.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.insertOrUpdate(realm, (Category) object, cache);
            } else if (clazz.equals(Robot.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.insertOrUpdate(realm, (Robot) object, cache);
            } else if (clazz.equals(LanguagePack.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.insertOrUpdate(realm, (LanguagePack) object, cache);
            } else if (clazz.equals(Channel.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.insertOrUpdate(realm, (Channel) object, cache);
            } else if (clazz.equals(MessageRewrite.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.insertOrUpdate(realm, (MessageRewrite) object, cache);
            } else if (clazz.equals(Sticker.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insertOrUpdate(realm, (Sticker) object, cache);
            } else if (clazz.equals(Conversation.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.insertOrUpdate(realm, (Conversation) object, cache);
            } else if (clazz.equals(MemberFollowId.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.insertOrUpdate(realm, (MemberFollowId) object, cache);
            } else if (clazz.equals(StickerPack.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.insertOrUpdate(realm, (StickerPack) object, cache);
            } else if (clazz.equals(Message.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.insertOrUpdate(realm, (Message) object, cache);
            } else if (clazz.equals(User.class)) {
                com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.insertOrUpdate(realm, (User) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped when the collection held a single element.
            if (iterator.hasNext()) {
                if (clazz.equals(Category.class)) {
                    // This test repeats the one on the class that already matched above, so this
                    // chain cannot fall to its exception.
                    com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Robot.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LanguagePack.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Channel.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MessageRewrite.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Sticker.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Conversation.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MemberFollowId.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StickerPack.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Message.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(User.class)) {
                    com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates one object of clazz from a JSONObject through the matching proxy, passing
     * update through unchanged. A JSONException thrown by the proxy propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Checked before any branch, as in createColumnInfo; the model class itself must be
        // passed, not a proxy class.
        checkClass(clazz);

        if (clazz.equals(Category.class)) {
            // clazz.cast checks the proxy's result against E and throws ClassCastException on a
            // mismatch, rather than returning an object of the wrong type.
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Robot.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LanguagePack.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Channel.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MessageRewrite.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Sticker.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Conversation.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MemberFollowId.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StickerPack.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Message.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(User.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds one object of clazz by reading from an Android JsonReader through the matching proxy.
     * A read failure inside the proxy surfaces to the caller as IOException.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Same precondition as the JSONObject path: clazz must be the model class, or the chain
        // ends at the exception.
        checkClass(clazz);

        if (clazz.equals(Category.class)) {
            // The reader is passed on without being read here, so the proxy alone decides how much
            // of the stream it consumes.
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Robot.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LanguagePack.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Channel.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MessageRewrite.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Sticker.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Conversation.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MemberFollowId.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StickerPack.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Message.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(User.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes a copy of a managed object through the matching proxy. The starting depth is 0, and
     * the caller's maxDepth and cache are passed on unchanged.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Unlike copyOrUpdate, this always takes the superclass, so realmObject must be a proxy
        // instance. For a plain Message, the superclass is the type Message extends, which is not
        // one of the eleven, so the call ends at the missing-proxy exception. A null realmObject
        // throws NullPointerException at getClass.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(Category.class)) {
            // The literal 0 is the depth given to the top-level object; only maxDepth comes from
            // the caller.
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_CategoryRealmProxy.createDetachedCopy((Category) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Robot.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_RobotRealmProxy.createDetachedCopy((Robot) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LanguagePack.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_LanguagePackRealmProxy.createDetachedCopy((LanguagePack) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Channel.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_ChannelRealmProxy.createDetachedCopy((Channel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MessageRewrite.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MessageRewriteRealmProxy.createDetachedCopy((MessageRewrite) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Sticker.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_StickerRealmProxy.createDetachedCopy((Sticker) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Conversation.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_ConversationRealmProxy.createDetachedCopy((Conversation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MemberFollowId.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MemberFollowIdRealmProxy.createDetachedCopy((MemberFollowId) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StickerPack.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_StickerPackRealmProxy.createDetachedCopy((StickerPack) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Message.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_MessageRealmProxy.createDetachedCopy((Message) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(User.class)) {
            return clazz.cast(com_didi_comlab_horcrux_core_data_personal_model_UserRealmProxy.createDetachedCopy((User) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports for each of the eleven classes that it is not embedded. No branch returns true, and
     * any other class throws. clazz is not checked first, so a null clazz throws
     * NullPointerException at the first equals call.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(Category.class)) {
            return false;
        } else if (clazz.equals(Robot.class)) {
            return false;
        } else if (clazz.equals(LanguagePack.class)) {
            return false;
        } else if (clazz.equals(Channel.class)) {
            return false;
        } else if (clazz.equals(MessageRewrite.class)) {
            return false;
        } else if (clazz.equals(Sticker.class)) {
            return false;
        } else if (clazz.equals(Conversation.class)) {
            return false;
        } else if (clazz.equals(MemberFollowId.class)) {
            return false;
        } else if (clazz.equals(StickerPack.class)) {
            return false;
        } else if (clazz.equals(Message.class)) {
            return false;
        } else if (clazz.equals(User.class)) {
            return false;
        } else {
            // Reached for any class outside the eleven, so this method either answers false or
            // throws; it never answers true.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Would copy an unmanaged object's data onto a managed embedded object. None of the eleven
     * classes is embedded, so each known class throws the not-embedded exception and any other
     * class throws the missing-proxy exception; the method never returns normally.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is safe because unmanagedObject must be superclass generated class or its superclass and managedObject
        // must be a class generated by Realm Java.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        // The class comes from the managed object's superclass, so managedObject must be a proxy
        // instance. A null managedObject throws NullPointerException before any branch.
        if (clazz.equals(Category.class)) {
            // The message names the model by its fully qualified class name, which agrees with the
            // false that isEmbedded returns for the same class.
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.Category");
        } else if (clazz.equals(Robot.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.Robot");
        } else if (clazz.equals(LanguagePack.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.LanguagePack");
        } else if (clazz.equals(Channel.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.Channel");
        } else if (clazz.equals(MessageRewrite.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.MessageRewrite");
        } else if (clazz.equals(Sticker.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.Sticker");
        } else if (clazz.equals(Conversation.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.Conversation");
        } else if (clazz.equals(MemberFollowId.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.MemberFollowId");
        } else if (clazz.equals(StickerPack.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.StickerPack");
        } else if (clazz.equals(Message.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.Message");
        } else if (clazz.equals(User.class)) {
            throw getNotEmbeddedClassException("com.didi.comlab.horcrux.core.data.personal.model.User");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a constant true on every call, independent of any model class or argument.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
