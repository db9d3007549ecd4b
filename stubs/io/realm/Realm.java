// Stand-in for the Realm database library (not served for the JVM): an in-memory object store, one per process,
// holding copies of the saved objects keyed by their @PrimaryKey field.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class Realm {
    private static final Map<Class<?>, Map<Object, Object>> sStore = new HashMap<>();
    private static final Subject<Class<?>, Class<?>> sChanges = PublishSubject.<Class<?>>create().toSerialized();

    /**
     * A new app process starts with an empty store.
     */
    public static void init(Context context) {
        synchronized (sStore) {
            sStore.clear();
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Nothing to release: the store stays in memory.
     */
    public void close() {
    }

    /**
     * Emits the model class of every save, on the saving thread.
     */
    public Observable<Class<?>> changes() {
        return sChanges;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (sStore) {
            Map<Object, Object> table = sStore.get(clazz);
            List<E> rows = new ArrayList<>();
            if (table != null) {
                for (Object row : table.values()) rows.add(clazz.cast(row));
            }
            // The rows are taken now, so saves made later don't show in this query. A real
            // RealmQuery reads the store when findAll runs.
            return new RealmQuery<>(rows);
        }
    }

    /**
     * Stores copies of the objects, replacing any stored object with the same primary key.
     */
    public <E extends RealmObject> void copyToRealmOrUpdate(Iterable<E> objects) {
        // No write transaction is needed here. Real Realm throws when this is called outside one.
        List<Class<?>> changed = new ArrayList<>();
        synchronized (sStore) {
            for (E object : objects) {
                Map<Object, Object> table = sStore.get(object.getClass());
                if (table == null) {
                    table = new LinkedHashMap<>();
                    sStore.put(object.getClass(), table);
                }
                table.put(primaryKey(object), copy(object));
                if (!changed.contains(object.getClass())) changed.add(object.getClass());
            }
        }
        for (Class<?> clazz : changed) sChanges.onNext(clazz);
    }

    /**
     * Returns detached copies: changing them does not change the store.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copy(object));
        return copies;
    }

    private static Object primaryKey(Object object) {
        for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) return get(object, f.getName());
            }
        }
        throw new IllegalArgumentException(object.getClass() + " has no @PrimaryKey field");
    }

    /**
     * Deep copy: lists are copied along with the objects they hold.
     */
    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object value = f.get(object);
                    if (value instanceof RealmList) {
                        RealmList<Object> list = new RealmList<>();
                        for (Object item : (RealmList<?>) value) list.add(copy(item));
                        value = list;
                    }
                    f.set(copy, value);
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static Object get(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(object.getClass() + " has no field " + fieldName);
    }
}
