/*
 * No Realm Java counterpart: the in-memory tables behind this folder's Realm stand-in, one store per
 * configuration name for the whole process. A table holds the managed objects of one model class in
 * insertion order; a model's Realm fields are its Java fields (not static, not transient).
 */
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /** One write transaction at a time, as in Realm; held from begin to commit or cancel. */
    final ReentrantLock writeLock = new ReentrantLock();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    static synchronized RealmStore get(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    /** A copy of the table of clazz, so callers can read it while others write. */
    synchronized List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
    }

    synchronized void add(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(object.getClass(), table);
        }
        object.realm$store = this;
        table.add(object);
    }

    /**
     * Deletes the given objects. As in Realm, links to them become null and lists that hold them
     * lose them; the objects themselves turn invalid.
     */
    synchronized void remove(Collection<? extends RealmObject> objects) {
        Map<RealmObject, Boolean> gone = new IdentityHashMap<>();
        for (RealmObject object : objects) {
            if (object.realm$store == this && !object.realm$deleted) gone.put(object, Boolean.TRUE);
        }
        if (gone.isEmpty()) return;
        for (List<RealmObject> table : tables.values()) {
            for (Iterator<RealmObject> it = table.iterator(); it.hasNext(); ) {
                if (gone.containsKey(it.next())) it.remove();
            }
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                for (Field field : fields(row.getClass())) {
                    Object value = read(row, field);
                    if (value instanceof RealmObject && gone.containsKey(value)) {
                        write(row, field, null);
                    } else if (value instanceof RealmList) {
                        for (Iterator<?> it = ((RealmList<?>) value).iterator(); it.hasNext(); ) {
                            if (gone.containsKey(it.next())) it.remove();
                        }
                    }
                }
            }
        }
        for (RealmObject object : gone.keySet()) object.realm$deleted = true;
    }

    synchronized void removeAll(Class<?> clazz) {
        remove(rows(clazz));
    }

    /** The Realm fields of a model class: its own and inherited fields below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                fields = Collections.unmodifiableList(fields);
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    /** The Realm field of clazz called name, or null. */
    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        return null;
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + clazz.getName(), e);
        }
    }
}
