/*
 * Realm-persisted notification record keyed by a string id, built either from a server
 * NotificationMessage or from locally supplied values. The protobuf constructor copies the
 * server's id and fields, while the local constructor generates a random UUID for the id. Neither
 * constructor sets deleted or state, so they start as null and 0 until their setters run. Public
 * getters and setters pass through realmGet$/realmSet$ accessors that read and write the fields
 * directly.
 */
package io.galmevo.apps.dating.data.model.realm;

import com.server.api.proto.model.nano.NotificationMessage;

import io.realm.NotificationRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

public class Notification extends RealmObject implements NotificationRealmProxyInterface {
    /**
     * Holds either the server-supplied id or a random UUID string, depending on the constructor.
     */
    @PrimaryKey
    private String id;

    private Date created;
    /**
     * Null from both constructors; only setDeleted or realmSet$deleted fills it.
     */
    private Date deleted;
    private int type;

    private long userId;
    private String displayName;
    private int color;
    private String imageUrl;
    private String content;
    /**
     * Stored exactly as given, with no conversion of an empty array to null.
     */
    private byte[] metadata;
    /**
     * Left at 0 by both constructors.
     */
    private int state;
    private int timeToLive;

    public Notification() {
    }

    public Notification(NotificationMessage n) {
        this.id = n.id;
        // The server's created value is passed to the Date constructor, which treats it as
        // milliseconds since the epoch.
        this.created = new Date(n.created);
        this.type = n.type;
        this.userId = n.userId;
        this.displayName = n.displayName;
        this.color = n.color;
        this.imageUrl = n.imageUrl;
        this.content = n.content;
        this.metadata = n.metadata;
        this.timeToLive = n.timeToLive;
    }

    public Notification(int type, Date created, long userId, String displayName, int color, String imageUrl, String content, byte[] metadata, int timeToLive) {
        // Each call creates a fresh random UUID for the id, even when all other arguments are
        // equal.
        this.id = UUID.randomUUID().toString();
        this.created = created;
        this.type = type;
        this.userId = userId;
        this.displayName = displayName;
        this.color = color;
        this.imageUrl = imageUrl;
        this.content = content;
        this.metadata = metadata;
        this.timeToLive = timeToLive;
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public Date getCreated() {
        return realmGet$created();
    }

    public void setCreated(Date created) {
        realmSet$created(created);
    }

    public Date getDeleted() {
        return realmGet$deleted();
    }

    public void setDeleted(Date deleted) {
        realmSet$deleted(deleted);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(long userId) {
        realmSet$userId(userId);
    }

    public int getColor() {
        return realmGet$color();
    }

    public void setColor(int color) {
        realmSet$color(color);
    }

    public String getDisplayName() {
        return realmGet$displayName();
    }

    public void setDisplayName(String displayName) {
        realmSet$displayName(displayName);
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public byte[] getMetadata() {
        return realmGet$metadata();
    }

    public void setMetadata(byte[] metadata) {
        realmSet$metadata(metadata);
    }

    public int getState() {
        return realmGet$state();
    }

    public void setState(int state) {
        realmSet$state(state);
    }

    public int getTimeToLive() {
        return realmGet$timeToLive();
    }

    public void setTimeToLive(int timeToLive) {
        realmSet$timeToLive(timeToLive);
    }

    /**
     * These accessors satisfy the Realm proxy interface and read or write the fields with no extra
     * logic.
     */
    @Override
    public int realmGet$color() {
        return this.color;
    }

    @Override
    public String realmGet$content() {
        return this.content;
    }

    @Override
    public Date realmGet$created() {
        return this.created;
    }

    @Override
    public Date realmGet$deleted() {
        return this.deleted;
    }

    @Override
    public String realmGet$displayName() {
        return this.displayName;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$imageUrl() {
        return this.imageUrl;
    }

    @Override
    public byte[] realmGet$metadata() {
        return this.metadata;
    }

    @Override
    public int realmGet$state() {
        return this.state;
    }

    @Override
    public int realmGet$timeToLive() {
        return this.timeToLive;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public long realmGet$userId() {
        return this.userId;
    }

    @Override
    public void realmSet$color(int color) {
        this.color = color;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$created(Date created) {
        this.created = created;
    }

    @Override
    public void realmSet$deleted(Date deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$metadata(byte[] metadata) {
        this.metadata = metadata;
    }

    @Override
    public void realmSet$state(int state) {
        this.state = state;
    }

    @Override
    public void realmSet$timeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }
}
