// Stand-in for Realm: the Realm database API over an in-memory store (the native library can't load on a desktop JVM).
package io.realm;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Managed objects are the stored rows themselves: what copyToRealm returns, and what queries
 * find, sees every later write. Unmanaged objects (those the app builds, and copies made with
 * copyFromRealm) never change by themselves.
 */
public class Realm extends BaseRealm {

    static volatile Context applicationContext;
    private static volatile RealmConfiguration defaultConfiguration;

    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });

    private Realm(RealmConfiguration configuration, InMemoryStore store) {
        super(configuration, store);
    }

    /**
     * Sets the default configuration to the file default.realm in the app's files folder.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /**
     * A store kept under an older schema version is brought up to date by the configuration's
     * migration, in one transaction, before the first Realm opens on it.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        InMemoryStore store = InMemoryStore.open(configuration);
        if (store.schemaVersion != configuration.getSchemaVersion()) {
            migrate(store, configuration);
        }
        return acquire(configuration, Realm.class, Realm::new);
    }

    private static synchronized void migrate(InMemoryStore store, RealmConfiguration configuration) {
        long stored = store.schemaVersion;
        long wanted = configuration.getSchemaVersion();
        if (stored > wanted) {
            throw new IllegalArgumentException("Provided schema version " + wanted
                    + " is less than last set version " + stored + ".");
        }
        if (stored < wanted) {
            if (configuration.getMigration() == null) {
                throw new IllegalStateException("Migration is required due to schema version "
                        + stored + " -> " + wanted + ", but no migration was given.");
            }
            DynamicRealm dynamicRealm = DynamicRealm.getInstance(configuration);
            try {
                dynamicRealm.beginTransaction();
                configuration.getMigration().migrate(dynamicRealm, stored, wanted);
                store.schemaVersion = wanted;
                dynamicRealm.commitTransaction();
            } finally {
                dynamicRealm.close();
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    // --- writes

    /**
     * Stores a new copy of object (and of the unmanaged objects it links to) and returns it. An
     * object with an existing primary key is refused.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        return copyIn(object, false);
    }

    /**
     * Like copyToRealm, except that a stored object with the same primary key takes the new
     * values and is returned.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkHasPrimaryKey(object);
        return copyIn(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkIfValid();
        if (objects == null) {
            return new ArrayList<>();
        }
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /**
     * Stores a copy of object without handing a managed object back.
     */
    public void insert(RealmModel object) {
        copyIn(object, false);
    }

    public void insertOrUpdate(RealmModel object) {
        checkHasPrimaryKey(object);
        copyIn(object, true);
    }

    /**
     * An unmanaged deep copy of a stored object, usable after this Realm is closed.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkIfValid();
        if (!(object instanceof RealmObject) || !((RealmObject) object).isManagedRow()
                || !((RealmObject) object).isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) ModelSchema.copyOut((RealmObject) object, ModelSchema.identityMap());
    }

    private void checkHasPrimaryKey(RealmModel object) {
        if (object != null && ModelSchema.of(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass());
        }
    }

    private <E extends RealmModel> E copyIn(E object, boolean update) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkInTransaction();
        return copy(object, update, ModelSchema.identityMap());
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, boolean update, Map<RealmObject, RealmObject> done) {
        RealmObject source = ((RealmObject) object).source();
        if (source == null) {
            throw new IllegalArgumentException("An object that has not loaded cannot be copied into Realm.");
        }
        if (source.store == store && !source.removed) {
            return (E) source;
        }
        RealmObject target = done.get(source);
        if (target != null) {
            return (E) target;
        }
        ModelSchema schema = ModelSchema.of(source.getClass());
        if (schema.primaryKey != null) {
            Object key = schema.primaryKeyOf(source);
            target = store.find(source.getClass(), key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        boolean created = target == null;
        if (created) {
            target = schema.newInstance();
        }
        done.put(source, target);
        schema.copyFields(source, target, linked -> copy(linked, update, done));
        if (created) {
            store.add(target);
        }
        return (E) target;
    }

    // --- transactions

    /**
     * Runs transaction between begin and commit; if it throws, the transaction is cancelled and
     * the exception passed on.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs transaction on a background thread with its own Realm. The callbacks come on this
     * thread's Looper, after this Realm's listeners have seen the commit; none come once this
     * Realm is closed or the task cancelled.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction,
            final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final Handler callbacks = onSuccess != null || onError != null
                ? looperHandler("Asynchronous transactions with callbacks") : null;
        final RealmConfiguration config = configuration;
        final AsyncTask task = new AsyncTask();
        task.future = ASYNC.submit(() -> {
            if (task.isCancelled()) {
                return;
            }
            Throwable failure = null;
            Realm realm = Realm.getInstance(config);
            try {
                realm.beginTransaction();
                transaction.execute(realm);
                if (task.isCancelled()) {
                    realm.cancelTransaction();
                    return;
                }
                realm.commitTransaction();
            } catch (Throwable e) {
                failure = e;
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            } finally {
                realm.close();
            }
            if (callbacks == null) {
                return;
            }
            final Throwable error = failure;
            callbacks.post(() -> {
                if (task.isCancelled() || isClosed()) {
                    return;
                }
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                }
            });
        });
        return task;
    }

    private static final class AsyncTask implements RealmAsyncTask {
        volatile Future<?> future;
        private volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
            Future<?> f = future;
            if (f != null) {
                f.cancel(false);
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
