// Stand-in for Realm: what the store knows of a model class (its stored fields and primary key).
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored fields of a model are its own instance fields (not static, not transient), read and
 * written by reflection, the way the generated proxies read the table's columns.
 */
final class ModelSchema {

    private static final Map<Class<?>, ModelSchema> SCHEMAS = new HashMap<>();

    final Class<?> type;
    final List<Field> fields;
    final Field primaryKey;
    private final Map<String, Field> byName = new HashMap<>();
    private final Constructor<?> constructor;

    private ModelSchema(Class<?> type) {
        this.type = type;
        List<Field> found = new ArrayList<>();
        Field key = null;
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class;
                c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                found.add(f);
                byName.putIfAbsent(f.getName(), f);
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    key = f;
                }
            }
        }
        this.fields = Collections.unmodifiableList(found);
        this.primaryKey = key;
        try {
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName()
                    + " must have a public no-argument constructor", e);
        }
    }

    static synchronized ModelSchema of(Class<?> type) {
        ModelSchema schema = SCHEMAS.get(type);
        if (schema == null) {
            if (!RealmObject.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(type.getName() + " is not part of the schema");
            }
            schema = new ModelSchema(type);
            SCHEMAS.put(type, schema);
        }
        return schema;
    }

    RealmObject newInstance() {
        try {
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    Field field(String name) {
        Field f = byName.get(name);
        if (f == null) {
            throw new IllegalArgumentException("Field '" + name + "' does not exist in "
                    + type.getSimpleName());
        }
        return f;
    }

    static Object get(Object object, Field f) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object object, Field f, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    Object primaryKeyOf(Object object) {
        return primaryKey == null ? null : get(object, primaryKey);
    }

    /**
     * Reads a field, or a path through linked objects such as "peer.id". A null link on the way
     * gives null.
     */
    static Object path(Object object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            value = get(value, of(value.getClass()).field(name));
        }
        return value;
    }

    /**
     * Values the store hands out must not share mutable state with the caller's copies.
     */
    static Object detach(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /**
     * The stored values of one object, with linked objects compared by identity and by their own
     * values, so that a change to a linked row also counts.
     */
    static List<Object> fingerprint(RealmObject object, boolean withLinks) {
        ModelSchema schema = of(object.getClass());
        List<Object> values = new ArrayList<>(schema.fields.size() + 1);
        values.add(new Identity(object));
        for (Field f : schema.fields) {
            Object v = get(object, f);
            if (v instanceof byte[]) {
                v = Arrays.asList(box((byte[]) v));
            } else if (v instanceof RealmObject) {
                v = withLinks ? fingerprint((RealmObject) v, false) : new Identity(v);
            }
            values.add(v);
        }
        return values;
    }

    private static Byte[] box(byte[] bytes) {
        Byte[] boxed = new Byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            boxed[i] = bytes[i];
        }
        return boxed;
    }

    /**
     * Copies every stored field of from into to; linked objects go through links (so a caller can
     * copy them into the store or out of it), other values are detached.
     */
    interface LinkCopier {
        Object copy(RealmObject linked);
    }

    void copyFields(Object from, Object to, LinkCopier links) {
        for (Field f : fields) {
            Object v = get(from, f);
            if (v instanceof RealmObject) {
                v = links.copy((RealmObject) v);
            } else {
                v = detach(v);
            }
            set(to, f, v);
        }
    }

    /**
     * Deep copy of a managed object into new unmanaged objects; a row linked twice is copied once.
     */
    static RealmObject copyOut(RealmObject object, Map<RealmObject, RealmObject> done) {
        RealmObject source = object.source();
        RealmObject copy = done.get(source);
        if (copy != null) {
            return copy;
        }
        ModelSchema schema = of(source.getClass());
        copy = schema.newInstance();
        done.put(source, copy);
        schema.copyFields(source, copy, linked -> copyOut(linked, done));
        return copy;
    }

    static Map<RealmObject, RealmObject> identityMap() {
        return new IdentityHashMap<>();
    }

    /**
     * Compares objects by reference inside value lists.
     */
    static final class Identity {
        private final Object object;

        Identity(Object object) {
            this.object = object;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Identity && ((Identity) other).object == object;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(object);
        }
    }
}
