/*
 * Takes incoming chat messages, either raw bytes from the pipe or a GCM bundle. It stores them in
 * Realm, updates the chat's unread count, posts a TimedCount event and may show a grouped message
 * notification. The static start methods acquire a wake lock and start the service, and
 * onHandleIntent releases the lock in its finally block. Pipe messages are acknowledged to the
 * server by uuid after handling; GCM messages are not. A message of type -1 instead marks its chat
 * for deletion and hands it to ChatCleaner.
 */
package io.galmevo.apps.dating.service.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.backend.api.proto.pipe.model.PipeMessage;
import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import timber.log.Timber;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.BundleParser;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.event.TimedCount;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.service.WakefulIntentService;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.MessageTextHelper;
import io.galmevo.apps.dating.util.NotificationHelper;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MessageHandler extends WakefulIntentService {

    /**
     * Whichever of these two extra keys is present tells handleIntent how to decode the message.
     */
    private static String pipeExtraKey = "pipe";
    private static String gcmExtraKey = "gcm";

    SessionManager dataManager;

    public MessageHandler() {
        super(MessageHandler.class.getSimpleName());
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Injection happens on each intent, so dataManager is ready before the logged-out
            // check.
            App.get(this).getComponent().inject(this);
            // When the user is logged out the intent is dropped, but the finally block still
            // releases the wake lock.
            if (dataManager.isLoggedOut()) {
                return;
            }
            if (intent != null) {
                handleIntent(intent);
            }

        } catch (Exception e) {
            Timber.e(e, "Failed to handle intent=" + intent);

        } finally {
            // On every path, including the logged-out return and an exception, the lock returned
            // here is released if it is held. A failed release is only logged.
            PowerManager.WakeLock wl = acquireWakeLock(getApplicationContext());
            if (wl.isHeld()) {
                try {
                    wl.release();
                } catch (Exception e) {
                    Timber.e(e, "Exception when releasing wakelock");
                }
            }
        }
    }

    private void handleIntent(Intent intent) throws InvalidProtocolBufferNanoException {
        if (intent.hasExtra(pipeExtraKey)) {
            // Pipe bytes are a serialized PipeMessage. A parse failure is thrown up to
            // onHandleIntent, which logs it, and no ack is sent.
            PipeMessage message = PipeMessage.parseFrom(intent.getByteArrayExtra(pipeExtraKey));
            handleMessage(message, true);

        } else if (intent.hasExtra(gcmExtraKey)) {
            // A bundle that BundleParser cannot turn into a message yields null and is skipped.
            PipeMessage message = BundleParser.parseMessage(intent.getBundleExtra(gcmExtraKey));
            if (message != null) {
                // GCM messages pass ack as false, so persistMessage sends no receipt for them.
                handleMessage(message, false);
            }
        }
    }

    private void handleMessage(PipeMessage message, boolean ack) {
        // Type -1 is a chat removal signal, not content to store.
        if (message.type == -1) {
            cleanupChat(message.chatId);
        } else {
            persistMessage(message, ack);
        }
    }

    private void persistMessage(PipeMessage message, boolean ack) {
        Realm realm = null;
        try {
            Timber.d("handleGeneralChatMessage chatId=%d sender=%d type=%d content=%s markRead=%s", message.chatId, message.senderId, message.type,
                    message.content, ack);
            realm = Realm.getDefaultInstance();
            // Messages from blocked senders and type 10 messages are not stored. A pipe message
            // still gets its ack from the finally block.
            if (RealmUtils.isUserBlocked(realm, message.senderId)) {
                return;
            }
            if (message.type == 10) {
                return;
            }
            // The preview text is computed before the transaction opens. It is used both as the
            // chat's latest text and as the body of a single-message notification.
            String text = MessageTextHelper.getMessagePreview(getResources(), message.type, message.content, true);
            realm.beginTransaction();
            Chat chat = Chat.createOrGet(realm, message.chatId, message.senderId, message.timestamp, text);
            // If no chat can be created or found, the open transaction is cancelled and the
            // message is dropped.
            if (chat == null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                return;
            }
            // Because && binds tighter than ||, this reads as: the chat is locked and the message
            // type is 9, 1 or 4. In that case the chat is unlocked.
            if (message.type == 9 && chat.getType() == Chat.TYPE_LOCKED || chat.getType() == Chat.TYPE_LOCKED && (message
                    .type == 1 || message.type == 4)) {
                chat.setType(Chat.TYPE_NORMAL);
            }
            // The chat change is committed in its own transaction before the message is built and
            // stored in a second one.
            realm.commitTransaction();
            Message messageBody = Message.incomingMessage(message);
            realm.beginTransaction();
            // A message in the chat currently on screen is stored as already read; otherwise the
            // chat's unread count grows by one.
            if (message.chatId == App.get(this).getActiveChatId()) {
                messageBody.setRead(new Date());
            } else {
                chat.setUnread(chat.getUnread() + 1);
            }
            // copyToRealmOrUpdate replaces a stored message with the same primary key instead of
            // adding a new row.
            realm.copyToRealmOrUpdate(messageBody);

            Chat.updateTimeStamp(realm, messageBody.getUserId(), messageBody.getChatId(), messageBody.getUpdated());
            realm.commitTransaction();

            // The event is posted after the commit, so subscribers that read Realm see the new
            // message.
            EventBus.getDefault().post(new TimedCount(message.chatId, message.type));

            // A notification appears only when all of these hold: the chat is not on screen,
            // App.isRegistered is false, notifications and message notifications are enabled in
            // AppPrefs, and the sender is not muted.
            if (message.chatId != App.get(this).getActiveChatId() && !App.get(this).isRegistered()
                    && AppPrefs.isNotificationEnabled(this) && AppPrefs.isNotifyMsg(this)
                    && !RealmUtils.isNotificationMuted(realm, message.senderId)) {
                // This sums unread counts over chats with status 1. For example, chats with 3 and
                // 2 unread give 5, which is shown as the notification number.
                int totalUnread = realm.where(Chat.class).equalTo("status", 1).sum("unread").intValue();
                NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                        .setContentTitle(chat.getName())
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setAutoCancel(true)
                        .setNumber(totalUnread)
                        .setGroup("messages")
                        .setGroupSummary(true)
                        .setColor(0xFF03A9F4)
                .setLights(0xFFEEFF41, 1000, 1000)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE);
                Intent intent = ChatActivity.createIntent(this, message.chatId);
                // With request code 1000 and FLAG_ONE_SHOT, this PendingIntent can be used only
                // once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1000, intent, PendingIntent.FLAG_ONE_SHOT);
                notification.setContentIntent(pendingIntent);
                // The number of chats with unread messages picks the layout. Exactly one gives a
                // single-chat view; any other count lists lines labelled by chat name.
                RealmResults<Chat> unread = realm.where(Chat.class).equalTo("status", 1).greaterThan("unread", 0).findAll();
                if (unread.size() == 1) {
                    try {
                        // Loading the sender's picture is best effort; any failure leaves the
                        // notification without a large icon.
                        NotificationHelper.setLargeIconFromUrl(this, notification, chat.getPeer().getProfileUrl(),
                                chat.getPeer().getDisplayName(),
                                chat.getPeer().getColor());
                    } catch (Exception e) {
                    }

                    // More than one unread message in this chat shows up to ten of them as inbox
                    // lines.
                    if (chat.getUnread() > 1) {
                        // display messages
                        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                        inboxStyle.setBigContentTitle(chat.getName());
                        // These are this chat's status-2 messages with no read date, newest first.
                        RealmResults<Message> messages = realm.where(Message.class).equalTo("chatId", message.chatId).equalTo("status", 2)
                                .isNull("read").findAllSorted("updated", Sort.DESCENDING);
                        int messageCount = messages.size();
                        int showCount = Math.min(10, messages.size());
                        for (int i = 0; i < showCount; i++) {
                            Message msg = messages.get(i);
                            inboxStyle.addLine(msg.visibleMessage(getResources(), true));
                        }
                        // The summary counts all matching messages, not just the lines shown. For
                        // example, 14 unread messages give ten lines and a summary built from 14.
                        String summary = getResources().getQuantityString(R.plurals.new_messages, messageCount, messageCount);
                        notification.setContentText(summary);
                        inboxStyle.setSummaryText(summary);
                        notification.setStyle(inboxStyle);
                    } else {
                        // A single unread message shows its full preview text.
                        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();

                        bigText.bigText(text);
                        notification.setContentText(text);
                        notification.setStyle(bigText);
                    }

                } else {
                    // display user names
                    Map<Long, Chat> map = new HashMap<>(unread.size());
                    // Each unread chat is mapped by ID so the message lines below can be labelled
                    // with their chat's name.
                    for (Chat unreadChat : unread) {
                        map.put(unreadChat.getId(), unreadChat);
                    }

                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    inboxStyle.setBigContentTitle(getString(R.string.app_name));
                    // This takes unread messages not sent by the current user, newest first. Only
                    // the top ten are examined, and lines whose chat is not in the map are
                    // skipped, so fewer than ten may appear.
                    RealmResults<Message> results = realm.where(Message.class).notEqualTo("userId", dataManager.getUserId()).isNull("read").findAllSorted("updated", Sort
                            .DESCENDING);

                    int showCount = Math.min(10, results.size());
                    for (int i = 0; i < showCount; i++) {
                        Message msg = results.get(i);
                        Chat unreadChat = map.get(msg.getChatId());
                        if (unreadChat != null) {
                            inboxStyle.addLine(unreadChat.getName() + ": " + msg.visibleMessage(getResources(), true));
                        }
                    }
                    // Example: 5 unread messages across 2 chats pick the plural forms for 5 and 2,
                    // which are then joined by the display-order string.
                    String countStr = getResources().getQuantityString(R.plurals.new_messages, totalUnread, totalUnread);
                    String chatCountStr = getResources().getQuantityString(R.plurals.from_chats, unread.size(), unread.size());
                    String summary = getString(R.string.noti_message_people_display_order, countStr, chatCountStr);
                    inboxStyle.setSummaryText(summary);
                    notification.setContentText(summary);
                    notification.setStyle(inboxStyle);
                }

                // Lights are always on; sound and vibration are OR'ed in from the user's settings.
                int defaults = NotificationCompat.DEFAULT_LIGHTS;
                if (AppPrefs.isSoundEnabled(this)) {
                    defaults |= NotificationCompat.DEFAULT_SOUND;
                }
                if (AppPrefs.isVibrationEnabled(this)) {
                    defaults |= NotificationCompat.DEFAULT_VIBRATE;
                }
                notification.setDefaults(defaults);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                // Every message notification uses ID 1, so each new one replaces the previous one
                // instead of stacking.
                notificationManager.notify(1, notification.build());
                App.get(this).setLastHeartbeat(message.chatId);
            }

        } catch (Exception e) {
            Timber.e(e, "Failed to persist a incoming message");
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }

        } finally {
            // Because this is in finally, a pipe message is acknowledged even when it was skipped
            // or failed to store. The Realm is closed afterwards.
            if (ack) {
                sendAck(message.uuid);
            }
            if (realm != null) {
                realm.close();
            }
        }
    }

    private void sendAck(String uuid) {
        // The ack runs on its own thread, so this service does not wait on the network call.
        new Thread(MessageHandlerTask.create(uuid)).start();
    }

    static void sendDeviceMessage(String uuid) {
        try {
            // Any error while sending the receipt is ignored.
            ChannelManager.runWithBlockingStub(MessageHandlerAction.create(uuid));
        } catch (Exception e) {
        }
    }

    static void sendRequest(String uuid, AuthorizedRancamStub stub) {
        // The uuid is sent to the server's received call, carried in DeviceRequest's value field,
        // on the stub the caller supplies.
        DeviceRequest request = new DeviceRequest();
        request.value = uuid;
        stub.received(request);
    }


    private void cleanupChat(long chatId) {
        // The lookup result is cast to Boolean; only true starts ChatCleaner for this chat.
        boolean delete = (Boolean) RealmUtils.executeWithResult(ChatLookupFunc.create(chatId));
        if (delete) {
            ChatCleaner.startWithChatId(this, chatId);
        }
    }

    static Boolean markChatDeleted(long chatId, Realm
            realm) {
        // Only a chat with status 1 is re-marked as to be deleted. The return value says whether
        // one was found, so a chat that is already marked returns false.
        Chat chat = realm.where(Chat.class).equalTo("id", chatId).equalTo("status", 1).findFirst();
        if (chat != null) {
            chat.setStatus(Chat.STATUS_TO_BE_DELETED);
            return true;
        } else {
            return false;
        }
    }

    public static void startPipe(Context context, byte[] byteArray) {
        Intent incomingIntent = new Intent(context, MessageHandler.class);
        incomingIntent.putExtra(pipeExtraKey, byteArray);
        // The wake lock is acquired before startService so the device stays awake until
        // onHandleIntent releases it.
        acquireWakeLock(context.getApplicationContext()).acquire();
        context.startService(incomingIntent);
    }

    public static void startGcm(Context context, Bundle data) {
        // The caller's Bundle loses its "type" entry before it is put into the intent.
        data.remove("type");
        Intent incomingIntent = new Intent(context, MessageHandler.class);
        incomingIntent.putExtra(gcmExtraKey, data);
        acquireWakeLock(context.getApplicationContext()).acquire();
        context.startService(incomingIntent);
    }

}
