// Stand-in for Realm: called on the listener's Looper after a commit that changed what it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
