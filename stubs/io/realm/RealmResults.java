// Stand-in for Realm: the live result of a query.
package io.realm;

import java.util.ArrayList;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Live: after a commit (or any row added or removed) the query runs again on the next read; on a
 * Looper thread, once the Realm shows that commit (see BaseRealm.shownVersion).
 * Iterating walks the rows as they were when the iterator was made, so deleting while iterating
 * is safe. Listeners are called on the Looper of the Realm's thread after a commit that changed
 * the rows or their values.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final BaseRealm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private final String distinctField;

    private volatile boolean loaded;
    private List<E> rows = Collections.emptyList();
    private long rowsVersion = -1;

    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<Object> seen;
    private final BaseRealm.Observed observer = new BaseRealm.Observed() {
        @Override
        void deliver() {
            changed();
        }
    };

    RealmResults(BaseRealm realm, RealmQuery<E> query, String sortField, Sort sortOrder,
            String distinctField, boolean async) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.distinctField = distinctField;
        if (async) {
            realm.looperHandler("Asynchronous queries").post(() -> {
                if (!realm.isClosed()) {
                    loaded = true;
                    changed();
                }
            });
        } else {
            loaded = true;
        }
    }

    private List<E> rows() {
        realm.checkIfValid();
        if (!loaded) {
            return Collections.emptyList();
        }
        long version = realm.shownVersion();
        if (version != rowsVersion) {
            rows = query.rows(sortField, sortOrder, distinctField);
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public E first() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    public boolean isLoaded() {
        realm.checkIfValid();
        return loaded;
    }

    /**
     * The same query, keeping only the first row for each value of the field.
     */
    public RealmResults<E> distinct(String fieldName) {
        query.checkField(fieldName);
        return new RealmResults<>(realm, query, sortField, sortOrder, fieldName, false);
    }

    /**
     * Removes every row in these results from the store; false when there was none.
     */
    public boolean deleteAllFromRealm() {
        List<E> rows = new ArrayList<>(rows());
        realm.store.checkInTransaction();
        for (E row : rows) {
            realm.store.remove((RealmObject) row);
        }
        return !rows.isEmpty();
    }

    // --- listeners

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.looperHandler("Listeners");
        if (listeners.isEmpty()) {
            seen = fingerprint();
            realm.observe(observer);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            realm.forget(observer);
        }
    }

    /**
     * Emits these results when subscribed and again after every change, until unsubscribed.
     */
    public Observable<RealmResults<E>> asObservable() {
        final RealmResults<E> results = this;
        return Observable.unsafeCreate(subscriber -> {
            final RealmChangeListener<RealmResults<E>> listener = changed -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(changed);
                }
            };
            results.addChangeListener(listener);
            subscriber.add(Subscriptions.create(() -> results.removeChangeListener(listener)));
            subscriber.onNext(results);
        });
    }

    private List<Object> fingerprint() {
        if (!loaded || realm.isClosed()) {
            return Collections.singletonList(Boolean.FALSE);
        }
        List<Object> values = new ArrayList<>();
        values.add(Boolean.TRUE);
        for (E row : rows()) {
            values.add(ModelSchema.fingerprint((RealmObject) row, true));
        }
        return values;
    }

    private void changed() {
        if (listeners.isEmpty()) {
            return;
        }
        List<Object> now = fingerprint();
        if (now.equals(seen)) {
            return;
        }
        seen = now;
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
