/*
 * Realm-persisted chat entry that covers text, photo, call, gift and date-header rows. Static
 * factories build it from locally sent messages, server pipe messages and call events. The type
 * code drives both visibleMessage, which turns a row into display text from string resources, and
 * isSupported. Public getters and setters route through realmGet$/realmSet$ accessors, which here
 * read and write the plain fields. The full constructor sets displayTime to true, while dateHeader
 * goes through the no-argument constructor and so leaves it false.
 */
package io.galmevo.apps.dating.data.model.realm;

import android.content.res.Resources;

import com.backend.api.proto.call.model.CallMessage;
import com.backend.api.proto.pipe.model.PipeMessage;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.util.NumberParser;
import io.realm.MessageRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.ZoneId;
import org.threeten.bp.LocalDate;

public class Message extends RealmObject implements MessageRealmProxyInterface {
    /**
     * Primary key; findByUuid queries by the literal field name "uuid", so renaming this field
     * also needs that query string changed.
     */
    @PrimaryKey
    private String uuid;
    private Date updated;
    /**
     * Left null by the nine-argument constructor, which incomingMessage and incomingCall use;
     * outgoingMessage and sentMessage set it to the creation time, and date headers set it to the
     * header date.
     */
    private Date read;
    private long chatId;
    private long userId;
    private int timeToLive;
    /**
     * Holds one of the STATUS_ constants below; the factories use SENDING, SENT or RECEIVED, and
     * date headers keep the default 0.
     */
    private int status;
    /**
     * Kind code read by visibleMessage and isSupported: dateHeader writes 0, incomingCall writes 5
     * or 6, 1 shows content as text, 4 is a photo and 7 a gift.
     */
    private int type;
    /**
     * Plain text for type 1; for types 5 and 6 it is parsed as an integer, either a positive
     * duration in seconds or a non-positive outcome code; date headers store an empty string.
     */
    private String content;

    /**
     * Raw bytes; incomingMessage stores null here when the server sends an empty array.
     */
    byte[] metadata;
    /**
     * True from both full constructors; the no-argument constructor leaves Java's default false.
     */
    private boolean displayTime;

    public final static int STATUS_ERROR = -1;
    public final static int STATUS_SENDING = 0;
    public final static int STATUS_SENT = 1;
    public final static int STATUS_RECEIVED = 2;

    public Message() {
    }

    public Message(String uuid, long chatId, Date updated, long userId, int timeToLive, int status, int type, String content, byte[] metadata) {
        // Same as the full constructor with read left null.
        this(uuid, chatId, updated, userId, timeToLive, status, type, content, metadata, null);
    }

    public Message(String uuid, long chatId, Date updated, long userId, int timeToLive, int status, int type, String content, byte[] metadata, Date read) {
        this.uuid = uuid;
        this.updated = updated;
        this.chatId = chatId;
        this.userId = userId;
        this.timeToLive = timeToLive;
        this.status = status;
        this.type = type;
        this.content = content;
        this.metadata = metadata;
        this.read = read;
        this.displayTime = true;
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public Date getUpdated() {
        return realmGet$updated();
    }

    public void setUpdated(Date updated) {
        realmSet$updated(updated);
    }

    public Date getRead() {
        return realmGet$read();
    }

    public void setRead(Date read) {
        realmSet$read(read);
    }

    public long getChatId() {
        return realmGet$chatId();
    }

    public void setChatId(long chatId) {
        realmSet$chatId(chatId);
    }

    public long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(long userId) {
        realmSet$userId(userId);
    }

    public int getTimeToLive() {
        return realmGet$timeToLive();
    }

    public void setTimeToLive(int timeToLive) {
        realmSet$timeToLive(timeToLive);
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

    public void setType(int type) {
        realmSet$type(type);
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

    /**
     * Compares the sender id with the caller's own id, so date headers, whose userId stays 0,
     * count as incoming for any non-zero myId.
     */
    public boolean incoming(long myId) {
        return realmGet$userId() != myId;
    }

    public boolean isDisplayTime() {
        return realmGet$displayTime();
    }

    public void setDisplayTime(boolean displayTime) {
        realmSet$displayTime(displayTime);
    }

    /**
     * Creates a row sent by the current user, with a fresh random UUID, STATUS_SENDING and read
     * set to the current time.
     */
    public static Message outgoingMessage(long chatId, long recipiendId, long myId, int timeToLive, int type, String content, byte[] metadata) {
        return new Message(UUID.randomUUID().toString(), chatId, new Date(recipiendId), myId, timeToLive, STATUS_SENDING, type, content, metadata, new Date());
    }

    /**
     * Like outgoingMessage, but keeps a caller-supplied uuid and senderId and marks the row
     * STATUS_SENT.
     */
    public static Message sentMessage(String uuid, long chatId, long recipiendId, long senderId, int timeToLive, int type, String content, byte[] metadata) {
        return new Message(uuid, chatId, new Date(recipiendId), senderId, timeToLive, STATUS_SENT, type, content, metadata, new Date());
    }

    public static Message incomingMessage(PipeMessage data) {
        // An empty metadata array is stored as null, so readers must check for null; read is left
        // null and status is RECEIVED.
        return new Message(data.uuid, data.chatId, new Date(data.timestamp), data.senderId, data.timeToLive, STATUS_RECEIVED, data.type, data.content, data.metadata.length > 0 ? data.metadata : null);
    }

    public static Message incomingCall(CallMessage call) {
        // Call mode 0 maps to type 5 and any other mode to type 6, with time-to-live 0 and no
        // content or metadata.
        return new Message(call.uuid, call.chatId, new Date(call.timestamp), call.userId, 0, STATUS_RECEIVED, call.mode == 0 ? 5 : 6, null, null);
    }

    public static Message dateHeader(long chatId, String uuid) {
        // Header stamped at local midnight of the current day.
        return dateHeader(chatId, uuid, startOfDay());
    }

    public static Message dateHeader(long chatId, String uuid, Date date) {
        // Only uuid, type, chatId, both dates and content are set, so status, userId and
        // timeToLive stay 0 and displayTime stays false.
        Message m = new Message();
        m.realmSet$uuid(uuid);
        m.realmSet$type(0);
        m.realmSet$chatId(chatId);
        m.realmSet$updated(date);
        m.realmSet$read(date);
        m.realmSet$content("");
        return m;
    }

    public String visibleMessage(Resources r, boolean isReceived) {
        String message;
        switch (realmGet$type()) {
            case 4:
                message = isReceived ? r.getString(R.string.message_photo_received) : r.getString(R.string.message_photo_sent);
                break;
            case 5:
            case 6:
                // 0 is the fallback that parseIntOrDefault is given here.
                int duration = NumberParser.parseIntOrDefault(realmGet$content(), 0);
                if (duration > 0) {
                    // For example, content "125" gives 125 / 60 = 2 and 125 % 60 = 5, so the text
                    // is the label followed by ": 02:05"; type 5 takes the call label and type 6
                    // the collect-call label.
                    message = (realmGet$type() == 5 ? r.getString(R.string.call) : r.getString(R.string.collect_call)) + ": " + String.format("%02d:%02d", duration / 60, duration % 60);
                } else {
                    // The prefix is empty for type 5 and "(label) " for type 6, and it is
                    // prepended to every outcome text below.
                    String prefix = collectCallPrefix(r, realmGet$type() == 6);
                    // Non-positive durations encode the call outcome
                    switch (duration) {
                        case -1:
                            message = prefix + r.getString(R.string.missed_call);
                            break;
                        case -3:
                            message = prefix + r.getString(R.string.no_answer);
                            break;
                        case -5:
                            message = prefix + r.getString(R.string.call_rejected);
                            break;
                        case -2:
                            message = prefix + r.getString(R.string.call_cancelled);
                            break;
                        case -4:
                            message = prefix + r.getString(R.string.line_is_busy);
                            break;
                        case 0:
                            message = prefix + r.getString(R.string.calling);
                            break;
                        // Any other negative value shows the unknown text.
                        default:
                            message = prefix + r.getString(R.string.unknown);
                            break;
                    }
                }
                break;
            case 7:
                message = isReceived ? r.getString(R.string.gift_received_short) : r.getString(R.string.gift_sent_short);
                break;
            case 1:
                // Only type 1 shows the stored content verbatim.
                message = realmGet$content();
                break;
            default:
                // Every other type, including 0 and -1, falls back to a generic new-message text
                // that depends on isReceived.
                message = isReceived ? r.getString(R.string.message_new_received) : r.getString(R.string.message_new_sent);
                break;
        }
        return message;
    }

    public static String dateHeaderUuid(long chatId, Date date) {
        // Uses whole seconds since the epoch, so chat 42 at 1000500 ms gives "42_1000", and two
        // dates within the same second produce the same key.
        return chatId + "_" + date.getTime() / 1000;
    }

    public static Date startOfDay() {
        // Midnight of today in the device's default time zone, converted to java.util.Date through
        // an Instant.
        return DateTimeUtils.toDate(LocalDate.now().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
    }

    public static Message findByUuid(Realm realm, String uuid) {
        // findFirst returns null when no row has that uuid.
        return realm.where(Message.class).equalTo("uuid", uuid).findFirst();
    }

    public static String callElapsedTime(long callElapsedSeconds) {
        // Uses the same mm:ss format as visibleMessage; minutes are not capped, so 3725 seconds
        // gives "62:05".
        return String.format("%02d:%02d", callElapsedSeconds / 60, callElapsedSeconds % 60);
    }

    public static String collectCallPrefix(Resources r, boolean collectCall) {
        return collectCall ? "(" + r.getString(R.string.collect_call) + ") " : "";
    }

    public boolean isSupported() {
        // Accepts exactly the codes 0, -1, 1, 4, 5, 6 and 7, and returns false for any other
        // value.
        return realmGet$type() == 0 || realmGet$type() == -1 || realmGet$type() == 1 || realmGet$type() == 4 || realmGet$type() == 5 || realmGet$type() == 6 || realmGet$type() == 7;

    }

    /**
     * Each realmGet$/realmSet$ pair below satisfies the Realm proxy interface and directly reads
     * or writes the matching field.
     */
    @Override
    public long realmGet$chatId() {
        return chatId;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public boolean realmGet$displayTime() {
        return displayTime;
    }

    @Override
    public byte[] realmGet$metadata() {
        return metadata;
    }

    @Override
    public Date realmGet$read() {
        return read;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$timeToLive() {
        return timeToLive;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public Date realmGet$updated() {
        return updated;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$chatId(long chatId) {
        this.chatId = chatId;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$displayTime(boolean displayTime) {
        this.displayTime = displayTime;
    }

    @Override
    public void realmSet$metadata(byte[] metadata) {
        this.metadata = metadata;
    }

    @Override
    public void realmSet$read(Date read) {
        this.read = read;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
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
    public void realmSet$updated(Date updated) {
        this.updated = updated;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
