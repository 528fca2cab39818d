/*
 * Removes chats marked with status -1. For each one it deletes the local messages and cache
 * folder, asks the server to delete the chat, then removes or re-marks the chat row. The work runs
 * inside a Realm transaction built by ChatCleanTransaction, which receives the chat ID from the
 * intent. Started with an ID, it handles that chat only. Started without one, it handles every
 * marked chat and also rewrites some message states.
 */
package io.galmevo.apps.dating.service.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;

import timber.log.Timber;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.util.FileUtils;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;

public class ChatCleaner extends IntentService {

    public ChatCleaner() {
        super(ChatCleaner.class.getSimpleName());
        // Redelivery makes the system restart the service with the same intent if the process dies
        // before onHandleIntent returns.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The start method puts no ID in the intent, so the extra falls back to -1, which
            // deleteChats treats as all marked chats.
            RealmUtils.executeTransaction(ChatCleanTransaction.create(this, intent.getLongExtra("chat" + ".id", -1)));
        }
    }

    void deleteChats(long chatId, Realm realm) {
        RealmQuery<Chat> query = realm.where(Chat.class).equalTo("status", -1);
        // Only a positive ID narrows the query; 0 or -1 match every chat with status -1.
        if (chatId > 0) {
            query.equalTo("id", chatId);
        }
        RealmResults<Chat> deletedChats = query.findAll();
        if (deletedChats.size() > 0) {
            for (Chat chat : deletedChats) {
                try {
                    Timber.d("deleting chatId=%d", chat.getId());
                    // Local messages are deleted before the server call. If that call then throws,
                    // the chat keeps status -1 and is picked up again on a later run, though its
                    // messages are already gone.
                    realm.where(Message.class).equalTo("chatId", chat.getId()).findAll().deleteAllFromRealm();
                    File cacheDir = ChatActivity.chatCacheDir(this, chat.getId());
                    if (cacheDir != null && cacheDir.exists()) {
                        FileUtils.deleteRecursively(cacheDir);
                    }

                    UserIdRequest request = new UserIdRequest();
                    request.userId = chat.getId();
                    ChannelManager.withBlockingStub(ChatCleanFunc.create(request));
                    // Chat ID 1 is removed entirely; every other chat stays as a row with the
                    // deleted status.
                    if (chat.getId() == 1) {
                        chat.deleteFromRealm();
                    } else {
                        chat.setStatus(Chat.STATUS_DELETED);
                    }

                } catch (Exception e) {
                    // A failure is logged and the loop moves on to the next chat.
                    Timber.e(e, "failed to delete chatId=%d", chat.getId());
                }
            }
        }
        // This step runs only for the -1 default. An explicit ID of 0 skips both the narrowing and
        // this step.
        if (chatId < 0) {
            for (Message message : realm.where(Message.class).equalTo("status", 0).findAll()) {
                message.setStatus(-1);
            }
            for (Message message : realm.where(Message.class).equalTo("type", 5).equalTo("content", String.valueOf(
                    0)).findAll()) {
                message.setContent(String.valueOf(-2));
            }
        }
    }


    /**
     * Sends the deleteChat RPC for the given user ID request on the supplied stub.
     */
    static EmptyResponse executeRequest(UserIdRequest req, AuthorizedRancamStub stub) {
        return stub.deleteChat(req);
    }

    public static void startWithChatId(Context context, long chatId) {
        Intent intent = new Intent(context, ChatCleaner.class);
        intent.putExtra("chat" + ".id", chatId);
        context.startService(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChatCleaner.class);
        context.startService(intent);
    }

}
