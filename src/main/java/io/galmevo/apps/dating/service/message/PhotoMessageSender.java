/*
 * Uploads a photo message in the background. sendPhoto starts the service with a chat id, a
 * message uuid and an image Uri. onHandleIntent resolves the Uri and builds an image request body
 * using a temp file in the cache directory. It then asks the server through sendPhotoMessage for
 * an upload URL, carried in the response payload, and posts the image there as multipart form data
 * with OkHttp. Progress goes out on EventBus as TimedNamedScore events. On success, the temp file
 * is copied into the chat cache and the Realm message gets status 1 with the uploaded URL. Every
 * caught failure sets the message to status -1, and a gRPC NOT_FOUND also flags the chat and
 * starts ChatCleaner.
 */
package io.galmevo.apps.dating.service.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.app.net.rpc.chat.proto.MessageResponse;
import com.app.net.rpc.chat.proto.PhotoMessageRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;

import timber.log.Timber;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.galmevo.apps.dating.data.event.TimedNamedScore;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.util.FileUtils;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.http.ProgressRequestBody;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import io.galmevo.apps.dating.util.http.ImageRequestBody;

public class PhotoMessageSender extends IntentService {
    private static final String EXTRA_CHAT_ID = "c.id";
    private static final String EXTRA_UUID = "u.id";
    private static final String EXTRA_RESIZE = "resize";

    public PhotoMessageSender() {
        super(PhotoMessageSender.class.getSimpleName());
    }

    /**
     * The Uri travels as the intent's data, not as an extra.
     */
    public static void sendPhoto(Context context, long chatId, String uuid, Uri data) {
        Intent intent = new Intent(context, PhotoMessageSender.class);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_UUID, uuid);
        intent.setData(data);
        context.startService(intent);
    }

    private static MessageResponse requestUpload(PhotoMessageRequest messageRequest, AuthorizedRancamStub stub) {
        return stub.sendPhotoMessage(messageRequest);
    }

    /**
     * Only the chat id, the request uuid and the percent reach the event. written and total are
     * accepted just to fit the progress callback.
     */
    static void postProgress(long chatId, PhotoMessageRequest messageRequest, long written, long total, float percent) {
        TimedNamedScore pp = new TimedNamedScore(chatId, messageRequest.uuid, percent);
        EventBus.getDefault().post(pp);
    }

    /**
     * Runs in a Realm transaction. If no message matches the uuid, the chat is left untouched as
     * well. Otherwise the message takes the server time and URL, and its metadata holds the cached
     * file's absolute path as default-charset bytes. The chat timestamp is also moved to the
     * server time.
     */
    static void markMessageUploaded(String uuid, Date timestamp, String imageUrl, File localFile, long chatId, Realm realm) {
        Message msg = Message.findByUuid(realm, uuid);
        if (msg != null) {
            msg.setUpdated(timestamp);
            msg.setContent(imageUrl);
            msg.setStatus(1);
            msg.setMetadata(localFile.getAbsolutePath().getBytes());
            msg.setDisplayTime(true);
            Chat.updateTimeStamp(realm, msg.getUserId(), chatId, timestamp);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The default of -1 makes a missing chat id fail the c < 0 check below.
        long c = intent.getLongExtra(EXTRA_CHAT_ID, -1);
        String uuid = intent.getStringExtra(EXTRA_UUID);
        Uri uri = intent.getData();
        boolean reSizeImage = intent.getBooleanExtra(EXTRA_RESIZE, false);
        if (c < 0 || TextUtils.isEmpty(uuid) || uri == null) {
            return;
        }

        try {
            // resolveUri yields a File, an InputStream or null. Any other type leaves requestBody
            // null, which also fails the message.
            Object obj = FileUtils.resolveUri(this, getContentResolver(), uri);
            if (obj == null) {
                notifyFailure(uuid);
                return;
            }
            RequestBody requestBody = null;
            // decode only the image bounds
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // With inJustDecodeBounds set, BitmapFactory fills only the size fields of opt and
            // allocates no pixels.
            opt.inJustDecodeBounds = true;
            // Every upload reuses this one fixed temp name. Because IntentService handles one
            // intent at a time, runs do not overlap on it.
            File sendingFile = new File(getCacheDir(), "sending.tmp");
            if (obj instanceof File) {
                requestBody = ImageRequestBody.create(this, sendingFile, opt, ((File) obj));
            } else if (obj instanceof InputStream) {
                // A second stream is opened on the Uri just for the bounds decode, because
                // decoding consumes the stream. The stream returned by resolveUri is the one
                // handed to the request body.
                InputStream in = getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, opt);
                Util.closeQuietly(in);
                requestBody = ImageRequestBody.create(this, sendingFile, opt, (InputStream) obj);
            }

            if (requestBody == null) {
                notifyFailure(uuid);
                return;
            }

            PhotoMessageRequest request = new PhotoMessageRequest();
            request.chatId = c;
            request.uuid = uuid;

            // Blocking gRPC call. Its payload bytes are decoded with the platform default charset
            // to give the upload URL, and its timestamp later becomes the message time.
            MessageResponse mr = ChannelManager.withBlockingStub(stub -> requestUpload(request, stub));

            String uploadUrl = new String(mr.payload);

            // The form field and the file name are both "image". ProgressRequestBody wraps the
            // image body and forwards each progress callback to postProgress with this chat and
            // uuid.
            RequestBody sendingBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("image", "image", new ProgressRequestBody(requestBody, ((written, total, progress) -> postProgress(c, request, written, total, progress))))
                    .build();
            Request req = new Request.Builder()
                    .url(uploadUrl)
                    .post(sendingBody)
                    .build();
            // A new OkHttpClient is created for each upload, and execute blocks the worker thread
            // until the response arrives.
            Response response = new OkHttpClient().newCall(req).execute();
            // On a non-2xx response, the body is closed before the message is marked failed.
            if (!response.isSuccessful()) {
                Timber.d("upload failed status=%d message=%s", response.code(), response.message());
                Util.closeQuietly(response.body());
                notifyFailure(uuid);
                return;
            }

            // The response text is the final image URL. It names the chat cache file and becomes
            // the message content.
            String uploadedUrl = response.body().string();
            File cached = ChatActivity.chatCacheFile(this, uploadedUrl);
            FileUtils.copyFile(sendingFile, ChatActivity.chatCacheFile(this, uploadedUrl));
            // The temp file is removed only after its bytes have been copied into the cache file.
            FileUtils.deleteFile(sendingFile);
            Timber.d("uploadedUrl=%s", uploadedUrl);
            RealmUtils.executeTransaction(realm -> markMessageUploaded(uuid, new Date(mr.timestamp), uploadedUrl, cached, c, realm));

            if (reSizeImage) {
                Timber.d("resize this picture");
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to sent a photo message chatId=%d", c);

            // Only a gRPC NOT_FOUND flags the chat and starts ChatCleaner. Every caught failure,
            // including this one, still ends in notifyFailure.
            if (e instanceof StatusRuntimeException) {
                StatusRuntimeException rpcE = (StatusRuntimeException) e;
                if (rpcE.getStatus().getCode() == Status.Code.NOT_FOUND) {
                    RealmUtils.executeTransaction(realm -> markChatFailed(c, realm));
                    ChatCleaner.startWithChatId(this, c);
                }
            }
            notifyFailure(uuid);
        }
    }

    /**
     * Only a chat with this id whose type field is 1 is set to STATUS_TO_BE_DELETED. A chat of any
     * other type is left as it is.
     */
    private static void markChatFailed(long c, Realm realm) {
        Chat chat = realm.where(Chat.class)
                .equalTo("id", Long.valueOf(c))
                .equalTo("type", Integer.valueOf(1))
                .findFirst();
        if (chat != null) {
            chat.setStatus(Chat.STATUS_TO_BE_DELETED);
        }
    }

    private void notifyFailure(String uuid) {
        // Runs markMessageFailed in its own RealmUtils transaction.
        RealmUtils.executeTransaction(realm -> markMessageFailed(uuid, realm));
    }

    /**
     * Status -1 marks a failure, as opposed to the 1 set by markMessageUploaded. An unknown uuid
     * changes nothing.
     */
    private static void markMessageFailed(String uuid, Realm realm) {
        Message msg = realm.where(Message.class).equalTo("uuid", uuid).findFirst();
        if (msg != null) {
            msg.setStatus(-1);
        }
    }
}
