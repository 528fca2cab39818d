// Stand-in for Realm: the accessor interface that Realm's annotation processor generates for Item.
package io.realm;

import java.util.Date;

public interface ItemRealmProxyInterface {
    Date realmGet$expires();
    void realmSet$expires(Date expires);
    int realmGet$item();
    void realmSet$item(int item);
    int realmGet$remainder();
    void realmSet$remainder(int remainder);
}
