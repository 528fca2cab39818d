// Stand-in for Realm: the accessor interface that Realm's annotation processor generates for BlockedUser.
package io.realm;

public interface BlockedUserRealmProxyInterface {
    int realmGet$color();
    void realmSet$color(int color);
    String realmGet$displayName();
    void realmSet$displayName(String displayName);
    long realmGet$id();
    void realmSet$id(long id);
    String realmGet$profileUrl();
    void realmSet$profileUrl(String profileUrl);
}
