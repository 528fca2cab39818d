/*
 * Shows the stored notifications and handles actions on them. onCreate opens a Realm instance,
 * wires the adapter and subscribes to an async query of undeleted notifications, newest first.
 * Results that pass the isLoaded filter go to NotificationsLoadAction on the main thread. Taps,
 * long presses and dialog buttons come back through helper classes such as
 * DeleteNotificationClickListener, which call package-private methods here; writes run as Realm
 * transactions built around the *InRealm methods. The realm, the query subscription and the latest
 * async transaction are shared by these paths and released in onDestroy.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.net.rpc.user.proto.FriendResponse;
import com.app.net.rpc.call.proto.ReviewRequest;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.BuildConfig;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.ReadStatusLoader;
import io.galmevo.apps.dating.data.model.realm.Friend;
import io.galmevo.apps.dating.data.model.realm.Notification;
import io.galmevo.apps.dating.service.WriteReviewIntentService;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.dialog.ConfirmCallback;
import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import io.galmevo.apps.dating.ui.dialog.RatePrivateCallDialogFragment;
import io.galmevo.apps.dating.ui.exchange.ExchangeActivity;
import io.galmevo.apps.dating.ui.main.profile.CallReviewsActivity;
import io.galmevo.apps.dating.ui.main.profile.UserProfileActivity;
import io.galmevo.apps.dating.ui.store.StoreActivity;
import io.galmevo.apps.dating.util.ChatUtil;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.NotificationHelper;
import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.Sort;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import timber.log.Timber;

public class NotificationsActivity extends BaseActivity implements ConfirmCallback, NotificationActionListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.list)
    RecyclerView list;

    @Bind(R.id.progress_holder)
    FrameLayout progressHolder;

    @Bind(R.id.empty_holder)
    View emptyHolder;

    @Bind(R.id.empty_image)
    ImageView emptyImage;

    /**
     * Live query subscription; it is unsubscribed in onDestroy so Realm change callbacks stop
     * reaching this activity once it is gone.
     */
    private Subscription subscription;
    private NotificationsAdapter adapter;
    /**
     * Opened in onCreate and closed and set to null in onDestroy. onFriendAccepted checks it for
     * null because the server reply can arrive after onDestroy.
     */
    private Realm realm;

    /**
     * Holds only the most recent async transaction; starting another overwrites it, so onDestroy
     * can cancel only the latest one.
     */
    RealmAsyncTask updateSubscription;

    public static Intent createIntent(Context context, String id) {
        Intent intent = new Intent(context, NotificationsActivity.class);

        intent.putExtra("notification.id", id);
        // The action is set to the current time so each intent differs under Intent.filterEquals;
        // two intents for different notifications are then not treated as the same when wrapped in
        // PendingIntents.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        return intent;
    }

    /**
     * Opens the screen without a notification id, so handleIntent opens no notification; the
     * content-view event is logged on each call.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationsActivity.class));
        Answers.getInstance().logContentView(new ContentViewEvent().putContentType("Notifications"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The Realm must exist before the query below and before handleIntent, which looks the
        // notification up in it.
        realm = Realm.getDefaultInstance();

        setContentView(R.layout.notifications_activity);

        ButterKnife.bind(this);

        setupToolbar(toolbar);

        setTitle(R.string.title_notifications);

        adapter = new NotificationsAdapter(this);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // Async query for rows whose deleted date is null, sorted by created, newest first. The
        // isLoaded filter drops emissions of results that have not finished loading, and delivery
        // moves to the main thread before any view is touched.
        subscription = realm
            .where(Notification.class)
            .isNull("deleted")
            .findAllSortedAsync("created", Sort.DESCENDING)
            .asObservable()
            .filter(ResultsToListFunc.getInstance())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NotificationsLoadAction.create(this));

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents delivered to this instance go through the same handling as the first one.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        NotificationHelper.startIntentTaskInBackground(intent);

        // Cancels the system notification with id 4; the same id is also cancelled on read-all and
        // delete-all, and when the summary notification is tapped.
        NotificationManagerCompat.from(this).cancel(4);

        String id = intent.getStringExtra("notification.id");

        // With no id, or with an id not found in Realm, nothing is opened. A found notification is
        // handled exactly like a tapped row, and the click is then logged with its type name.
        if (id != null) {
            Notification notification = realm.where(Notification.class)
                                             .equalTo("id", id)
                                             .findFirst();

            if (notification != null) {

                onNotificationClick(notification);

                Answers.getInstance().logCustom(new CustomEvent("Notification Click")
                    .putCustomAttribute("Type", NotificationHelper.getTypeName(notification.getType())));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.notifications, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            result = true;
        }
        else if (item.getItemId() == R.id.read_all) {
            markAllRead();

            result = true;
        }
        else if (item.getItemId() == R.id.delete_all) {
            confirmDeleteAll();

            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void confirmDeleteAll() {

        // A dialog is not shown while the activity is finishing, because its window may already be
        // going away.
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                       .setMessage(R.string.delete_all_notifications)
                       .setPositiveButton(R.string.btn_delete, NotificationsNegativeClickListener.create(this))
                       .setNegativeButton(android.R.string.cancel, null)
                       .show();
        }
    }

    /**
     * Runs the delete-all transaction from NotificationsDataListener asynchronously and keeps its
     * handle so onDestroy can cancel it; dialog and which are not read.
     */
    final void onDeleteAllConfirmed(DialogInterface dialog, int which) {

        NotificationManagerCompat.from(this).cancel(4);

        updateSubscription = realm.executeTransactionAsync(NotificationsDataListener.getInstance());

        Answers.getInstance().logCustom(new CustomEvent("Delete All Notifications"));
    }

    /**
     * Must run inside a transaction because it changes managed objects. Rows are not removed: each
     * undeleted notification gets the current time as its deleted date, so the live list query
     * drops it. Every row gets its own new Date, so the stamps can differ by a few milliseconds.
     */
    static void deleteAllInRealm(Realm realm) {
        Iterator it = realm
            .where(Notification.class)
            .isNull("deleted")
            .findAll()
            .iterator();

        while (it.hasNext()) {
            Notification n = (Notification) it.next();

            n.setDeleted(new Date());
        }
    }

    private void markAllRead() {

        NotificationManagerCompat.from(this).cancel(4);

        // Runs the read-all transaction from NotificationsRefreshListener asynchronously; its
        // handle replaces updateSubscription for onDestroy.
        updateSubscription = realm.executeTransactionAsync(NotificationsRefreshListener.getInstance());

        Answers.getInstance().logCustom(new CustomEvent("Read All Notifications"));
    }

    /**
     * Sets state 2, the value markAsRead writes, on every undeleted notification whose state is
     * not already 2; deleted rows keep their state. Must run inside a transaction.
     */
    static void refreshInRealm(Realm realm) {

        Iterator it = realm
            .where(Notification.class)
            .notEqualTo("state", 2)
            .isNull("deleted")
            .findAll()
            .iterator();

        while (it.hasNext()) {
            Notification n = (Notification) it.next();

            n.setState(2);
        }
    }

    @Override
    public void onBackPressed() {

        // If the App flag is set, the screen just finishes; otherwise it opens
        // BuildConfig.MAIN_CLASS with a fade, then finishes.
        if (App.get(this).isInBackground()) {
            finish();
        }
        else {
            startActivity(new Intent(this, BuildConfig.MAIN_CLASS));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Sets the shared App flag to true while this screen is resumed; onPause sets it back to
        // false, and onBackPressed reads it.
        App.get(this).setInBackground(true);

        if (realm != null) {
            // Each resume starts the reload transaction from NotificationsReloadListener
            // asynchronously and overwrites updateSubscription with its handle.
            updateSubscription = realm.executeTransactionAsync(NotificationsReloadListener.getInstance());
        }
    }

    /**
     * Moves undeleted notifications from state 0 to state 1; rows already at 1 or 2 are left as
     * they are, so running it on every resume only affects new rows.
     */
    static void reloadInRealm(Realm realm) {

        Iterator it = realm
            .where(Notification.class)
            .isNull("deleted")
            .equalTo("state", 0)
            .findAll()
            .iterator();

        while (it.hasNext()) {
            Notification n = (Notification) it.next();

            n.setState(1);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        App.get(this).setInBackground(false);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The query subscription is dropped and the pending async transaction cancelled before the
        // Realm is closed, since both belong to that instance.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        if (updateSubscription != null) {
            updateSubscription.cancel();
            updateSubscription = null;
        }

        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Hides the loading view, gives the list to the adapter and switches between the list and the
     * empty view. The empty image must hold an AnimationDrawable or the casts throw; its animation
     * runs only while the empty view is shown.
     */
    void updateList(List<Notification> notifications) {

        if (progressHolder != null) {
            progressHolder.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.setNotifications(notifications);
        }

        if (notifications.size() == 0) {
            ((AnimationDrawable) emptyImage.getDrawable()).start();

            emptyHolder.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
        else {
            ((AnimationDrawable) emptyImage.getDrawable()).stop();

            emptyHolder.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotificationClick(Notification notification) {

        // Tapping the notification whose id matches the App's stored summary id also clears system
        // notification 4.
        if (notification.getId().equals(App.get(this).getSummaryNotificationId())) {
            NotificationManagerCompat.from(this).cancel(4);
        }

        // Only notifications not already in state 2 go through the NotificationDeleteRealmListener
        // transaction, which runs synchronously on the main thread before any navigation.
        if (notification.getState() != 2) {
            realm.executeTransaction(NotificationDeleteRealmListener.create(notification));
        }

        // The type picks the action: 500 opens the confirm/ignore dialog, 501, 400 and 401 open
        // the sender's profile, 700 opens call reviews, 701 opens a rating dialog, 1000, 1001,
        // 1003 and 1004 open the store, 1002 opens the exchange screen, and 902 opens the question
        // chat. Any other type falls back to an HTML message dialog.
        switch (notification.getType()) {
            case 500: // request to be friend
                showFriendRequestDialog(notification);
                break;
            case 501:
            case 400:
            case 401:
                UserProfileActivity.startWithId(this, notification.getUserId());
                final Bundle params = new Bundle();
                params.putString("user_id", String.valueOf(notification.getId()));
                params.putString("from", "Notification");
                break;
            case 700:
                CallReviewsActivity.start(this);
                break;
            case 701:
                showRatePrivateCallDialog(notification);
                break;
            case 1000:
            case 1001:
            case 1003:
            case 1004:
                StoreActivity.start(this);
                break;
            case 1002:
                ExchangeActivity.start(this);
                break;
            case 902:
                ChatUtil.askQuestion(this);
                break;
            default:
                showHtmlDialog(notification);
                break;
        }
    }

    /**
     * Writes a managed object, so the caller must already be inside a transaction.
     */
    static void markAsRead(Notification n, Realm realm) {

        n.setState(2);
    }

    private void showHtmlDialog(Notification notification) {

        // The message is built from HTML; the neutral button goes to
        // NotificationsPositiveClickListener and OK just closes the dialog.
        TextView textView = (TextView) DialogUtils.newAlertDialog(this)
                         .setTitle(NotificationHelper.getNoticeTitle(this, notification.getType()))
                         .setMessage(Html.fromHtml(NotificationHelper.getNotificationMessage(this, notification)))
                         .setNeutralButton(R.string.settings_ask_a_question, NotificationsPositiveClickListener.create(this))
                         .setPositiveButton(android.R.string.ok, null)
                         .setIcon(NotificationHelper.getNotificationIconOfSize(this, notification, 20))
            .show()
            .findViewById(android.R.id.message);

        // findViewById on the shown dialog can return null; when it finds the message view,
        // LinkMovementMethod makes links in the HTML tappable.
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Opens the question chat whatever dialog or button called it.
     */
    void onPositiveClicked(DialogInterface dialog, int which) {

        ChatUtil.askQuestion(this);
    }

    private void showFriendRequestDialog(final Notification notification) {

        // Not now has no listener, so it only closes the dialog and leaves the notification in
        // place.
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                       .setMessage(getString(R.string.friend_request_message, notification.getDisplayName()))
                       .setPositiveButton(R.string.btn_confirm, NotificationRemoveClickListener.create(this, notification))
                       .setNeutralButton(R.string.btn_not_now, null)
                       .setNegativeButton(R.string.btn_delete, NotificationDeleteClickListener.create(this, notification))
                       .show();
        }
    }

    /**
     * Shows a progress dialog, then calls ReadStatusLoader.load with the user id and 0. The result
     * is observed on the main thread and goes to onFriendAccepted, or any error to onFriendError;
     * both dismiss the progress dialog.
     */
    final void onAcceptFriendClicked(final Notification notification, DialogInterface dialog, int which) {

        final long userId = notification.getUserId();

        final ProgressDialogFragment progress = ProgressDialogFragment.newInstance(getString(R.string.updating));

        progress.showSafely(getSupportFragmentManager());

        ReadStatusLoader.load(userId, 0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AcceptFriendSuccessAction.create(this, userId, notification, progress),
                           AcceptFriendErrorAction.create(this, progress));
    }

    final void onFriendAccepted(long userId, Notification notification, ProgressDialogFragment progress, FriendResponse response) {
        // If the Realm is already closed, the write is skipped; the progress dialog is dismissed
        // either way.
        if (realm != null) {
            realm.executeTransaction(AcceptFriendTransaction.create(userId, response, notification));
        }

        progress.dismiss();
    }

    /**
     * Saves the Friend, replacing any stored row with the same primary key. response.createdAt
     * becomes a Date, read as epoch milliseconds, only when positive: a createdAt of 0 stores a
     * null date. The notification is then stamped deleted in the same transaction.
     */
    static void addFriendInRealm(long userId, FriendResponse response, Notification notification, Realm realm) {

        // save friend
        realm.copyToRealmOrUpdate(new Friend(userId, response.createdAt > 0 ? new Date(response.createdAt) : null, null));

        // delete notification
        notification.setDeleted(new Date());
    }

    void onFriendError(ProgressDialogFragment progress, Throwable e) {

        // ErrorMessages picks the text for the throwable; the Snackbar needs a parent view, so it
        // is shown only while list is non-null.
        String msg = ErrorMessages.getErrorMessage(this, e, null);

        if (list != null) {
            Snackbar.make(list, msg, Snackbar.LENGTH_SHORT).show();
        }

        progress.dismiss();
    }

    final void onIgnoreFriendClicked(Notification notification, DialogInterface dialog, int which) {
        // Runs synchronously on the main thread and applies the write at once; no server request
        // is made for ignoring.
        realm.executeTransaction(IgnoreFriendTransaction.create(this, notification));
    }

    /**
     * Stores a Friend for the notification's user with null as the second constructor argument and
     * the current time as the third, then stamps the notification deleted.
     */
    final void ignoreFriendInRealm(Notification notification, Realm realm) {
        // save friend
        this.realm.copyToRealmOrUpdate(new Friend(notification.getUserId(), null, new Date()));

        // delete notification
        notification.setDeleted(new Date());
    }

    @Override
    public void onNotificationLongClick(Notification notification) {

        // Skipped while finishing, for the same reason as the delete-all dialog.
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                       .setMessage(R.string.delete_this_notification)
                       .setPositiveButton(R.string.btn_delete, DeleteNotificationClickListener.create(this, notification))
                       .setNegativeButton(android.R.string.cancel, null)
                       .show();
        }
    }

    final void onDeleteNotificationConfirmed(Notification notification, DialogInterface dialog, int which) {
        // Synchronous transaction; once it commits, the live query removes the row from the list.
        realm.executeTransaction(MarkDeletedTransaction.create(notification));
    }

    static void markDeletedInRealm(Notification n, Realm realm) {
        n.setDeleted(new Date());
    }

    private void showRatePrivateCallDialog(Notification notification) {

        // The notification's content is passed to the rating dialog, and this activity receives
        // the result through onConfirm.
        RatePrivateCallDialogFragment dialog = RatePrivateCallDialogFragment.newInstance(notification.getContent());

        dialog.setRatingListener(this);

        dialog.show(getSupportFragmentManager(), "rate");
    }

    @Override
    public void onConfirm(DialogInterface dialog, ReviewRequest request) {
        // Dismisses the rating dialog first, logs the review fields, then hands the request to
        // WriteReviewIntentService.submitReview.
        dialog.dismiss();

        Timber.d("content=%s score=%d anonymous=%s", request.content, request.rating, request.anonymous);

        WriteReviewIntentService.submitReview(this, request);
    }

    @OnClick(R.id.empty_image)
    void onEmptyImageClick() {
        // Starts the empty-state animation on tap only when it has stopped, so taps during a run
        // leave it alone.
        if (!((AnimationDrawable) emptyImage.getDrawable()).isRunning()) {
            ((AnimationDrawable) emptyImage.getDrawable()).start();
        }
    }
}
