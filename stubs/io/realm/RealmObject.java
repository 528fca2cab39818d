// Stand-in for Realm: base class of the stored models (managed when it is a row of the store).
package io.realm;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * An object the app builds is unmanaged. Realm.copyToRealm and the queries hand out managed
 * ones: the stored rows themselves, valid until deleted. findFirstAsync hands out an object that
 * loads later and then mirrors the row it found.
 */
public abstract class RealmObject implements RealmModel {

    // the store holding this object as a row, or null when unmanaged
    transient InMemoryStore store;
    transient boolean removed;

    // an object from findFirstAsync: its Realm and query, whether it has loaded, and the row
    private transient BaseRealm asyncRealm;
    private transient RealmQuery<?> asyncQuery;
    private transient volatile boolean loaded = true;
    private transient RealmObject row;

    private transient List<RealmChangeListener<RealmObject>> listeners;
    private transient List<Object> seen;
    private transient BaseRealm listenerRealm;
    private transient BaseRealm.Observed observer;

    boolean isManagedRow() {
        return store != null || asyncQuery != null;
    }

    /**
     * The stored row behind this object: itself, or for an async result the row it found.
     */
    RealmObject source() {
        return asyncQuery != null ? row : this;
    }

    void startAsync(BaseRealm realm, RealmQuery<?> query) {
        asyncRealm = realm;
        asyncQuery = query;
        loaded = false;
        realm.looperHandler("Asynchronous queries").post(() -> {
            if (!realm.isClosed()) {
                row = (RealmObject) query.findFirst();
                loaded = true;
                mirror();
                if (observer != null) {
                    observer.deliver();
                }
            }
        });
    }

    private void mirror() {
        if (row != null && !row.removed) {
            ModelSchema.of(getClass()).copyFields(row, this, linked -> linked);
        }
    }

    /**
     * Unmanaged objects are always valid; a managed one until it is deleted.
     */
    public final boolean isValid() {
        if (asyncQuery != null) {
            return loaded && row != null && !row.removed;
        }
        return store == null || !removed;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /**
     * Deletes the row from the store, inside a transaction; the object is invalid afterwards.
     */
    public final void deleteFromRealm() {
        RealmObject target = source();
        if (target == null || target.store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (target.removed) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        target.store.remove(target);
    }

    // --- listeners

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (!isManagedRow()) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            listenerRealm = asyncRealm != null ? asyncRealm : BaseRealm.openOnThisThread(store);
            if (listenerRealm == null) {
                throw new IllegalStateException("No Realm is open on this thread for this object");
            }
            observer = new BaseRealm.Observed() {
                @Override
                void deliver() {
                    changed();
                }
            };
        }
        listenerRealm.looperHandler("Listeners");
        if (listeners.isEmpty()) {
            seen = fingerprint();
            listenerRealm.observe(observer);
        }
        if (!listeners.contains(listener)) {
            listeners.add((RealmChangeListener<RealmObject>) listener);
        }
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                listenerRealm.forget(observer);
            }
        }
    }

    /**
     * Emits this object when subscribed and again after every change, until unsubscribed.
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Observable<E> asObservable() {
        final E object = (E) this;
        return Observable.unsafeCreate(subscriber -> {
            final RealmChangeListener<E> listener = changed -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(changed);
                }
            };
            object.addChangeListener(listener);
            subscriber.add(Subscriptions.create(() -> object.removeChangeListener(listener)));
            subscriber.onNext(object);
        });
    }

    private List<Object> fingerprint() {
        RealmObject target = source();
        if (!loaded || target == null || target.removed) {
            return Collections.singletonList(loaded);
        }
        return ModelSchema.fingerprint(target, true);
    }

    private void changed() {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        List<Object> now = fingerprint();
        if (now.equals(seen)) {
            return;
        }
        seen = now;
        if (asyncQuery != null) {
            mirror();
        }
        for (RealmChangeListener<RealmObject> listener : listeners) {
            listener.onChange(this);
        }
    }
}
