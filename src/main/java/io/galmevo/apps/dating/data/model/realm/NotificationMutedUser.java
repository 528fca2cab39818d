/*
 * Realm row whose only field is a long primary key id, so each id appears at most once. The
 * no-argument constructor serves Realm, and the one-argument constructor sets the id directly.
 */
package io.galmevo.apps.dating.data.model.realm;

import io.realm.NotificationMutedUserRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NotificationMutedUser extends RealmObject implements NotificationMutedUserRealmProxyInterface {
    @PrimaryKey
    private long id;

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public NotificationMutedUser() {
    }

    public NotificationMutedUser(long id) {
        this.id = id;
    }

    /**
     * Plain field accessors required by the Realm proxy interface.
     */
    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }
}
