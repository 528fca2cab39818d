/*
 * Sends one text message in the background. sendMessage packs the recipient, type and text into an
 * Intent and starts the service. onHandleIntent checks them, injects the SessionManager, shows an
 * ongoing notification and makes a blocking startChat call through ChannelManager. On success,
 * saveSentMessage writes the chat, the message and the item remainder to Realm in one transaction,
 * and the notification turns into a tappable "sent" notice that is cancelled five seconds later.
 * On failure, the same notification id shows an error that getErrorMessage picks from the gRPC
 * status. IntentService handles these requests one at a time on its worker thread.
 */
package io.galmevo.apps.dating.service.message;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.app.net.rpc.chat.proto.ChatRequest;
import com.app.net.rpc.chat.proto.ChatResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;

import timber.log.Timber;
import io.grpc.Status;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.ResultActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.NotificationHelper;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;
import rx.Observable;
import rx.functions.Action1;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MessageSender extends IntentService {
    /**
     * Set by MessageSenderInjector through the component's inject call in onHandleIntent, so it is
     * null until that call has run.
     */
    SessionManager dataComponent;

    private static final String EXTRA_RECIPIENT = "rcpt";
    private static final String EXTRA_MESSAGE = "content";
    private static final String EXTRA_TYPE = "type";

    /**
     * The recipient is read back with getParcelableExtra, so User travels as a Parcelable extra.
     */
    public static void sendMessage(Context context, User rcpt, int msgType, String msg) {
        Intent intent = new Intent(context, MessageSender.class);
        intent.putExtra(EXTRA_TYPE, msgType);
        intent.putExtra(EXTRA_RECIPIENT, rcpt);
        intent.putExtra(EXTRA_MESSAGE, msg);
        context.startService(intent);
    }

    /**
     * Runs inside the Realm transaction opened by onHandleIntent. It looks up the managed
     * recipient, and the chat by the server's chatId. A missing chat is created with that
     * recipient, the timestamp and the text; an existing chat has its time and last message
     * updated. Either way the chat ends up as TYPE_NORMAL. The date header is added before the
     * message is stored, and the Item whose item field is 1 takes the remainder the server
     * returned.
     */
    private void saveSentMessage(User rcpt, ChatResponse response, String message, Realm realm) {
        User rcptUser = realm.where(User.class).equalTo("id", Long.valueOf(rcpt.getId())).findFirst();
        Chat chat = realm.where(Chat.class).equalTo("id", Long.valueOf(response.chatId)).findFirst();
        if (chat == null) {
            Chat newChat = realm.copyToRealm(new Chat(response.chatId, rcptUser, response.timestamp, message));
            newChat.setType(Chat.TYPE_NORMAL);
        } else {
            chat.setType(Chat.TYPE_NORMAL);
            chat.setUpdated(new Date(response.timestamp));
            chat.setLastMessage(message);
        }

        Chat.addDateHeader(realm, response.chatId);

        // The stored message uses the server's uuid and timestamp, not the uuid generated for the
        // request.
        Message msg = Message.sentMessage(response.uuid, response.chatId, response.timestamp, dataComponent.getUserId(), 0, 1, message, null);
        realm.copyToRealm(msg);

        Item item = realm.where(Item.class).equalTo("item", Integer.valueOf(1)).findFirst();
        if (item != null) {
            item.setRemainder(response.remainder);
        }
    }

    public MessageSender() {
        super(MessageSender.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // With no recipient extra there is nothing to send. The outer catch logs anything
            // thrown below, so no exception leaves this method.
            if (intent == null || intent.hasExtra(EXTRA_RECIPIENT) == false) {
                return;
            }

            User rcpt = intent.getParcelableExtra(EXTRA_RECIPIENT);
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            // The type falls back to 1 when the extra is absent.
            int type = intent.getIntExtra(EXTRA_TYPE, 1);

            if (rcpt.getId() <= 0 || TextUtils.isEmpty(message)) {
                return;
            }

            // injecting dependencies
            App.get(this).getComponent().inject(this);

            // This check must follow injection, because dataComponent is only set by the inject
            // call.
            if (dataComponent.isLoggedOut()) {
                return;
            }

            // Dividing milliseconds by 100000 gives an id that changes once every 100 seconds. For
            // example, 1,500,000,000,000 ms becomes 15,000,000.
            int notificationId = (int) (System.currentTimeMillis() / 100000);

            // showing sending message notification
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            int nid = R.string.sending_new_message;
            NotificationCompat.Builder builder = NotificationHelper.newNotificationBuilder(this, nid)
                    .setContentText(message)
                    .setOngoing(true);
            // Later notify calls reuse notificationId, so they replace this ongoing notification
            // instead of adding another one.
            notificationManager.notify(notificationId, builder.build());

            ChatRequest request = new ChatRequest();
            request.type = type;
            request.uuid = UUID.randomUUID().toString();
            request.recipientId = rcpt.getId();
            request.text = message;

            try {
                // Blocks this worker thread until the RPC returns. An exception from the call goes
                // to the inner catch.
                ChatResponse response = ChannelManager.withBlockingStub(stub -> sendRequest(request, stub));

                // A null response ends handling here, without touching Realm or the notification.
                if (response == null) {
                    return;
                }

                RealmUtils.executeTransaction(realm -> saveSentMessage(rcpt, response, message, realm));

                // all good, creating notification
                Intent newIntent = ResultActivity.createIntent(this);
                newIntent.setAction("msg");
                newIntent.putExtra("c.id", response.chatId);
                int requestCode = 1000;
                // A tap opens ChatActivity for the returned chat. FLAG_ONE_SHOT lets this
                // PendingIntent fire only once, and the request code is fixed at 1000.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, ChatActivity.createIntent(this, response.chatId), PendingIntent.FLAG_ONE_SHOT);
                builder.setContentTitle(getString(R.string.message_new_sent))
                        .setOngoing(false)
                        .setContentIntent(pendingIntent);
                notificationManager.notify(notificationId, builder.build());

                // auto remove notification
                Action1<Long> notificationCanceller = ignore -> cancelNotification(notificationManager, notificationId, ignore);
                // The Rx timer emits once after five seconds, and its subscriber cancels this
                // notification id. The emitted value is ignored.
                Observable.timer(5L, TimeUnit.SECONDS)
                        .subscribe(notificationCanceller);

                // The last message is recorded and the event logged only after the Realm save has
                // returned.
                AppPrefs.setLastMessage(this, message);
                Answers.getInstance().logCustom(new CustomEvent("Send Message"));
            } catch (Exception e) {
                Timber.e(e, "Failed to send a message");

                // ErrorMessages turns the exception into text and is given getErrorMessage as the
                // callback that maps a gRPC Status to text.
                String errorMessage = ErrorMessages.getErrorMessage(this, e, status -> getErrorMessage(rcpt, status));
                notificationManager.notify(notificationId,
                        builder
                                .setContentTitle(getString(R.string.message_sent_failed))
                                .setOngoing(false)
                                .setContentText(errorMessage)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(errorMessage))
                                .build());
            }
        } catch (Exception ignore) {
            // Catches failures before or around the RPC block, such as a null recipient or a
            // failed injection, and only logs them.
            Timber.e(ignore, "Failed to handle a message send request");
        }
    }

    /**
     * The ignored Long parameter exists only to match the timer's Action1<Long> signature.
     */
    static void cancelNotification(NotificationManagerCompat notificationManager, int notificationId, Long ignore) {
        notificationManager.cancel(notificationId);
    }

    /**
     * RESOURCE_EXHAUSTED zeroes the stored Item remainder in its own transaction and returns the
     * "not enough" text. FAILED_PRECONDITION formats the restriction string with the recipient's
     * display name and rate. Any other code gives the generic error.
     */
    final String getErrorMessage(User rcpt, Status s) {
        String errorMessage;
        if (s.getCode() == Status.Code.RESOURCE_EXHAUSTED) {
            RealmUtils.executeTransaction(realm -> clearItemRemainder(realm));
            errorMessage = getString(R.string.not_enough_message_sent_failed);
        } else if (s.getCode() == Status.Code.FAILED_PRECONDITION) {
            errorMessage = getString(R.string.chat_restricted, rcpt.getDisplayName(), rcpt.getRate());
        } else {
            errorMessage = getString(R.string.error_unknown);
        }
        return errorMessage;
    }

    /**
     * Static helper so that the ChannelManager lambda can issue startChat on whichever stub it is
     * handed.
     */
    static ChatResponse sendRequest(ChatRequest chatRequest, AuthorizedRancamStub stub) {
        return stub.startChat(chatRequest);
    }

    /**
     * Uses the same Item lookup as saveSentMessage, where the item field is 1. If no such item
     * exists, nothing happens.
     */
    static void clearItemRemainder(Realm realm) {
        Item item = realm.where(Item.class).equalTo("item", Integer.valueOf(1)).findFirst();
        if (item != null) {
            item.setRemainder(0);
        }
    }
}
