// Stand-in for Realm: the accessor interface that Realm's annotation processor generates for Friend.
package io.realm;

import java.util.Date;

public interface FriendRealmProxyInterface {
    Date realmGet$accepted();
    void realmSet$accepted(Date accepted);
    long realmGet$id();
    void realmSet$id(long id);
    Date realmGet$ignored();
    void realmSet$ignored(Date ignored);
}
