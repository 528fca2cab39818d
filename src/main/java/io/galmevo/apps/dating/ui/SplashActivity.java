package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;

import com.app.net.rpc.user.proto.AttendResponse;
import com.app.net.rpc.user.proto.AuthRequest;
import com.app.net.rpc.user.proto.AuthResponse;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.BuildConfig;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.ConfigLoader;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.ui.login.LoginActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.ChatUtil;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.NumberParser;
import io.galmevo.apps.dating.util.RealmUtils;
import io.grpc.Status;
import io.realm.Realm;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The launcher. A signed-out user goes straight on to LoginActivity. For a signed-in user the
 * start-up config is loaded first (the Auth call): the user's items are saved, and a newer app
 * version is offered, before the main screen opens.
 */
public class SplashActivity extends AppCompatActivity {

    private Subscription initSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (initSubscription != null) {
            initSubscription.unsubscribe();
        }
    }

    /**
     * Two steps for a signed-in user: the call, whose failures are network errors, then saving its
     * answer, whose failures are load errors.
     */
    void init() {
        if (App.get(this).dataManager.isLoggedOut()) {
            openNext();
            return;
        }
        if (initSubscription != null) {
            initSubscription.unsubscribe();
        }
        initSubscription = Observable.just(new AuthRequest())
            .observeOn(Schedulers.io())
            .map(SingletonResponseMapper.getInstance())
            .subscribe(this::onConfigLoaded, ThrowableCallbackTwo.create(this));
    }

    /**
     * The Auth call, made on the calling thread. Its failure is thrown as it came.
     */
    static AuthResponse executeRequest(AuthRequest request) {
        return ConfigLoader.fetchConfig(request).toBlocking().single();
    }

    private void onConfigLoaded(Object response) {
        initSubscription = Observable.just((AuthResponse) response)
            .map(this::saveConfig)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BooleanResultCallback.create(this), ThrowableCallbackOne.create(this));
    }

    /**
     * Saves the items, keeps the server's newest version in App and tells whether it is newer than
     * this build.
     */
    private Boolean saveConfig(AuthResponse response) {
        if (response.items.length > 0) {
            RealmUtils.executeTransaction(RealmChangeListener.create(response));
        }
        App.get(this).setVersionCode(response.versionCode);
        return response.versionCode > BuildConfig.VERSION_CODE;
    }

    static void saveItems(AuthResponse response, Realm realm) {
        for (AttendResponse item : response.items) {
            realm.copyToRealmOrUpdate(new Item(item));
        }
    }

    /**
     * A newer version is offered unless the user chose to skip updates on this version.
     */
    void onInitSuccess(Boolean updateAvailable) {
        if (updateAvailable && !AppPrefs.isVersionIgnored(this)) {
            showUpdateDialog();
        } else {
            openNext();
        }
    }

    /**
     * Signed out goes to sign-in, signed in to the main screen. The splash closes only after the
     * next screen has started, so nothing flashes in between.
     */
    private void openNext() {
        if (isFinishing()) {
            return;
        }
        final Intent intent = App.get(this).dataManager.isLoggedOut()
            ? new Intent(this, LoginActivity.class)
            : new Intent(this, BuildConfig.MAIN_CLASS);
        startActivity(intent);
        getWindow().getDecorView().post(SplashRunnable.create(this));
    }

    void finishQuietly() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Runs on the thread that made the call, so the dialog is posted to the UI thread.
     */
    void showNetworkError(Throwable throwable) {
        final String message = ErrorMessages.getErrorMessage(this, throwable,
            status -> (String) ResponseMapperOne.create(this).call(status), "Failed to load config");
        runOnUiThread(TextRunnable.create(this, message));
    }

    /**
     * The statuses only the start-up call answers with; the others read as the generic error.
     */
    Object errorMessageFor(Status status) {
        switch (status.getCode()) {
            case UNIMPLEMENTED:
                // The server no longer serves this version.
                runOnUiThread(this::showUpdateRequired);
                return null;
            case PERMISSION_DENIED:
            case ALREADY_EXISTS:
                runOnUiThread(() -> showAccountStatusDialog(status));
                return null;
            case RESOURCE_EXHAUSTED:
                return getString(R.string.error_server_full);
            default:
                return unknownErrorMessage(status);
        }
    }

    Object unknownErrorMessage(Status status) {
        return getString(R.string.error_unknown);
    }

    /**
     * A null message means another dialog took its place. Retry calls again; Quit closes the app.
     */
    void showErrorDialog(String message) {
        if (message != null && !isFinishing()) {
            DialogUtils.newAlertDialog(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_retry, ClickForwarderD.create(this))
                .setNegativeButton(R.string.btn_quit, ClickForwarderC.create(this))
                .show();
        }
    }

    void onRetryClicked(DialogInterface dialog, int which) {
        init();
    }

    void onQuitClicked(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * The config arrived but could not be kept.
     */
    void showLoadError(Throwable throwable) {
        final String message = ErrorMessages.getErrorMessage(this, throwable,
            status -> (String) ResponseMapperTwo.create(this).call(status), "Failed to save config");
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_retry, ClickForwarderE.create(this))
                .setNegativeButton(android.R.string.cancel, ClickForwarderF.create(this))
                .show();
        }
    }

    void onRetryDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        init();
    }

    void onRetryCancelled(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * No way past it but updating: Update opens the store, Retry asks again after an update made
     * elsewhere, Quit closes the app.
     */
    private void showUpdateRequired() {
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                .setTitle(R.string.title_new_update_available)
                .setMessage(R.string.update_required)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_update, ClickForwarderJ.create(this))
                .setNeutralButton(R.string.btn_retry, ClickForwarderK.create(this))
                .setNegativeButton(R.string.btn_quit, ClickForwarderL.create(this))
                .show();
        }
    }

    void onUpdateRequired(DialogInterface dialog, int which) {
        ChatUtil.openStore(this);
        finish();
    }

    void onNewUpdateRetry(DialogInterface dialog, int which) {
        init();
    }

    void onNewUpdateQuit(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Update opens the store; Not now goes on this time; Skip goes on and stops offering this
     * version.
     */
    private void showUpdateDialog() {
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                .setTitle(R.string.title_new_update_available)
                .setMessage(R.string.new_update_available)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_update, ClickForwarderG.create(this))
                .setNegativeButton(R.string.btn_not_now, ClickForwarderH.create(this))
                .setNeutralButton(R.string.btn_skip_version, ClickForwarderI.create(this))
                .show();
        }
    }

    void onUpdateThanks(DialogInterface dialog, int which) {
        ChatUtil.openStore(this);
        finish();
    }

    void onUpdateLater(DialogInterface dialog, int which) {
        openNext();
    }

    void onSkipUpdate(DialogInterface dialog, int which) {
        AppPrefs.setIgnoredVersion(this);
        openNext();
    }

    /**
     * The account was suspended (PERMISSION_DENIED) or deleted (ALREADY_EXISTS) since the last
     * start; the status description is the date, in epoch milliseconds, it can be used again.
     */
    private void showAccountStatusDialog(Status status) {
        if (isFinishing()) {
            return;
        }
        Timber.w("Account blocked: %s", status);
        final CharSequence date = DateUtils.getRelativeTimeSpanString(
            NumberParser.parseLong(status.getDescription()), System.currentTimeMillis(),
            DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
        final boolean suspended = status.getCode() == Status.Code.PERMISSION_DENIED;
        DialogUtils.newAlertDialog(this)
            .setTitle(suspended ? R.string.suspended_account : R.string.deleted_account)
            .setMessage(getString(suspended ? R.string.account_suspended : R.string.account_deleted, date))
            .setPositiveButton(R.string.btn_quit, suspended ? ClickListenerOne.create(this) : ClickListenerTwo.create(this))
            .setOnDismissListener(suspended ? DismissListenerOne.create(this) : DismissListenerTwo.create(this))
            .show();
    }

    void onPositiveFinish(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void onDialogFinish(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void onCancelFinish(DialogInterface dialog) {
        finish();
    }

    void onDismissFinish(DialogInterface dialog) {
        finish();
    }
}
