// Stand-in for Realm: the accessor interface that Realm's annotation processor generates for Message.
package io.realm;

import java.util.Date;

public interface MessageRealmProxyInterface {
    long realmGet$chatId();
    void realmSet$chatId(long chatId);
    String realmGet$content();
    void realmSet$content(String content);
    boolean realmGet$displayTime();
    void realmSet$displayTime(boolean displayTime);
    byte[] realmGet$metadata();
    void realmSet$metadata(byte[] metadata);
    Date realmGet$read();
    void realmSet$read(Date read);
    int realmGet$status();
    void realmSet$status(int status);
    int realmGet$timeToLive();
    void realmSet$timeToLive(int timeToLive);
    int realmGet$type();
    void realmSet$type(int type);
    Date realmGet$updated();
    void realmSet$updated(Date updated);
    long realmGet$userId();
    void realmSet$userId(long userId);
    String realmGet$uuid();
    void realmSet$uuid(String uuid);
}
