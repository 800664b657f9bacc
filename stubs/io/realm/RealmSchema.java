// Stand-in for Realm Java's io.realm.RealmSchema: the classes of an in-memory RealmStore, by name,
// as its modules list them and as migrations reshape them.
package io.realm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every schema here accepts create, remove and rename, while Realm allows them only on the mutable
 * schema of a DynamicRealm.
 */
public class RealmSchema {
    private final RealmStore store;
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    private RealmSchema(RealmStore store) {
        this.store = store;
    }

    static RealmSchema ofModules(RealmStore store, List<Class<?>> modelClasses) {
        RealmSchema schema = new RealmSchema(store);
        for (Class<?> c : modelClasses) {
            schema.classes.put(c.getSimpleName(), RealmObjectSchema.of(schema, store, c));
        }
        return schema;
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema s = new RealmObjectSchema(this, store, className);
        classes.put(className, s);
        return s;
    }

    public void remove(String className) {
        if (classes.remove(className) == null) {
            throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        }
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        RealmObjectSchema s = classes.remove(oldClassName);
        if (s == null) {
            throw new IllegalArgumentException("Cannot rename class because it is not in this Realm: " + oldClassName);
        }
        // Unlike Realm, this stub does not reject a newClassName that already exists and
        // overwrites that entry.
        s.className = newClassName;
        classes.put(newClassName, s);
        return s;
    }
}
