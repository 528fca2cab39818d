/*
 * Receives server notifications, either as protobuf bytes from the streaming pipe or as a push
 * bundle, stores them in Realm and may post one summary system notification. The static start
 * methods acquire a wake lock and start the service. onHandleIntent injects dependencies, skips
 * all work when logged out, decodes the extra into a NotificationMessage and releases the wake
 * lock whatever happens. handleNotification applies per-type rules inside one Realm transaction:
 * negative types delete, friend types update or remove a Friend, and other messages are saved only
 * when new or changed. A saved message may then rebuild the notification from every unread stored
 * row, posted under a fixed id so it replaces the previous one.
 */
package io.galmevo.apps.dating.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;
import android.text.Spanned;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import timber.log.Timber;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.BundleParser;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.realm.Friend;
import io.galmevo.apps.dating.data.model.realm.Notification;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.NotificationHelper;
import io.galmevo.apps.dating.util.NumberParser;
import io.galmevo.apps.dating.util.RealmUtils;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import com.server.api.proto.model.nano.NotificationMessage;

import java.util.Date;

import javax.inject.Inject;

public class NotificationHandler extends WakefulIntentService {

  /**
   * Intent extra keys: the pipe extra holds raw protobuf bytes of a NotificationMessage, the gcm
   * extra holds a push Bundle that BundleParser converts.
   */
  private static String pipeExtraKey = "pipe";
  private static String gcmExtraKey = "gcm";

  @Inject SessionManager component;

  public NotificationHandler() {
    super(NotificationHandler.class.getSimpleName());
    // Asks for the intent to be delivered again if the process dies before handling finishes, so a
    // notification taken off the stream is not lost.
    setIntentRedelivery(true);
  }

  @Override protected void onHandleIntent(Intent intent) {
    try {
      // Injection runs on every intent, before component is read on the next line.
      App.get(this).getComponent().inject(this);
      if (component.isLoggedOut()) {
        return;
      }
      if (intent != null) {
        handleIntent(intent);
      }
    } catch (Exception e) {
      Timber.e(e, "Failed to handle intent=" + intent);
    } finally {
      // Releases, if held, the lock returned by acquireWakeLock, the same call the start methods
      // use before startService, so the device can sleep once handling ends, including after the
      // logged-out return or a caught exception.
      PowerManager.WakeLock lock = acquireWakeLock(this.getApplicationContext());
      if (lock.isHeld()) {
        try {
          lock.release();
        } catch (Exception e) {
          Timber.e(e, "Exception when releasing wakelock");
        }
      }
    }
  }

  ////////////////////////////////////////////////////////////////////////////////

  private void handleIntent(Intent intent) throws InvalidProtocolBufferNanoException {
    // The pipe extra is checked first, so if an intent carried both extras the bundle would be
    // ignored.
    if (intent.hasExtra(pipeExtraKey)) {
      // parseFrom throws on malformed bytes; onHandleIntent catches and logs it, and nothing is
      // stored.
      handleNotification(NotificationMessage.parseFrom(intent.getByteArrayExtra(pipeExtraKey)));
    } else if (intent.hasExtra(gcmExtraKey)) {
      NotificationMessage message = BundleParser.parseNotification(intent.getBundleExtra(gcmExtraKey));
      // A bundle that BundleParser cannot turn into a message is dropped without logging.
      if (message != null){
        handleNotification(message);
      }
    }
  }

  /**
   * Persist message and handle notification
   *
   * @param message NotificationMessage
   */
  private void handleNotification(NotificationMessage message) {
    Realm realm = null;
    // Drops messages whose userId equals the logged-in user, except userId 1: with a current user
    // id of 42, a message from 42 returns here, while a message from 1 always goes on.
    if (message.userId != 1 && message.userId == component.getUserId()) {
      return;
    }
    try {
      realm = Realm.getDefaultInstance();
      // Read outside any transaction, so a blocked sender returns before anything is written.
      if (RealmUtils.isUserBlocked(realm, message.userId)) { // without transaction
        return;
      }
      realm.beginTransaction();
      // Negative types are removals: the stored notification with the same id is deleted and the
      // change committed at once.
      if (message.type < 0) {
        Notification notification = realm.where(Notification.class)
            .equalTo("id", message.id)
            .findFirst();
        if (notification != null) {
          notification.deleteFromRealm();
        }
        realm.commitTransaction();
        return;
      } else if (message.type == 500) { // skip if already a friend or already stored
        Friend founded = realm.where(Friend.class)
            .equalTo("id", message.userId)
            .findFirst();
        if (founded != null) { // already added
          return;
        } else if (realm.where(Notification.class).equalTo("id", message.id).count() > 0){
          return;
        }
      } else if (message.type == 501) { // update accepted time of friend
        Friend friend = realm.where(Friend.class).equalTo("id", message.userId).findFirst();
        if (friend != null) {
          friend.setAccepted(new Date(message.created));
        } else {
          return;
        }
      } else if (message.type == 502) { // remove friend and its notification
        // The commit happens only when a friend was found; with no friend the return leaves
        // nothing to commit.
        Friend friend = realm.where(Friend.class).equalTo("id", message.userId).findFirst();
        if (friend != null) {
          friend.deleteFromRealm();
          Notification notification = realm.where(Notification.class).equalTo("id", message.id).findFirst();
          if (notification != null) {
            notification.deleteFromRealm();
          }
          realm.commitTransaction();
        }
        return;
      } else if (message.type == 902) { // validate version
        // The content must parse to a number of at least 0, and an upgrade row with the same
        // content must not exist: content "7" with a stored upgrade row holding "7" returns here,
        // while "8" is stored.
        Integer version = NumberParser.parseInt(message.content);
        if (version == null || version <= -1
            || realm.where(Notification.class)
            .equalTo("id", "upgrade")
            .equalTo("content", message.content)
            .count() > 0) {
          return;
        }
      }

      Notification notification = realm.where(Notification.class)
          .equalTo("id", message.id)
          .findFirst();
      // A stored row with the same id and the same created time counts as a duplicate; only a new
      // id or a different timestamp causes a write.
      if (notification == null || message.created != notification.getCreated().getTime() || !message.id.equals(notification.getId())) {
        notification = new Notification(message);
        // State 1 keeps the row out of the state 0 query below, so it never appears in the
        // displayed list.
        if (App.get(this).isChatNotifying()) { // do not notify
          notification.setState(1);
        }
        // Any earlier change in this transaction, such as the accepted time from type 501, is
        // committed together with this row.
        realm.copyToRealmOrUpdate(notification);
        realm.commitTransaction();

        boolean shouldNotify = AppPrefs.isNotificationEnabled(this);
        // Types 900, 901 and 902 are always shown; other types only when notifications are enabled
        // in settings and chat notifying is off.
        if (message.type == 901 || message.type == 900 || message.type == 902 || (shouldNotify && !App.get(this).isChatNotifying())) {
          // always update displayed notifications
          RealmResults<Notification> result = realm.where(Notification.class)
              .isNull("deleted")
              .equalTo("state", 0)
              .findAllSorted("created", Sort.DESCENDING);
          // result holds unread rows (state 0, not deleted), newest first, and includes the row
          // just committed unless it was given state 1.
          int size = result.size();
          NotificationCompat.Builder builder = NotificationHelper.newNotificationBuilder(this, R.string.app_name);
          // One unread row gets a single big-text notification; several get an inbox list.
          if (size <= 1) {
            Spanned spanned = Html.fromHtml(NotificationHelper.getNotificationMessage(this, notification));
            builder.setContentTitle(getString(R.string.app_name))
                .setContentText(spanned)
                .setContentIntent(NotificationHelper.getNotificationPendingIntent(this, notification))
                .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(spanned))
                .setGroup("notifications")
                .setNumber(size);
          } else {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(getString(R.string.app_name));
            // At most 10 lines are listed, while the summary counts all rows: with 14 unread rows
            // the inbox shows the 10 newest and the plural text is built for 14.
            for (int i = 0, n = Math.min(10, result.size()); i < n; i++) {
              inboxStyle.addLine(Html.fromHtml(NotificationHelper.getNotificationMessage(this, result.get(i))).toString());
            }
            String summaryText = getResources().getQuantityString(R.plurals.new_notifications, result.size(), result.size());
            inboxStyle.setSummaryText(summaryText);
            builder.setContentTitle(getString(R.string.app_name))
                .setContentIntent(NotificationHelper.getNotificationPendingIntent(this, notification))
                .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setGroup("notifications")
                .setTicker(summaryText)
                .setContentText(summaryText)
                .setStyle(inboxStyle);
          }
          int defaults = NotificationCompat.DEFAULT_LIGHTS;
          if (AppPrefs.isSoundEnabled(this)) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
          }
          // Type 802 vibrates even when vibration is switched off in settings.
          if (AppPrefs.isVibrationEnabled(this) || message.type == 802) { // force vibrate
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
          }
          builder.setDefaults(defaults)
              .setLights(Color.GREEN, 1000, 1000);

          NotificationManagerCompat manager = NotificationManagerCompat.from(this);
          // The fixed id 4 makes each post replace the previous one, so only one summary is
          // visible at a time.
          manager.notify(4, builder.build());

          App.get(this).setSummaryNotificationId(message.id);
        }
      }
    } catch (Exception e) {
      // Any exception rolls back the open transaction and ends handling without logging or
      // rethrowing.
      if (realm != null && realm.isInTransaction()) {
        realm.cancelTransaction();
      }
    } finally {
      // Cancels what the early returns left open, then always closes the Realm instance this
      // method opened.
      if (realm != null && realm.isInTransaction()) {
        realm.cancelTransaction();
      }
      if (realm != null) {
        realm.close();
      }
    }
  }

  ////////////////////////////////////////////////////////////////////////////////

  public static void startWithBytes(Context context, byte[] bytes) {
    // Acquires the wake lock before startService so the device stays awake until onHandleIntent
    // releases it.
    Intent intent = new Intent(context, NotificationHandler.class);
    intent.putExtra(pipeExtraKey, bytes);

    // Start the service, keeping the device awake
    WakefulIntentService.acquireWakeLock(context.getApplicationContext()).acquire();
    context.startService(intent);
  }

  public static void startWithBundle(Context context, Bundle bundle) {
    // Removes the "type" key from the caller's own bundle before it is attached to the intent.
    bundle.remove("type");
    Intent intent = new Intent(context, NotificationHandler.class);
    intent.putExtra(gcmExtraKey, bundle);

    WakefulIntentService.acquireWakeLock(context.getApplicationContext()).acquire();
    context.startService(intent);
  }
}
