/*
 * Stand-in for Realm Java's Realm (4.x API; no Realm runs on a JVM): a handle on the in-memory store
 * of its configuration's name, which lives as long as the process. As in Realm, getDefaultInstance
 * hands out one instance per thread and configuration, counted: close() closes it when every
 * caller on that thread has closed it. Writes need a write transaction, one at a time. A cancelled
 * transaction does not undo changes already made (the store keeps no undo log). No migration runs:
 * a new store starts at the current schema, as a new Realm file does.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final String name;
    final RealmStore store;
    private int references;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(String name) {
        this.name = name;
        this.store = RealmStore.get(name);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (!initialized) {
            initialized = true;
            setDefaultConfiguration(new RealmConfiguration.Builder().build());
        }
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** Realm's module of the app's own models; the store keeps any model class, so it is a token. */
    public static Object getDefaultModule() {
        return new Object();
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm(configuration.getRealmFileName());
            open.put(realm.name, realm);
        }
        realm.references++;
        return realm;
    }

    public boolean isClosed() {
        return references <= 0;
    }

    public void close() {
        if (references <= 0) return;
        if (--references == 0) {
            OPEN.get().remove(name);
            // Closing a Realm inside a write transaction drops the transaction, as Realm does.
            if (store.writeLock.isHeldByCurrentThread()) store.writeLock.unlock();
        }
    }

    /** Runs transaction inside a write transaction; if it throws, the transaction is cancelled. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkIfValid();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        try {
            transaction.execute(this);
        } finally {
            if (store.writeLock.isHeldByCurrentThread()) store.writeLock.unlock();
        }
    }

    /**
     * Realm runs this on a worker thread; the stand-in, which starts no threads, runs it at once on
     * the calling thread, so its writes are visible when the call returns. Realm's RealmAsyncTask
     * result is not modelled: no caller keeps it.
     */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkWritable();
        return copy(object, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkWritable();
        return copyAll(objects);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkWritable();
        store.removeAll(clazz);
    }

    private <E extends RealmObject> List<E> copyAll(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        Map<Object, Object> cache = new IdentityHashMap<>();
        for (E object : objects) copies.add(copy(object, cache));
        return copies;
    }

    /**
     * Stores a copy of object and of the unmanaged models it links to; objects already in this
     * store are linked as they are.
     */
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, Map<Object, Object> cache) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object.realm$store == store) {
            if (object.realm$deleted) {
                throw new IllegalArgumentException("Only valid managed objects can be copied into Realm.");
            }
            return object;
        }
        Object cached = cache.get(object);
        if (cached != null) return (E) cached;

        Class<E> clazz = (Class<E>) object.getClass();
        E target = RealmStore.newInstance(clazz);
        cache.put(object, target);
        for (java.lang.reflect.Field field : RealmStore.fields(clazz)) {
            Object value = RealmStore.read(object, field);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, cache);
            } else if (value instanceof RealmList || (value == null && field.getType() == RealmList.class)) {
                RealmList<Object> list = new RealmList<>();
                if (value != null) {
                    for (Object item : (RealmList<?>) value) {
                        list.add(item instanceof RealmObject ? copy((RealmObject) item, cache) : item);
                    }
                }
                value = list;
            }
            RealmStore.write(target, field, value);
        }
        store.add(target);
        return target;
    }

    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWritable() {
        checkIfValid();
        checkInTransaction(store);
    }

    static void checkInTransaction(RealmStore store) {
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
