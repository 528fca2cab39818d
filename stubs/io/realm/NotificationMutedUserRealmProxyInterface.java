// Stand-in for Realm: the accessor interface that Realm's annotation processor generates for NotificationMutedUser.
package io.realm;

public interface NotificationMutedUserRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long id);
}
