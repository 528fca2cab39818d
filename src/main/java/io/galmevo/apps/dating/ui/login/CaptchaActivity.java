/*
 * Runs the device sign-in screen. It reads a device id, fetches a captcha image with a
 * server-given countdown, and sends the user's six-character answer with device details. On
 * success it either stores the session and opens the main screen or hands off to profile setup.
 * Loading needs a non-empty device id and asks for permission when it is missing. The three Rx
 * subscriptions for loading, verifying and the countdown are replaced on reuse and all cancelled
 * in onDestroy.
 */
package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.app.net.rpc.user.proto.AttendResponse;
import com.server.rpc.proto.user.message.CaptchaResponse;
import com.server.rpc.proto.user.message.LoginResponse;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.digits.sdk.android.InvertedStateButton;
import com.digits.sdk.android.StateButton;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.grpc.Status;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.BuildConfig;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.attendance.DeviceInfoProvider;
import io.galmevo.apps.dating.attendance.LoginLoader;
import io.galmevo.apps.dating.attendance.ReportLoader;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity2;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.DeviceInfo;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.NumberParser;
import io.galmevo.apps.dating.util.PermissionUtils;
import io.galmevo.apps.dating.util.RealmUtils;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import io.galmevo.apps.dating.util.CrashlyticsUtils;

public class CaptchaActivity extends BaseActivity2 {

    @Bind(R.id.captcha_image) ImageView captchaImage;
    @Bind(R.id.progress) ProgressBar progress;

    @Bind(R.id.captcha_input) EditText captchaInput;
    @Bind(R.id.continue_button) StateButton continueButton;
    @Bind(R.id.refresh_button) InvertedStateButton refreshButton;
    @Bind(R.id.timer_text) TextView timerText;

    /**
     * Read in onCreate and again after a permission answer; when it is empty, loadCaptcha shows
     * the permission dialog instead of fetching.
     */
    private String deviceId;

    /**
     * Latest challenge set by showCaptcha; submitCaptcha reads its id and token, so it must be set
     * before any answer is verified.
     */
    private CaptchaResponse captcha;

    @Inject SessionManager dataManager;

    private Subscription captchaSubscription;
    private Subscription verifySubscription;
    private Subscription timerSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.get(this).getComponent().inject(this);

        setContentView(R.layout.captcha_activity);
        // Binding needs the content view set just above; it fills the @Bind fields and attaches
        // the input and button listeners.
        ButterKnife.bind(this);

        deviceId = DeviceInfo.getDeviceId2(this);

        // The device id must be read first, since loadCaptcha branches on whether it is empty.
        loadCaptcha(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling all three stops late network or timer callbacks from touching views of a
        // destroyed activity.
        if (captchaSubscription != null) captchaSubscription.unsubscribe();
        if (verifySubscription != null) verifySubscription.unsubscribe();
        if (timerSubscription != null) timerSubscription.unsubscribe();
        super.onDestroy();
    }

    private void showDeviceIdError() {
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                .setMessage(R.string.read_device_id_failed)
                .setPositiveButton(R.string.btn_allow, this::onDeviceIdAllowed)
                .setNegativeButton(R.string.btn_deny, this::onDeviceIdDenied)
                .show();
        }
    }

    final void onDeviceIdAllowed(DialogInterface dialog, int which) {
        PermissionUtils.requestDeviceIdPermission(CaptchaActivity.this);
    }

    /** The device id is read again once the permission is answered; still empty, the dialog asks again. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        deviceId = DeviceInfo.getDeviceId2(this);
        loadCaptcha(false);
    }

    final void onDeviceIdDenied(DialogInterface dialog, int which) {
        // Without a device id no captcha can be fetched, so denying closes the screen.
        dialog.dismiss();
        finish();
    }

    private void loadCaptcha(boolean regenerate) {

        // The input stays disabled until a captcha arrives, so no answer can be submitted without
        // one.
        captchaInput.setEnabled(false);

        // The existing subscription gets unsubscribe() before the field is overwritten, so the old reference
        // is never dropped unseen.
        if (captchaSubscription != null) captchaSubscription.unsubscribe();
        if (TextUtils.isEmpty(deviceId)) {
            showDeviceIdError();
        } else {
            // A refresh also locks the continue button and shows progress on the refresh button;
            // showCaptcha undoes both using the same flag.
            if (regenerate) {
                captchaInput.setEnabled(false);
                continueButton.setEnabled(false);
                refreshButton.showProgress();
            }
            // The visible spinner is also what onRefreshCaptcha checks, so refreshes are ignored
            // while this request runs.
            progress.setVisibility(View.VISIBLE);
            captchaSubscription = LoginLoader.fetchLogin(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showCaptcha(regenerate, response),
                    throwable -> showCaptchaError(regenerate, throwable));
        }
    }

    private void showCaptcha(boolean regenerate, CaptchaResponse response) {

        captcha = response;

        Glide.with(this)
            .load(captcha.imageUrl)
            .into(captchaImage);

        // On the first load the continue and refresh buttons become visible here; on a refresh,
        // only the controls locked by loadCaptcha are re-enabled.
        continueButton.setVisibility(View.VISIBLE);
        if (regenerate) {
            refreshButton.showFinish();
            captchaInput.setEnabled(true);
            continueButton.setEnabled(true);
        }
        refreshButton.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        captchaInput.setEnabled(true);
        CommonUtils.openKeyboard(this, captchaInput);

        startResendTimer(response.remaining);
    }

    private void showCaptchaError(boolean regenerate, Throwable throwable) {
        try {
            if (!isFinishing()) {
                // The dialog cannot be cancelled: the user either retries with the same regenerate
                // flag or closes the screen. Status errors map to error_captcha_code through
                // getCaptchaCodeError, with a fixed fallback text.
                DialogUtils.newAlertDialog(this)
                    .setMessage(ErrorMessages.getErrorMessage(this, throwable, this::getCaptchaCodeError,
                        "Failed to get captcha image"))
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, this::onErrorDismissed)
                    .setPositiveButton(R.string.btn_retry, (dialog, which) -> retryCaptcha(regenerate, dialog, which))
                    .show();
            }
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    final String getCaptchaCodeError(Status status) {
        return getString(R.string.error_captcha_code);
    }

    void onErrorDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    final void retryCaptcha(boolean regenerate, DialogInterface dialog, int which) {
        loadCaptcha(regenerate);
    }

    @OnTextChanged(R.id.captcha_input)
    void onCaptchaInputChanged() {
        final Editable text = captchaInput.getText();
        // Six is the answer length onCaptchaDone accepts, so reaching it clears the error left by
        // a too-short submit.
        if (text.length() == 6) {
            // clear previous errors
            captchaInput.setError(null);
        }
    }

    @OnEditorAction(R.id.captcha_input)
    boolean onCaptchaDone(int actionId) {
        // Only IME_ACTION_NEXT is handled, and for it exactly six characters start verification
        // and return true. For example, "12345" sets the invalid-input error and returns false, so
        // the action is not consumed.
        boolean processed = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            final String text = captchaInput.getText().toString();
            if (text.length() == 6) {
                processed = true;
                verifyCaptcha(text);
            } else {
                captchaInput.setError(getString(R.string.invalid_captcha_input));
            }
        }
        return processed;
    }

    @OnClick(R.id.continue_button)
    void onValidateCaptcha() {
        // Passing IME_ACTION_NEXT reuses the editor path, so the button and the keyboard share the
        // six-character rule; the keyboard hides only when a request was started.
        if (onCaptchaDone(EditorInfo.IME_ACTION_NEXT)) {
            CommonUtils.hideKeyboard(this, captchaInput);
        }
    }

    @OnClick(R.id.refresh_button)
    void onRefreshCaptcha() {
        // A visible spinner means a load is in flight, so the click is ignored rather than
        // starting a second request.
        if (progress.getVisibility() != View.VISIBLE) {
            loadCaptcha(true);
        }
    }

    void verifyCaptcha(String token) {

        // The input stays locked until showCaptchaInputError re-enables it on a mapped error, or
        // until the screen is left on success.
        captchaInput.setEnabled(false);
        continueButton.showProgress();

        if (verifySubscription != null) verifySubscription.unsubscribe();
        // Device details are fetched first and then flat-mapped into the login request; with no
        // observeOn here, the handlers post their view updates through runOnUiThread.
        verifySubscription = DeviceInfoProvider.fetchDeviceInfo(CaptchaActivity.this)
            .flatMap(deviceInfo -> submitCaptcha(token, deviceInfo))
            .subscribe(this::handleLoginResponse, this::showError);
    }

    private Observable<LoginResponse> submitCaptcha(String token, com.server.rpc.proto.user.message.DeviceInfo deviceInfo) {
        // The answer is the captcha id and the typed text joined by a colon, so id 42 and "123456"
        // give "42:123456", sent along with the captcha's own token.
        return ReportLoader.fetchReport(deviceInfo, captcha.id + ":" + token, captcha.token);
    }

    private void handleLoginResponse(LoginResponse loginResponse) {
        // No user in the response means a new account: the auth value and the "Device" type go to
        // profile setup, and this screen closes.
        if (loginResponse.user == null) {
            Intent intent = new Intent(this, SetupProfileActivity.class);
            intent.putExtra("auth", loginResponse.auth);
            intent.putExtra("type", "Device");
            startActivity(intent);
            finish();
        } else {
            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod("Device")
                    .putSuccess(true)
            );

            CrashlyticsUtils.setUser(loginResponse.user);
            final User user = new User(loginResponse.user);
            user.setPoint(loginResponse.point);
            user.setCash(loginResponse.cash);

            final long lastLoginTime = AppPrefs.getLastLoginTime(this);
            if (lastLoginTime > 0 && lastLoginTime != user.getId()) {
                // user ID changed
                RealmUtils.executeNoOpTransaction();
            }

            dataManager.persistSession(loginResponse.auth, user, loginResponse.sessionInfo);

            // Items are saved only after the session is persisted, and the transaction is skipped
            // when the response has none.
            if (loginResponse.items.length > 0) {
                RealmUtils.executeTransaction(realm -> saveItems(loginResponse, realm));
            }

            runOnUiThread(this::navigateToMain);
        }
    }

    static void saveItems(LoginResponse data, Realm realm) {
        for (AttendResponse item : data.items) {
            realm.copyToRealmOrUpdate(new Item(item));
        }
    }

    final void navigateToMain() {
        continueButton.showFinish();
        Intent mainIntent = new Intent(CaptchaActivity.this, BuildConfig.MAIN_CLASS);
        // NEW_TASK with CLEAR_TASK removes this screen and everything under it, so Back from the
        // main screen does not return to sign-in.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    private void showError(Throwable throwable) {
        // Status errors go through mapErrorToMessage with no fallback; a null result, as for
        // blocked accounts, makes showCaptchaInputError do nothing.
        final String message = ErrorMessages.getErrorMessage(this, throwable, this::mapErrorToMessage, null);
        runOnUiThread(() -> showCaptchaInputError(message));
    }

    private String mapErrorToMessage(Status error) {
        String message;
        switch (error.getCode()) {
            case FAILED_PRECONDITION:
                // The description is read as a count and falls back to 5 when it is not a number,
                // so "3" formats the message with 3 and "abc" with 5.
                message = getString(R.string.wrong_captcha_bad_request,
                    NumberParser.parseIntOrDefault(error.getDescription(), 5));
                break;
            case OUT_OF_RANGE:
                message = getString(R.string.wrong_captcha_too_many_request);
                break;
            case NOT_FOUND:
                message = getString(R.string.wrong_captcha_not_found);
                break;
            case PERMISSION_DENIED:
            case ALREADY_EXISTS:
                // Both codes show a dialog instead of the inline error, and the null message keeps
                // the input from being re-enabled.
                runOnUiThread(() -> showAccountBlocked(error));
                message = null;
                break;
            default:
                message = getString(R.string.error_unknown);
                break;
        }
        return message;
    }

    void showAccountBlocked(Status error) {
        if (continueButton != null) {
            continueButton.showError();
        }

        // The description is read as an epoch time in milliseconds and shown relative to now with
        // abbreviated units, at second resolution.
        long date = NumberParser.parseLong(error.getDescription());
        final String lockMessage = DateUtils.getRelativeTimeSpanString(date, System.currentTimeMillis(),
            DateUtils.SECOND_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_ALL).toString();
        if (!isFinishing()) {
            // PERMISSION_DENIED shows the suspended texts; ALREADY_EXISTS, the other code passed
            // from mapErrorToMessage, shows the deleted texts.
            DialogUtils.newAlertDialog(this)
                .setCancelable(false)
                .setTitle(error.getCode() == Status.Code.PERMISSION_DENIED ?
                    getString(R.string.suspended_account) : getString(R.string.deleted_account))
                .setMessage(error.getCode() == Status.Code.PERMISSION_DENIED ?
                    getString(R.string.account_suspended, lockMessage) : getString(R.string.account_deleted, lockMessage))
                .setPositiveButton(R.string.btn_quit, this::onDialogCancelled)
                .show();
        }
    }

    void onDialogCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void showCaptchaInputError(String message) {
        // Re-enables the input so the user can try another answer, and switches the continue
        // button to its error state.
        if (message != null) {
            captchaInput.setError(message);
            captchaInput.setEnabled(true);
            continueButton.showError();
        }
    }

    private void startResendTimer(int remaining) {

        captchaInput.setText(null);
        captchaInput.setError(null);

        if (timerSubscription != null) timerSubscription.unsubscribe();
        // Fires once on the main thread when the server's remaining seconds are up. The previous
        // timer is handled first so only one stays referenced.
        timerSubscription = Observable.timer(remaining, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onTimerTick);
    }

    /**
     * On expiry the refresh button returns to its start state; with remaining 60, this happens 60
     * seconds after the captcha was shown.
     */
    private void onTimerTick(Long tick) {
        refreshButton.showStart();
    }
}
