// Stand-in for Realm: the in-memory database behind every Realm opened on one configuration.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Rows are the model objects themselves: a managed object is the stored instance, so every Realm
 * sees a write as soon as it is made. One writer at a time; a cancelled transaction puts back
 * every row and value it changed.
 */
final class InMemoryStore {

    private static final Map<String, InMemoryStore> STORES = new HashMap<>();

    volatile long schemaVersion;
    // moves on with every added or removed row and every commit or cancel; results re-run their
    // query when it has moved
    volatile long version;

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Set<BaseRealm> openRealms = new CopyOnWriteArraySet<>();

    // state before the running write transaction, for cancelTransaction
    private Map<Class<?>, List<RealmObject>> undoTables;
    private Map<RealmObject, Object[]> undoValues;

    private InMemoryStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    static synchronized InMemoryStore open(RealmConfiguration configuration) {
        InMemoryStore store = STORES.get(configuration.getPath());
        if (store == null) {
            store = new InMemoryStore(configuration.getSchemaVersion());
            STORES.put(configuration.getPath(), store);
        }
        return store;
    }

    void opened(BaseRealm realm) {
        openRealms.add(realm);
    }

    void closed(BaseRealm realm) {
        openRealms.remove(realm);
    }

    // --- rows

    synchronized List<RealmObject> rows(Class<?> type) {
        List<RealmObject> rows = tables.get(type);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    synchronized RealmObject find(Class<?> type, Object primaryKey) {
        ModelSchema schema = ModelSchema.of(type);
        List<RealmObject> rows = tables.get(type);
        if (rows == null || schema.primaryKey == null) {
            return null;
        }
        for (RealmObject row : rows) {
            if (sameKey(schema.primaryKeyOf(row), primaryKey)) {
                return row;
            }
        }
        return null;
    }

    private static boolean sameKey(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    synchronized void add(RealmObject row) {
        checkInTransaction();
        tables.computeIfAbsent(row.getClass(), t -> new ArrayList<>()).add(row);
        row.store = this;
        row.removed = false;
        version++;
    }

    synchronized void remove(RealmObject row) {
        checkInTransaction();
        List<RealmObject> rows = tables.get(row.getClass());
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == row) {
                    rows.remove(i);
                    break;
                }
            }
        }
        row.removed = true;
        version++;
    }

    // --- transactions

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    void begin() {
        writeLock.lock();
        synchronized (this) {
            undoTables = new HashMap<>();
            undoValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                undoTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                ModelSchema schema = ModelSchema.of(table.getKey());
                for (RealmObject row : table.getValue()) {
                    Object[] values = new Object[schema.fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = ModelSchema.get(row, schema.fields.get(i));
                    }
                    undoValues.put(row, values);
                }
            }
        }
    }

    void commit() {
        synchronized (this) {
            undoTables = null;
            undoValues = null;
            version++;
        }
        writeLock.unlock();
        changed();
    }

    void cancel() {
        synchronized (this) {
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject row : rows) {
                    row.removed = true;
                }
            }
            tables.clear();
            tables.putAll(undoTables);
            for (Map.Entry<RealmObject, Object[]> entry : undoValues.entrySet()) {
                RealmObject row = entry.getKey();
                List<Field> fields = ModelSchema.of(row.getClass()).fields;
                for (int i = 0; i < fields.size(); i++) {
                    ModelSchema.set(row, fields.get(i), entry.getValue()[i]);
                }
                row.removed = false;
            }
            undoTables = null;
            undoValues = null;
            version++;
        }
        writeLock.unlock();
    }

    /**
     * Every open Realm with a Looper checks its listeners on that Looper, as Realm does after a
     * commit; the listeners themselves fire only for what really changed.
     */
    private void changed() {
        for (BaseRealm realm : openRealms) {
            realm.postChanges();
        }
    }
}
