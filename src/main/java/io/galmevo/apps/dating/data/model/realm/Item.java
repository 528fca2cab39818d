/*
 * Stores an item row keyed by its integer item number, with a remaining quantity and an optional
 * expiry date. A constructor builds one from an attendance response, which supplies all three
 * values. The accessors go through the realmGet$/realmSet$ methods, which read and write the
 * fields.
 */
package io.galmevo.apps.dating.data.model.realm;

import com.app.net.rpc.user.proto.AttendResponse;

import io.realm.RealmObject;
import io.realm.ItemRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Item extends RealmObject
        implements ItemRealmProxyInterface {

    /**
     * The item number is the primary key, so the table holds at most one row per item.
     */
    @PrimaryKey
    private int item;
    private int remainder;
    private Date expires;

    public Item() {
    }

    public Item(int item, int remainder, Date expires) {
        this.item = item;
        this.remainder = remainder;
        this.expires = expires;
    }

    /**
     * An expiry of 0 or below means none and maps to null. A positive value becomes a Date in
     * epoch milliseconds, so 1500 gives new Date(1500).
     */
    public Item(AttendResponse attendance) {
        this(attendance.item, attendance.remainder,
                attendance.expires > 0 ? new Date(attendance.expires) : null);
    }

    public int getItem() {
        return realmGet$item();
    }

    public void setItem(int id) {
        realmSet$item(id);
    }

    public int getRemainder() {
        return realmGet$remainder();
    }

    public void setRemainder(int remainder) {
        realmSet$remainder(remainder);
    }

    public Date getExpires() {
        return realmGet$expires();
    }

    public void setExpires(Date expires) {
        realmSet$expires(expires);
    }

    @Override
    public Date realmGet$expires() {
        return expires;
    }

    @Override
    public int realmGet$item() {
        return item;
    }

    @Override
    public int realmGet$remainder() {
        return remainder;
    }

    @Override
    public void realmSet$expires(Date expires) {
        this.expires = expires;
    }

    @Override
    public void realmSet$item(int item) {
        this.item = item;
    }

    @Override
    public void realmSet$remainder(int remainder) {
        this.remainder = remainder;
    }
}
