/*
 * Records a friend relation as a Realm row keyed by the other user's id, with the dates the
 * relation was accepted and ignored. A second constructor builds a row from a remote friend
 * record, using its creation time as the accepted date. The accessors pass through the
 * realmGet$/realmSet$ pair, which read and write the fields directly here.
 */
package io.galmevo.apps.dating.data.model.realm;

import com.backend.api.proto.session.model.RemoteFriend;

import io.realm.RealmObject;
import io.realm.FriendRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Friend extends RealmObject
        implements FriendRealmProxyInterface {

    public final static int NONE = 0;
    public final static int REQUESTING = -1;
    public final static int FRIEND = 1;

    @PrimaryKey
    private long id;

    private Date accepted;
    private Date ignored;

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public Date getAccepted() {
        return realmGet$accepted();
    }

    public void setAccepted(Date friended) {
        realmSet$accepted(friended);
    }

    public Date getIgnored() {
        return realmGet$ignored();
    }

    public void setIgnored(Date unfriended) {
        realmSet$ignored(unfriended);
    }

    public Friend() {
    }

    public Friend(long id, Date friended, Date unfriended) {
        this.id = id;
        this.accepted = friended;
        this.ignored = unfriended;
    }

    /**
     * A createdAt of 0 or less gives a null accepted date (e.g. 0 gives null), and ignored is
     * always null when built this way.
     */
    public Friend(RemoteFriend relation) {
        this(relation.userId,
                relation.createdAt > 0 ? new Date(relation.createdAt) : null,
                null);
    }

    @Override
    public Date realmGet$accepted() {
        return accepted;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public Date realmGet$ignored() {
        return ignored;
    }

    @Override
    public void realmSet$accepted(Date accepted) {
        this.accepted = accepted;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$ignored(Date ignored) {
        this.ignored = ignored;
    }
}
