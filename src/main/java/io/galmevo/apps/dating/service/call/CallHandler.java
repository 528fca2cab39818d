/*
 * Receives call messages either as protobuf bytes from a pipeline or as a GCM bundle, and sorts
 * each into a new incoming call, a delayed push to ignore, or a disconnect. The static starters
 * acquire a wake lock before starting the service, and onHandleIntent releases it in its finally
 * block. handleCall derives flags from the message and runs processCall inside a Realm
 * transaction, which writes the call message and chat updates and then starts the matching
 * CallService flow.
 */
package io.galmevo.apps.dating.service.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.backend.api.proto.call.model.CallMessage;
import com.renrorix.rtc.convert.RtcTypeConverter;

import timber.log.Timber;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.BundleParser;
import io.galmevo.apps.dating.data.model.option.PresenceFlags;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.service.WakefulIntentService;
import io.galmevo.apps.dating.util.RealmUtils;
import io.realm.Realm;

import java.util.Date;

public class CallHandler extends WakefulIntentService {
    /**
     * The pipe extra holds raw CallMessage bytes and the gcm extra holds a Bundle; handleIntent
     * checks pipe first, so an intent carrying both is read as a pipeline message.
     */
    private static String pipeExtraKey = "pipe";
    private static String gcmExtraKey = "gcm";

    public CallHandler() {
        super(CallHandler.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent == null) {
                return;
            }
            handleIntent(intent);
        } catch (Exception e) {
            Timber.e(e, "Failed to handle intent=" + intent);
        } finally {
            PowerManager.WakeLock lock = acquireWakeLock(getApplicationContext());
            // The finally block runs even for a null intent or a failure; release is skipped when
            // the lock is not held, and a failing release is only logged.
            if (lock.isHeld()) {
                try {
                    lock.release();
                } catch (Exception e) {
                    Timber.e(e, "Exception when releasing wakelock");
                }
            }
        }
    }

    private void handleIntent(Intent intent) throws InvalidProtocolBufferNanoException {
        if (intent.hasExtra(pipeExtraKey)) {
            // Malformed bytes throw InvalidProtocolBufferNanoException, which onHandleIntent
            // catches and logs.
            CallMessage call = CallMessage.parseFrom(intent.getByteArrayExtra(pipeExtraKey));
            Timber.d("handleIntent from pipeline call id=%s status=%d",
                    call.id, call.status);
            handleCall(call, false);
        } else if (intent.hasExtra(gcmExtraKey)) {
            CallMessage call = BundleParser.parseCallSession(intent.getBundleExtra(gcmExtraKey));
            // A bundle that parses to null is dropped without logging.
            if (call != null) {
                Timber.d("handleIntent from GCM call id=%s status=%d ",
                        call.id, call.status);
                handleCall(call, true);
            }
        }
    }

    public void handleCall(CallMessage call, boolean fromGcm) {
        try {
            boolean hasDuration = call.duration > 0;
            boolean initiatingCall = call.parameters != null;
            // delay is the message age in milliseconds: a timestamp 10 s old gives 10000, under
            // 30000, so with parameters present the call counts as new; one 45 s old does not.
            long delay = System.currentTimeMillis() - call.timestamp;
            boolean newIncomingCall = delay < 30000 && initiatingCall;
            Timber.d("handleCall id=%s gcm=%s initiatingCall=%s newIncomingCall=%s",
                    call.id, fromGcm, initiatingCall, newIncomingCall);
            RealmUtils.executeTransaction(HandleCallTransaction.create(this,
                    call, newIncomingCall, hasDuration, fromGcm, initiatingCall));
        } catch (Exception e) {
            Timber.e(e, "Failed to handle a new call");
        }
    }

    final void processCall(CallMessage call,
                           boolean newIncomingCall,
                           boolean hasDuration,
                           boolean fromGcm,
                           boolean initiatingCall,
                           Realm realm) {
        // Calls from blocked users are only logged; nothing is written and no call flow starts.
        if (RealmUtils.isUserBlocked(realm, call.userId)) {
            Timber.d("Ignore Call id=%s", call.id);
        } else if (newIncomingCall) {
            Message existingMessage = realm.where(Message.class)
                    .equalTo("uuid", call.id)
                    .findFirst();
            // A message already stored under this call id means the call was handled before, so it
            // is neither written nor started again.
            if (existingMessage != null) {
                Timber.w("Call id=%s is already persisted", call.id);
            } else {
                // An away status turns the call into a missed call: its text uses the missed
                // string and it goes to the drop flow instead of ringing.
                boolean incomingCall = !PresenceFlags.isAway(App.get(this)
                        .dataManager.getUser().getStatus());
                String prefix = Message.collectCallPrefix(getResources(), hasDuration);
                String content = prefix + (incomingCall ? getString(R.string.calling) : getString(R.string.missed_call));
                Chat chat = Chat.createOrGet(realm, call.chatId, call.userId, call.timestamp, content);
                if (chat == null) {
                    Timber.e("Failed to get a chat");
                    return;
                }
                chat.setUpdated(new Date(call.timestamp));
                chat.setLastMessage(content);
                call.parameters.peer = RtcTypeConverter.toUserDto(chat.getPeer());
                if (hasDuration) {
                    call.parameters.peer.duration = call.duration;
                }
                Message message = Message.incomingCall(call);
                // Content is empty for a ringing call and "-1" for a missed one.
                message.setContent(incomingCall ? "" : String.valueOf(-1));
                message.setMetadata(null);
                // Read marking below uses the managed copy returned by copyToRealm, since changes
                // to the unmanaged message would not be stored.
                Message managedMessage = realm.copyToRealm(message);
                Chat.updateTimeStamp(realm, managedMessage.getUserId(), managedMessage.getChatId(), managedMessage.getUpdated());
                if (incomingCall) {
                    Timber.d("incomingCall callId=%s", call.id);
                    // Parameters are stored under the call id before the call starts; the
                    // disconnect branch removes them by the same id.
                    CallService.putIncomingParameters(call.id, call.parameters);
                    CallService.startIncomingCall(this, call.id, call.chatId, call.timestamp, hasDuration);
                } else {
                    // A missed call in the chat the user has open is marked read now; otherwise it
                    // stays unread and the chat's unread count rises by one.
                    if (App.get(this).getActiveChatId() == call.chatId) {
                        managedMessage.setRead(new Date());
                    } else {
                        managedMessage.setRead(null);
                        chat.setUnread(chat.getUnread() + 1);
                    }
                    Timber.d("dropCall callId=%s", call.id);
                    CallService.startDropCall(this, call.id);
                }
            }
        } else if (fromGcm && initiatingCall) {
            // Reached by a GCM push with parameters that is 30000 ms or older; it is ignored as
            // stale rather than treated as a disconnect.
            Timber.w("GCM got delayed! Ignore this call ");
        } else {
            Timber.d("callDisconnected callId=%s", call.id);
            // The disconnected flow starts only when removeIncomingParameters returns something
            // for this id, as after the incoming branch stored parameters.
            Object incomingParameters = CallService.removeIncomingParameters(call.id);
            if (incomingParameters != null) {
                CallService.startDisconnectedCall(this, call.id, call.timestamp, hasDuration);
            }
        }
    }

    public static void startWithPipe(Context context, byte[] bytes) {
        Intent intent = new Intent(context, CallHandler.class);
        intent.putExtra(pipeExtraKey, bytes);
        // Acquiring before startService keeps the device awake until onHandleIntent releases the
        // lock.
        acquireWakeLock(context.getApplicationContext()).acquire();
        context.startService(intent);
    }

    public static void startWithGcm(Context context, Bundle data) {
        // The type key is removed from the caller's own bundle before it is attached as the gcm
        // extra.
        data.remove("type");
        Intent intent = new Intent(context, CallHandler.class);
        intent.putExtra(gcmExtraKey, data);
        acquireWakeLock(context.getApplicationContext()).acquire();
        context.startService(intent);
    }
}
