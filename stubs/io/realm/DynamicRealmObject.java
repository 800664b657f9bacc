// Stand-in for Realm Java's io.realm.DynamicRealmObject: a stored object read and written by field
// name, as a migration's transform does.
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {
    private final Object obj;

    /**
     * Package-private here and takes any object, unlike Realm's public constructor, which takes a
     * managed RealmModel.
     */
    DynamicRealmObject(Object obj) {
        this.obj = obj;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) RealmStore.get(RealmStore.field(obj.getClass(), fieldName), obj);
    }

    public String getString(String fieldName) {
        return (String) get(fieldName);
    }

    public long getLong(String fieldName) {
        return ((Number) get(fieldName)).longValue();
    }

    public int getInt(String fieldName) {
        return ((Number) get(fieldName)).intValue();
    }

    public boolean getBoolean(String fieldName) {
        return (Boolean) get(fieldName);
    }

    public void set(String fieldName, Object value) {
        Field f = RealmStore.field(obj.getClass(), fieldName);
        RealmStore.set(f, obj, value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        set(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }

    public String getType() {
        return obj.getClass().getSimpleName();
    }
}
