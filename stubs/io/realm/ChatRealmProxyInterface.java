// Stand-in for Realm: the accessor interface that Realm's annotation processor generates for Chat.
package io.realm;

import io.galmevo.apps.dating.data.model.realm.User;
import java.util.Date;

public interface ChatRealmProxyInterface {
    int realmGet$color();
    void realmSet$color(int color);
    Date realmGet$created();
    void realmSet$created(Date created);
    boolean realmGet$friend();
    void realmSet$friend(boolean friend);
    long realmGet$id();
    void realmSet$id(long id);
    String realmGet$lastMessage();
    void realmSet$lastMessage(String lastMessage);
    String realmGet$name();
    void realmSet$name(String name);
    User realmGet$peer();
    void realmSet$peer(User peer);
    String realmGet$photoUrl();
    void realmSet$photoUrl(String photoUrl);
    boolean realmGet$starred();
    void realmSet$starred(boolean starred);
    int realmGet$status();
    void realmSet$status(int status);
    int realmGet$type();
    void realmSet$type(int type);
    int realmGet$unread();
    void realmSet$unread(int unread);
    Date realmGet$updated();
    void realmSet$updated(Date updated);
}
