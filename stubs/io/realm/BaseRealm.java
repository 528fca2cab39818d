// Stand-in for Realm: what Realm and DynamicRealm share (transactions, closing, change delivery).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One instance per configuration and thread, counted: each getInstance needs its own close. A
 * Realm opened on a Looper thread gets its listeners called on that Looper after each commit.
 */
public abstract class BaseRealm {

    private static final ThreadLocal<Map<String, BaseRealm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    final RealmConfiguration configuration;
    final InMemoryStore store;
    final Handler handler;
    private final Thread thread = Thread.currentThread();
    private final String key;
    int references;
    private volatile boolean closed;
    private volatile boolean autoRefresh;
    private final List<Observed> observers = new CopyOnWriteArrayList<>();
    // the store version this instance shows; see shownVersion()
    private volatile long shown;

    BaseRealm(RealmConfiguration configuration, InMemoryStore store) {
        this.configuration = configuration;
        this.store = store;
        Looper looper = Looper.myLooper();
        this.handler = looper == null ? null : new Handler(looper);
        this.autoRefresh = looper != null;
        this.key = getClass().getName() + ":" + configuration.getPath();
        this.shown = store.version;
    }

    interface Factory<T extends BaseRealm> {
        T create(RealmConfiguration configuration, InMemoryStore store);
    }

    @SuppressWarnings("unchecked")
    static <T extends BaseRealm> T acquire(RealmConfiguration configuration, Class<T> type, Factory<T> factory) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, BaseRealm> open = OPEN.get();
        String key = type.getName() + ":" + configuration.getPath();
        T realm = (T) open.get(key);
        if (realm == null) {
            InMemoryStore store = InMemoryStore.open(configuration);
            realm = factory.create(configuration, store);
            open.put(key, realm);
            store.opened(realm);
        }
        realm.references++;
        return realm;
    }

    /**
     * A Realm this thread has open on the store, for listeners on objects that don't name one.
     */
    static BaseRealm openOnThisThread(InMemoryStore store) {
        for (BaseRealm realm : OPEN.get().values()) {
            if (realm.store == store) {
                return realm;
            }
        }
        return null;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkIfValid();
        if (store.isInTransaction()) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        store.begin();
    }

    public void commitTransaction() {
        checkIfValid();
        store.checkInTransaction();
        store.commit();
        shown = store.version;
    }

    public void cancelTransaction() {
        checkIfValid();
        store.checkInTransaction();
        store.cancel();
        shown = store.version;
    }

    public boolean isInTransaction() {
        checkIfValid();
        return store.isInTransaction();
    }

    /**
     * Delivers pending changes to this Realm's listeners now instead of on the next Looper turn.
     */
    public void refresh() {
        checkIfValid();
        deliverChanges();
    }

    public void setAutoRefresh(boolean autoRefresh) {
        checkIfValid();
        if (autoRefresh && handler == null) {
            throw new IllegalStateException("Cannot set auto-refresh in a Thread without a Looper");
        }
        this.autoRefresh = autoRefresh;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * The last close of this thread's instance ends it: a transaction left open is cancelled and
     * its listeners are dropped. Closing it again does nothing.
     */
    public void close() {
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (closed) {
            // Realm only warns when an instance is closed once too often
            return;
        }
        if (--references > 0) {
            return;
        }
        if (store.isInTransaction()) {
            store.cancel();
        }
        closed = true;
        observers.clear();
        store.closed(this);
        OPEN.get().remove(key);
    }

    // --- change delivery

    /**
     * A live collection or object with listeners, or an asynchronous query waiting for its load.
     */
    abstract static class Observed {
        abstract void deliver();
    }

    void observe(Observed observed) {
        checkIfValid();
        if (!observers.contains(observed)) {
            observers.add(observed);
        }
    }

    void forget(Observed observed) {
        observers.remove(observed);
    }

    /**
     * The version whose rows this instance's results show. On a Looper thread the commits of other
     * threads show from the Looper turn that delivers them (or a refresh), as Realm advances a
     * Looper thread's instance; so a list shown on screen doesn't change under its adapter before
     * the listener that tells the adapter. Writes of this thread show at once.
     */
    long shownVersion() {
        if (handler == null || !autoRefresh || store.isInTransaction()) {
            return store.version;
        }
        return shown;
    }

    Handler looperHandler(String what) {
        if (handler == null) {
            throw new IllegalStateException(what + " need a Looper thread; this thread has none.");
        }
        return handler;
    }

    void postChanges() {
        if (handler != null && !closed && autoRefresh) {
            handler.post(this::deliverChanges);
        }
    }

    private void deliverChanges() {
        if (closed) {
            return;
        }
        shown = store.version;
        for (Observed observed : observers) {
            if (closed) {
                return;
            }
            observed.deliver();
        }
    }
}
