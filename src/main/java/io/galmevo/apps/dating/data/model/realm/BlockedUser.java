/*
 * Stores a blocked user as a Realm record keyed by user id, together with a display name, a
 * profile picture URL and a color. The public getters and setters go through the
 * realmGet$/realmSet$ accessors, which read and write the plain fields here. Two lookups report
 * whether an id is blocked. The first counts matching rows in a Realm the caller supplies. The
 * second wraps that check in an Observable that runs the query each time it is subscribed.
 */
package io.galmevo.apps.dating.data.model.realm;

import io.galmevo.apps.dating.util.RealmUtils;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.BlockedUserRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import rx.Observable;
import rx.Observable;
import rx.Subscriber;

public class BlockedUser extends RealmObject
        implements BlockedUserRealmProxyInterface {

    @PrimaryKey
    private long id;

    private String displayName;

    private String profileUrl;

    private int color;

    public BlockedUser() {
    }

    public BlockedUser(long id, String name, String imageUrl, int color) {
        this.id = id;
        this.displayName = name;
        this.profileUrl = imageUrl;
        this.color = color;
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getDisplayName() {
        return realmGet$displayName();
    }

    public void setDisplayName(String displayName) {
        realmSet$displayName(displayName);
    }

    public String getProfileUrl() {
        return realmGet$profileUrl();
    }

    public void setProfileUrl(String profileUrl) {
        realmSet$profileUrl(profileUrl);
    }

    public int getColor() {
        return realmGet$color();
    }

    public void setColor(int color) {
        realmSet$color(color);
    }

    /**
     * A user counts as blocked when at least one row has this id. The caller supplies an open
     * Realm and must use it on that Realm's thread.
     */
    public static boolean isBlockedUser(Realm realm, long userId) {
        return realm.where(BlockedUser.class)
                .equalTo("id", userId)
                .count() > 0;
    }

    /**
     * Each subscription runs the lookup again on the subscribing thread, emits one Boolean, then
     * completes.
     */
    public static Observable<Boolean> isBlockedUser(final long userId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // If the lookup throws, onErrorReturn turns the error into false, so a failed
                // query reports the user as not blocked.
                subscriber.onNext(RealmUtils.executeWithResult(realm -> isBlockedUser(realm, userId), true));
                subscriber.onCompleted();
            }
        }).onErrorReturn(throwable -> false);
    }

    @Override
    public int realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$profileUrl() {
        return profileUrl;
    }

    @Override
    public void realmSet$color(int color) {
        this.color = color;
    }

    @Override
    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$profileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
}
