/*
 * Persists a chat with one peer as a Realm record, and holds the static helpers that keep chats
 * and their date-header messages in step. A chat has a status lifecycle and created and updated
 * times. It also has a peer user, a photo, color and name copied from that user, a last-message
 * preview and an unread count. createOrGet runs when a peer message arrives: it finds or builds
 * the chat, fetching the peer profile over RPC if no local user row exists, and adds a date header
 * for the message's day. updateTimeStamp hides repeated time stamps on a user's trailing messages.
 * These helpers create or modify Realm objects, so they belong inside a write transaction.
 */
package io.galmevo.apps.dating.data.model.realm;

import android.text.TextUtils;

import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.user.proto.ProfileResponse;

import timber.log.Timber;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.ChatRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Date;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.ZoneId;

public class Chat extends RealmObject
        implements ChatRealmProxyInterface {

    /**
     * Values for the type field. The peer constructor never sets type, so it stays 0, which is
     * TYPE_LOCKED.
     */
    public static final int TYPE_LOCKED = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Status values. createOrGet only updates and returns chats that are available or pending;
     * chats in either negative state make it return null.
     */
    public static final int STATUS_DELETED = -2;
    public static final int STATUS_TO_BE_DELETED = -1;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_AVAILABLE = 1;

    @PrimaryKey
    private long id;

    private Date created;
    private Date updated;

    private int type;
    private int status;

    /**
     * The constructor fills the peer link and the photoUrl, color and name fields below from that
     * user, as values taken at that moment.
     */
    private User peer;

    private String photoUrl;
    private int color;
    private String name;

    private String lastMessage;
    private int unread;

    private boolean friend;
    private boolean starred;

    public Chat() {
    }

    /**
     * Builds an available chat whose created and updated times both equal the peer message time.
     * For example, 1000L sets both to Date(1000), and both fields point to the same Date object.
     * An empty profile URL is stored as null, so only null has to be tested. The fields not set
     * here keep their defaults: unread 0, friend false, starred false.
     */
    public Chat(long chatId, User peer, long peerMessageTime, String peerLastMessage) {
        this.id = chatId;
        this.created = this.updated = new Date(peerMessageTime);
        this.status = STATUS_AVAILABLE;
        this.peer = peer;
        this.color = peer.getColor();
        this.photoUrl = TextUtils.isEmpty(peer.getProfileUrl()) ? null : peer.getProfileUrl();
        this.name = peer.getDisplayName();
        this.lastMessage = peerLastMessage;
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public Date getCreated() {
        return realmGet$created();
    }

    public void setCreated(Date created) {
        realmSet$created(created);
    }

    public Date getUpdated() {
        return realmGet$updated();
    }

    public void setUpdated(Date updated) {
        realmSet$updated(updated);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int status) {
        realmSet$type(status);
    }

    public User getPeer() {
        return realmGet$peer();
    }

    public void setPeer(User peer) {
        realmSet$peer(peer);
    }

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    public int getColor() {
        return realmGet$color();
    }

    public void setColor(int color) {
        realmSet$color(color);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getLastMessage() {
        return realmGet$lastMessage();
    }

    public void setLastMessage(String lastMessage) {
        realmSet$lastMessage(lastMessage);
    }

    public int getUnread() {
        return realmGet$unread();
    }

    public void setUnread(int unread) {
        realmSet$unread(unread);
    }

    public boolean isFriend() {
        return realmGet$friend();
    }

    public void setFriend(boolean friend) {
        realmSet$friend(friend);
    }

    public boolean isStarred() {
        return realmGet$starred();
    }

    public void setStarred(boolean starred) {
        realmSet$starred(starred);
    }

    /**
     * Delegates with the time from Message.startOfDay() and force false, so an existing header for
     * that day is kept.
     */
    public static void addDateHeader(Realm realm, long chatId) {
        addDateHeader(realm, chatId, false);
    }

    public static void addDateHeader(Realm realm, long chatId, boolean force) {
        addDateHeader(realm, chatId, Message.startOfDay(), force);
    }

    /**
     * Epoch millis are wrapped in a java.sql.Date so threeten can read a local date from them,
     * then turned back into a Date at that day's midnight. For example, any time on one afternoon
     * maps to that day's 00:00 local time, so all messages of that day share one header.
     */
    public static void addDateHeader(Realm realm, long chatId, long time, boolean force) {
        // start of the day containing the given time, in the default zone
        addDateHeader(realm, chatId, DateTimeUtils.toDate(DateTimeUtils.toLocalDate(new java.sql.Date(time)).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()), force);
    }

    public static void addDateHeader(Realm realm, long chatId, long time) {
        addDateHeader(realm, chatId, time, false);
    }

    /**
     * The header's uuid comes from Message.dateHeaderUuid for this chat and date. Without force,
     * the header is written only when no message has that uuid, so repeated calls for the same day
     * add just one. With force, copyToRealmOrUpdate writes the header whether or not one exists,
     * replacing a matching row.
     */
    public static void addDateHeader(Realm realm,
                                     long chatId,
                                     Date date,
                                     boolean force) {
        String uuid = Message.dateHeaderUuid(chatId, date);
        if (force || realm.where(Message.class)
          .equalTo("uuid", uuid)
          .count() == 0) {
            realm.copyToRealmOrUpdate(Message.dateHeader(chatId, uuid, date));
        }
    }

    /**
     * Returns the managed chat for chatId, creating it if it is absent. Returns null if the chat
     * is deleted or to be deleted, or if any step throws; the exception is logged, not rethrown.
     */
    public static Chat createOrGet(Realm realm, long chatId, long peerId, long peerTimestamp, String peerMessage) {
        try {
            Chat chat = realm.where(Chat.class)
                    .equalTo("id", chatId)
                    .findFirst();
            if (chat == null) {
                // The peer is looked up locally first; the blocking RPC, which waits on the
                // network, is made only when the lookup misses.
                User peer = realm.where(User.class)
                        .equalTo("id", peerId)
                        .findFirst();
                if (peer == null) {
                    UserIdRequest request = new UserIdRequest();
                    request.userId = chatId;
                    ProfileResponse profile = ChannelManager.withBlockingStub(
                            stub -> stub.peer(request));
                    peer = realm.copyToRealm(new User(profile));
                }
                chat = realm.copyToRealm(new Chat(chatId, peer, peerTimestamp, peerMessage));
                // A newly created chat always forces the header for the message's day rather than
                // checking for an existing one.
                Chat.addDateHeader(realm, chatId, peerTimestamp, true);
            } else if (chat.getStatus() == Chat.STATUS_AVAILABLE
                    || chat.getStatus() == Chat.STATUS_PENDING) {
                // For an existing chat, the day header is added only if it is missing, and a
                // pending chat becomes available on its first peer message.
                Chat.addDateHeader(realm, chatId, peerTimestamp);
                if (chat.getStatus() == Chat.STATUS_PENDING) {
                    chat.setStatus(Chat.STATUS_AVAILABLE);
                }
                // Only a newer message moves updated and the preview. For example, with updated at
                // 5000 and a peer time of 4000, both stay unchanged.
                if (chat.getUpdated().getTime() < peerTimestamp) {
                    chat.setUpdated(new Date(peerTimestamp));
                    chat.setLastMessage(peerMessage);
                }
            } else {
                // Chats marked deleted or to be deleted are not revived; the caller gets null.
                chat = null;
            }
            return chat;
        } catch (Exception e) {
            Timber.e(e, "Failed to get a chat");
        }
        return null;
    }

    /**
     * Clears displayTime on the trailing run of this user's messages in the chat, in the minute of
     * lastTime. The window starts at lastTime truncated to the minute (e.g. 10:15:42.300 becomes
     * 10:15:00.000). It covers messages that still display a time, updated at or after that point,
     * but not those updated exactly at lastTime.
     */
    public static void updateTimeStamp(Realm realm, long userId, long chatId, Date lastTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(lastTime);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        RealmResults<Message> trail = realm.where(Message.class)
                .equalTo("chatId", chatId)
                .equalTo("displayTime", true)
                .greaterThanOrEqualTo("updated", cal.getTime())
                .notEqualTo("updated", lastTime)
                .findAll();
        // Walks back from the last result and stops at the first message from another user, so
        // only the trailing run by userId is changed.
        for (int i = trail.size() - 1; i >= 0 && trail.get(i).getUserId() == userId; i--) {
            trail.get(i).setDisplayTime(false);
        }
    }

    /**
     * The realmGet$/realmSet$ overrides below read and write the backing fields directly; the
     * public getters and setters above all go through them.
     */
    @Override
    public int realmGet$color() {
        return color;
    }

    @Override
    public Date realmGet$created() {
        return created;
    }

    @Override
    public boolean realmGet$friend() {
        return friend;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$lastMessage() {
        return lastMessage;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public User realmGet$peer() {
        return peer;
    }

    @Override
    public String realmGet$photoUrl() {
        return photoUrl;
    }

    @Override
    public boolean realmGet$starred() {
        return starred;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public int realmGet$unread() {
        return unread;
    }

    @Override
    public Date realmGet$updated() {
        return updated;
    }

    @Override
    public void realmSet$color(int color) {
        this.color = color;
    }

    @Override
    public void realmSet$created(Date created) {
        this.created = created;
    }

    @Override
    public void realmSet$friend(boolean friend) {
        this.friend = friend;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$lastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$peer(User peer) {
        this.peer = peer;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public void realmSet$starred(boolean starred) {
        this.starred = starred;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$unread(int unread) {
        this.unread = unread;
    }

    @Override
    public void realmSet$updated(Date updated) {
        this.updated = updated;
    }
}
