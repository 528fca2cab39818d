// Stand-in for Realm: the accessor interface that Realm's annotation processor generates for Notification.
package io.realm;

import java.util.Date;

public interface NotificationRealmProxyInterface {
    int realmGet$color();
    void realmSet$color(int color);
    String realmGet$content();
    void realmSet$content(String content);
    Date realmGet$created();
    void realmSet$created(Date created);
    Date realmGet$deleted();
    void realmSet$deleted(Date deleted);
    String realmGet$displayName();
    void realmSet$displayName(String displayName);
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$imageUrl();
    void realmSet$imageUrl(String imageUrl);
    byte[] realmGet$metadata();
    void realmSet$metadata(byte[] metadata);
    int realmGet$state();
    void realmSet$state(int state);
    int realmGet$timeToLive();
    void realmSet$timeToLive(int timeToLive);
    int realmGet$type();
    void realmSet$type(int type);
    long realmGet$userId();
    void realmSet$userId(long userId);
}
