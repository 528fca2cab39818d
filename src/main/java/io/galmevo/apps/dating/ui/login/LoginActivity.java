/*
 * Drives the login screen. The device button shows a warning once, then asks LoginPermissions for
 * phone-state access and opens CaptchaActivity; the phone-number button asks for phone and SMS
 * access and starts Digits authentication. On a Digits success it signs OAuth echo headers,
 * fetches device info, sends both to the server, and then either opens profile setup for a new
 * user or stores the session and items and opens the main screen. Failures map gRPC status codes
 * to a retry dialog or an account-status dialog.
 */
package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.digits.sdk.android.DigitsException;
import com.twitter.sdk.android.core.TwitterAuthToken;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.attendance.DeviceInfoProvider;
import io.galmevo.apps.dating.attendance.ReportLoader;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity2;
import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.ChatUtil;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.NumberParser;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.ToastUtils;

import java.util.Map;
import timber.log.Timber;
import permissions.dispatcher.PermissionRequest;
import rx.Observable;
import rx.Subscription;
import io.galmevo.apps.dating.util.CrashlyticsUtils;

public class LoginActivity extends BaseActivity2 implements com.digits.sdk.android.AuthCallback {

    /**
     * Set once the user agrees to the device-login warning, so later taps on the device button
     * skip the dialog and go straight to the permission check.
     */
    private boolean deviceLoginConfirmed;
    /**
     * True only from tapping Allow on the denied snackbar until the next denial resets it; while
     * true, requestPhoneStatePermission skips its rationale dialog.
     */
    private boolean phoneStateRetry = false;

    /**
     * Filled by LoginActivityMembersInjector during the inject call in onCreate.
     */
    SessionManager dataManager;
    @Bind(R.id.logo)
    ImageView logo;
    ProgressDialogFragment progressDialog;

    private com.digits.sdk.android.AuthConfig digitsAuthConfig;

    /**
     * Kept so onDestroy can unsubscribe and stop the login chain delivering results into a
     * destroyed activity.
     */
    private Subscription loginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        App.get(this).getComponent().inject(this);
        // Makes this activity the Digits callback, so success and failure below receive the
        // result; clearDigitsSession authenticates with this config, so it must be built before
        // any button can be used.
        digitsAuthConfig = new com.digits.sdk.android.AuthConfig.Builder().withAuthCallBack(this).withThemeResId(R.style.Theme_App_Auth).build();
    }

    @Override
    protected void onDestroy() {
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String permissions[],
        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // LoginPermissions acts only on request codes 3 and 4 and ignores every other code.
        LoginPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.login_with_phone_number_btn) void onLoginWithPhoneNumberClick() {
        LoginPermissions.requestPhoneSmsPermissions(this);
    }

    @OnClick(R.id.login_with_device_btn) void onLoginWithDevice() {
        if (deviceLoginConfirmed) {
            LoginPermissions.requestPhoneStatePermissions(this);
        } else if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                .setMessage(R.string.login_with_device_warning)
                .setPositiveButton(R.string.btn_agree, this::onDeviceLoginAgreed)
                .setNegativeButton(R.string.btn_login_with_phone, this::onLoginWithPhoneChosen)
                .show();
        }
    }

    final void onDeviceLoginAgreed(DialogInterface dialog, int which) {
        deviceLoginConfirmed = true;
        LoginPermissions.requestPhoneStatePermissions(this);
    }

    /**
     * Clears the Digits session and starts phone authentication directly, without the phone and
     * SMS permission check that the phone button runs.
     */
    final void onLoginWithPhoneChosen(DialogInterface dialog, int witch) {
        clearDigitsSession();
    }

    @Override public void failure(DigitsException digitsException) {
        // Only logs, so the user stays on the login screen with no dialog shown.
        Timber.e(digitsException,"Failed to authenticate");
    }

    void showPhoneSmsRationale(final PermissionRequest callback) {
        if (!isFinishing()) {
            DialogUtils.createImageDialog(this, R.drawable.ic_phone_android_white_36dp, R.drawable.ic_comment_processing_white_36dp)
                .setMessage(R.string.permission_phone_sms)
                .setPositiveButton(R.string.btn_continue, (d, w) -> {
                    callback.proceed();
                })
                .setNegativeButton(R.string.btn_not_now, (d, w) -> {
                    callback.cancel();
                }).show();
        }
    }

    /**
     * Drops any active Digits session before authenticating with the stored config, so the new
     * flow starts without it; a successful result arrives in success.
     */
    void clearDigitsSession() {
        com.digits.sdk.android.Digits.getSessionManager().clearActiveSession();
        com.digits.sdk.android.Digits.authenticate(digitsAuthConfig);
    }

    void onPhoneAuthDenied() {
        ToastUtils.showToast(this, R.string.digits_auth_denied, Toast.LENGTH_LONG);
        clearDigitsSession();
    }

    void requestPhoneStatePermission(final PermissionRequest callback) {
        // Set after Allow on the snackbar, where the user already saw the reason, so the system
        // request goes out at once.
        if (phoneStateRetry) {
            callback.proceed();
        } else {
            if (!isFinishing()) {
                DialogUtils.createImageDialog(this, R.drawable.ic_phone_android_white_36dp)
                    .setMessage(R.string.permission_phone_login)
                    .setPositiveButton(R.string.btn_continue, (d, w) -> {
                        callback.proceed();
                    })
                    .setNegativeButton(R.string.btn_not_now, (d, w) -> {
                        callback.cancel();
                    }).show();
            }
        }
    }

    void openCaptcha() {
        startActivity(new Intent(this, CaptchaActivity.class));
    }

    void showPhoneStateDenied() {
        // Resets the retry flag so the next request shows the rationale again unless Allow is
        // tapped.
        phoneStateRetry = false;
        Snackbar.make(logo, R.string.read_phone_state_denied, Snackbar.LENGTH_LONG)
            .setActionTextColor(getResources().getColor(R.color.snackbar_action))
            .setAction(R.string.btn_allow, this::retryReadPhoneState)
            .show();
    }

    private void retryReadPhoneState(View view) {
        phoneStateRetry = true;
        LoginPermissions.requestPhoneStatePermissions(this);
    }

    /**
     * Used once the system will no longer prompt; the message joins the two strings with a space.
     */
    void showPhoneStatePermanentlyDenied() {
        DialogUtils.createPermissionDialog(this, new int[]{R.drawable.ic_phone_android_white_36dp})
            .setMessage(getString(R.string.permission_phone_login) + " "
                + getString(R.string.permission_phone_login_never_show))
            .show();
    }

    @Override public void success(final com.digits.sdk.android.DigitsSession authSession, final String phoneNumber) {
        // The progress dialog cannot be cancelled, so the user cannot leave mid-login;
        // onLoginSuccess or showErrorDialog dismisses it.
        progressDialog = ProgressDialogFragment.create();
        progressDialog.setCancelable(false);
        progressDialog.showSafely(getSupportFragmentManager());

        // Signs a verify-credentials request with the Twitter auth config and this session's
        // token; verifyCredentials reads two header values from the resulting map.
        Map<String, String> m = new com.digits.sdk.android.DigitsOAuthSigning(com.twitter.sdk.android.core.TwitterCore.getInstance().getAuthConfig(), (TwitterAuthToken) authSession.getAuthToken()).getOAuthEchoHeadersForVerifyCredentials();
        // Device info is fetched first because the server call takes it as input; the subscription
        // is kept for onDestroy.
        loginSubscription = DeviceInfoProvider.fetchDeviceInfo(this).flatMap(req -> verifyCredentials(m, req))
            .subscribe(this::handleLoginResponse, t -> showLoginError(t));
    }

    private static Observable<com.server.rpc.proto.user.message.LoginResponse> verifyCredentials(Map m, com.server.rpc.proto.user.message.DeviceInfo req) {
        // Reads the two echo header values by name; a missing key yields null.
        return ReportLoader.fetchReport(req, (String) m.get("X-Verify-Credentials-Authorization"), (String) m.get("X-Auth-Service-Provider"));
    }

    private void handleLoginResponse(com.server.rpc.proto.user.message.LoginResponse p) {
        // A null user means no account exists yet, so the auth data goes to SetupProfileActivity
        // with type "Digits" and this screen closes.
        if (p.user == null) {
            Intent intent = new Intent(this, SetupProfileActivity.class);
            intent.putExtra("auth", p.auth);
            intent.putExtra("type", "Digits");
            startActivity(intent);
            finish();
        } else {
            Answers.getInstance().logLogin(new LoginEvent().putMethod("Device").putSuccess(true));
            CrashlyticsUtils.setUser(p.user);
            User user = new User(p.user);
            user.setPoint(p.point);
            user.setCash(p.cash);
            // Runs an empty Realm transaction before persisting only when the stored last-login
            // value is above zero and differs from this user's id.
            if (AppPrefs.getLastLoginTime(LoginActivity.this) > 0
                && AppPrefs.getLastLoginTime(LoginActivity.this) != user.getId()) {
                RealmUtils.executeNoOpTransaction();
            }
            dataManager.persistSession(p.auth, user, p.sessionInfo);
            // Items are written only when the response lists any, all in one transaction;
            // copyToRealmOrUpdate replaces rows that share a primary key.
            if (p.items.length > 0) {
                RealmUtils.executeTransaction(r -> saveItems(p, r));
            }
            // Posted to the UI thread because no scheduler is set on the subscription here, so
            // this may run on the thread that delivered the response.
            runOnUiThread(this::onLoginSuccess);
        }
    }

    private static void saveItems(com.server.rpc.proto.user.message.LoginResponse p, io.realm.Realm r) {
        for (com.app.net.rpc.user.proto.AttendResponse item : p.items) {
            r.copyToRealmOrUpdate(new Item(item));
        }
    }

    final void onLoginSuccess() {
        DialogUtils.dismissSafely(progressDialog);
        ChatUtil.openMain(this);
        // Finishing removes the login screen, so back from the main screen does not return here.
        finish();
    }

    private void showLoginError(Throwable t) {
        // getErrorMessage resolves gRPC statuses; a null message means the account dialog is
        // handled separately.
        final String message = ErrorMessages.getErrorMessage(this, t, (bg) -> getErrorMessage(bg));
        runOnUiThread(() -> showErrorDialog(message));
    }

    /**
     * Returns null for ALREADY_EXISTS and PERMISSION_DENIED, which post the account-status dialog
     * instead. For example, OUT_OF_RANGE yields the too-many-requests text and UNAVAILABLE falls
     * to the unknown-error text.
     */
    private String getErrorMessage(io.grpc.Status bg) {
        String errMsg = null;
        switch (bg.getCode()) {
            case FAILED_PRECONDITION:
                errMsg = getString(R.string.digits_forbidden);
                break;
            case OUT_OF_RANGE:
                errMsg = getString(R.string.digits_too_many_request);
                break;
            case ALREADY_EXISTS:
            case PERMISSION_DENIED:
                runOnUiThread(() -> showAccountStatusDialog(bg));
                break;
            default:
                errMsg = getString(R.string.error_unknown);
        }
        return errMsg;
    }

    /**
     * PERMISSION_DENIED reads as suspended; any other code reaching here reads as deleted. bg.getDescription()
     * is parsed as epoch milliseconds and shown relative to now, so a value two hours ahead reads
     * as an abbreviated "in 2 hours" span.
     */
    private void showAccountStatusDialog(io.grpc.Status bg) {
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this).setCancelable(false)
                .setTitle(bg.getCode() == io.grpc.Status.Code.PERMISSION_DENIED ? getString(R.string.suspended_account) : getString(R.string.deleted_account))
                .setMessage(bg.getCode() == io.grpc.Status.Code.PERMISSION_DENIED
                    ? getString(R.string.account_suspended, DateUtils.getRelativeTimeSpanString(NumberParser.parseLong(bg.getDescription()), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL))
                    : getString(R.string.account_deleted, DateUtils.getRelativeTimeSpanString(NumberParser.parseLong(bg.getDescription()), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL)))
                .setPositiveButton(R.string.btn_quit, LoginActivity::dismissDialog)
                .show();
        }
    }

    /**
     * Used as the Quit button listener; it only dismisses, and the activity stays open.
     */
    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showErrorDialog(String message) {
        // A null message skips the dialog but still dismisses the progress dialog; Retry clears
        // the Digits session and restarts phone authentication.
        if (message != null) {
            DialogUtils.newAlertDialog(this).setMessage(message).setNegativeButton(android.R.string.cancel, LoginActivity::dismissAlertDialog).setPositiveButton(R.string.btn_retry, this::onCancelDigitsSession).show();
        }
        DialogUtils.dismissSafely(progressDialog);
    }

    /**
     * Cancel button listener; it only closes the dialog and leaves the user on the login screen.
     */
    static void dismissAlertDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final void onCancelDigitsSession(DialogInterface dialog, int which) {
        clearDigitsSession();
    }
}
