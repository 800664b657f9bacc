// Stand-in for Realm Java's io.realm.RealmObjectSchema: one class of a RealmSchema, its fields by
// name and type, which a migration adds, removes and transforms.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private final RealmSchema schema;
    private final RealmStore store;
    String className;
    private final Map<String, RealmFieldType> fields = new LinkedHashMap<>();
    private final Set<String> required = new HashSet<>();
    private String primaryKey;

    RealmObjectSchema(RealmSchema schema, RealmStore store, String className) {
        this.schema = schema;
        this.store = store;
        this.className = className;
    }

    static RealmObjectSchema of(RealmSchema schema, RealmStore store, Class<?> model) {
        RealmObjectSchema s = new RealmObjectSchema(schema, store, model.getSimpleName());
        for (Field f : RealmStore.fields(model)) {
            Class<?> element = null;
            if (List.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof ParameterizedType) {
                element = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            }
            s.fields.put(f.getName(), typeOf(f.getType(), element));
            if (f.getType().isPrimitive()) {
                s.required.add(f.getName());
            }
        }
        Field pk = RealmStore.primaryKey(model);
        s.primaryKey = pk == null ? null : pk.getName();
        return s;
    }

    private static RealmFieldType typeOf(Class<?> type, Class<?> element) {
        if (element != null) {
            if (element == String.class) {
                return RealmFieldType.STRING_LIST;
            }
            if (element == Long.class || element == Integer.class) {
                return RealmFieldType.INTEGER_LIST;
            }
            // Lists of elements other than String, Integer and Long, such as Boolean or Double,
            // get LIST here, where Realm uses the matching primitive list type such as
            // BOOLEAN_LIST or DOUBLE_LIST.
            return RealmFieldType.LIST;
        }
        if (type == String.class) {
            return RealmFieldType.STRING;
        }
        if (type == boolean.class || type == Boolean.class) {
            return RealmFieldType.BOOLEAN;
        }
        if (type == double.class || type == Double.class) {
            return RealmFieldType.DOUBLE;
        }
        if (type == float.class || type == Float.class) {
            return RealmFieldType.FLOAT;
        }
        if (type == Date.class) {
            return RealmFieldType.DATE;
        }
        if (type == byte[].class) {
            return RealmFieldType.BINARY;
        }
        if (RealmModel.class.isAssignableFrom(type)) {
            return RealmFieldType.OBJECT;
        }
        // Any type not matched above ends here, enums and other unsupported classes included, so
        // addField accepts every type, where Realm throws IllegalArgumentException for one it
        // cannot store.
        return RealmFieldType.INTEGER;
    }

    public String getClassName() {
        return className;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmFieldType getFieldType(String fieldName) {
        RealmFieldType t = fields.get(fieldName);
        if (t == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return t;
    }

    public boolean isRequired(String fieldName) {
        return required.contains(fieldName);
    }

    public String getPrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        return primaryKey;
    }

    private RealmObjectSchema put(String fieldName, RealmFieldType type) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, type);
        return this;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        put(fieldName, typeOf(fieldType, null));
        List<FieldAttribute> attrs = Arrays.asList(attributes);
        if (fieldType.isPrimitive() || attrs.contains(FieldAttribute.REQUIRED)) {
            required.add(fieldName);
        }
        if (attrs.contains(FieldAttribute.PRIMARY_KEY)) {
            addPrimaryKey(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        // The target schema is ignored, so no link class is kept for the field, unlike Realm,
        // which records it.
        return put(fieldName, RealmFieldType.OBJECT);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return put(fieldName, RealmFieldType.LIST);
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        return put(fieldName, typeOf(List.class, primitiveType));
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (fields.remove(fieldName) == null) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        required.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        RealmFieldType t = getFieldType(currentFieldName);
        fields.remove(currentFieldName);
        put(newFieldName, t);
        if (required.remove(currentFieldName)) {
            required.add(newFieldName);
        }
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        getFieldType(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined: " + primaryKey);
        }
        primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        getFieldType(fieldName);
        if (required) {
            this.required.add(fieldName);
        } else {
            this.required.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return setRequired(fieldName, !nullable);
    }

    // Runs the function on each stored object of this class.
    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            for (Class<?> c : store.classes()) {
                if (c.getSimpleName().equals(className)) {
                    for (Object obj : store.snapshot(c)) {
                        function.apply(new DynamicRealmObject(obj));
                    }
                }
            }
        }
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
