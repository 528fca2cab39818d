/*
 * Shows the settings screen as one list built on the adapter's fixed indexes and handles each tap
 * by its position. Local toggles write to app preferences at once. The receive-calls and
 * restrict-chat toggles send a status update and settle from the server result, or fall back to
 * the session user's stored status on failure. Sign out and account deletion first confirm in a
 * dialog, then run a blocking RPC on an io thread, clear the session, and restart at the splash
 * screen as a new task. Status-update subscriptions are collected and released in onDestroy.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.UserRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

import io.grpc.Status;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.option.PresenceFlags;
import io.galmevo.apps.dating.attendance.StatusSetter;
import io.galmevo.apps.dating.ui.SplashActivity;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import io.galmevo.apps.dating.ui.main.more.blocked.BlockedUsersActivity;
import io.galmevo.apps.dating.ui.main.more.history.HistoryActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.ChatUtil;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.ToastUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.schedulers.Schedulers;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import static io.galmevo.apps.dating.ui.main.more.settings.SettingsAdapter.*;

public class SettingsActivity extends BaseActivity implements SettingClickListener {

    /**
     * Both views are filled by ButterKnife.bind in onCreate and must not be used before that call.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.list) RecyclerView list;

    /**
     * Wraps the items array built in onCreate; the toggle handlers change items through it and
     * then ask it to redraw rows.
     */
    private SettingsAdapter adapter;

    /**
     * Every call-preference request still in flight; onDestroy releases them all.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Supplied by the component's inject call in onCreate.
     */
    SessionManager accountManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
        Answers.getInstance().logContentView(new ContentViewEvent().putContentType("Settings"));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        ButterKnife.bind(this);
        // Injection must come before buildItems below, because buildItems reads accountManager.
        App.get(this).getComponent().inject(this);
        setupToolbar(toolbar);
        setTitle(R.string.title_settings);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The decoration adds a divider below text and switch rows only.
        list.addItemDecoration(new SettingDividerDecoration(this));
        final SettingItem[] items = buildItems();
        adapter = new SettingsAdapter(this, items);
        list.setAdapter(adapter);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops pending status-update callbacks, so they do not update items or show
        // snackbars after the screen is gone.
        subscriptions.unsubscribe();
    }

    /**
     * Builds one item per adapter index; the array has askQuestionIndex + 1 slots because
     * askQuestionIndex is the last index. The notification, sound, vibration and enter-to-send
     * toggles start from stored preferences and default to true. Receive calls and restrict chat
     * also take the logged-in state and a flag read from the session user's presence status.
     */
    private SettingItem[] buildItems() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        final SettingItem[] items = new SettingItem[askQuestionIndex + 1];
        items[appNameIndex] = new SettingItem(R.string.app_name);
        // 130030 is the version code of this build; a newer one gets the "new" badge
        items[versionIndex] = new SettingTextItem(R.string.settings_version, "1.3.0",
                App.get(this).getVersionCode() > 130030 ? R.drawable.ic_new_brown_24dp : 0);
        items[notificationHeaderIndex] = new SettingItem(R.string.settings_header_notifications);
        items[notificationIndex] = new SettingToggleItem(R.string.settings_notification, preferences.getBoolean("notification", true));
        items[vibrationIndex] = new SettingToggleItem(R.string.settings_vibration, preferences.getBoolean("vibration", true));
        items[soundIndex] = new SettingToggleItem(R.string.settings_sound, preferences.getBoolean("sound", true));
        items[callHeaderIndex] = new SettingItem(R.string.settings_call);
        // Receive calls reads as on when the user's status is not away.
        items[receiveCallsIndex] = new SettingToggleItem(R.string.settings_receive_calls, !accountManager.isLoggedOut(),
                !PresenceFlags.isAway(accountManager.getUser().getStatus()));
        items[chatsHeaderIndex] = new SettingItem(R.string.settings_header_chats);
        // Restrict chat reads as on when the user's status is invisible.
        items[restrictChatIndex] = new SettingToggleItem(R.string.settings_restrict_chat, !accountManager.isLoggedOut(),
                PresenceFlags.isInvisible(accountManager.getUser().getStatus()));
        items[enterToSendIndex] = new SettingToggleItem(R.string.settings_enter_to_send, preferences.getBoolean("enter.to.send", true));
        items[privacyHeaderIndex] = new SettingItem(R.string.privacy_header);
        items[blockedUsersIndex] = new EnabledSettingItem(R.string.blocked_users);
        items[transactionsHeaderIndex] = new SettingItem(R.string.transactions);
        items[heartsHistoryIndex] = new EnabledSettingItem(R.string.hearts_history);
        items[cashHistoryIndex] = new EnabledSettingItem(R.string.cash_history);
        items[exchangeHistoryIndex] = new EnabledSettingItem(R.string.exchange_history);
        items[accountHeaderIndex] = new SettingItem(R.string.settings_header_account);
        items[signOutIndex] = new SettingTextItem(R.string.settings_sign_out, "");
        items[deleteAccountIndex] = new SettingTextItem(R.string.settings_delete_account, "");
        items[supportHeaderIndex] = new SettingItem(R.string.settings_header_support);
        items[askQuestionIndex] = new SettingTextItem(R.string.settings_ask_a_question, "");
        return items;
    }

    /**
     * Dispatches by position, not by item type, so every index constant must match the slot
     * buildItems filled. Toggle rows reach the last branch. For example, a tap at position 4
     * (notificationIndex) matches none of the earlier positions and goes to onSwitchSettingClick.
     */
    @Override public void onSettingClick(SettingItem item, int position) {
        Timber.d("onSettingClick position=%d", position);
        if (position == versionIndex) {
            checkForUpdate();
        } else if (position == cashHistoryIndex) {
            HistoryActivity.startCashHistory(this);
        } else if (position == heartsHistoryIndex) {
            HistoryActivity.startHeartHistory(this);
        } else if (position == exchangeHistoryIndex) {
            HistoryActivity.startExchangeHistory(this);
        } else if (position == signOutIndex) {
            confirmSignOut();
        } else if (position == deleteAccountIndex) {
            confirmDeleteAccount();
        } else if (position == blockedUsersIndex) {
            openBlockedUsers();
        } else if (position == askQuestionIndex) {
            ChatUtil.askQuestion(this);
        } else if (item instanceof SettingToggleItem) {
            onSwitchSettingClick((SettingToggleItem) item, position);
        }
    }

    private void openBlockedUsers() {
        startActivity(new Intent(this, BlockedUsersActivity.class));
    }

    /**
     * Treats item.initialChecked as the state the row already shows. Turning notifications off
     * also sets enabled to false on the sound and vibration rows, and both rows are redrawn so
     * they pick up the new flag; turning it on re-enables them.
     */
    @Override public void onSwitchSettingClick(SettingToggleItem item, int position) {
        if (position == notificationIndex) {
            adapter.getItem(soundIndex).enabled = item.initialChecked;
            adapter.getItem(vibrationIndex).enabled = item.initialChecked;
            adapter.notifyItemChanged(soundIndex);
            adapter.notifyItemChanged(vibrationIndex);
            AppPrefs.setNotificationEnabled(this, item.initialChecked);
        } else if (position == soundIndex) {
            //for sound settings
            AppPrefs.setSoundEnabled(this, item.initialChecked);
        } else if (position == vibrationIndex) {
            AppPrefs.setVibrationEnabled(this, item.initialChecked);
        } else if (position == enterToSendIndex) {
            AppPrefs.setEnterToSend(this, item.initialChecked);
        } else if (position == restrictChatIndex || position == receiveCallsIndex) {
            updateCallPreference(item, position);
        }
    }

    /**
     * Marks the item with setChecked(true) and redraws the row before the request starts. It then
     * calls StatusSetter with a code chosen by position and the inverse of initialChecked. The
     * result is delivered on the main thread, and the subscription is kept so onDestroy can
     * release it.
     */
    private void updateCallPreference(final SettingToggleItem item, final int position) {
        item.setChecked(true);
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        subscriptions.add(StatusSetter.load(accountManager, position == receiveCallsIndex ? 4 : -512,
                !item.initialChecked).observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> onCallPreferenceUpdated(item, position, status),
                        error -> onCallPreferenceError(item, position, error)));
    }

    /**
     * The status returned by the server decides the row's state, using the same rules as
     * buildItems: receive calls is on unless away, and restrict chat is on only when invisible.
     * setChecked(false) then clears the mark set in updateCallPreference.
     */
    void onCallPreferenceUpdated(SettingToggleItem item, int position, Integer status) {
        if (position == receiveCallsIndex) {
            item.initialChecked = !PresenceFlags.isAway(status);
        } else {
            item.initialChecked = PresenceFlags.isInvisible(status);
        }
        item.setChecked(false);
        // The confirmation appears only when restrict chat actually became active on the server.
        if (position == restrictChatIndex && PresenceFlags.isInvisible(status)) {
            Snackbar.make(list, R.string.restrict_chat_enabled, Snackbar.LENGTH_SHORT).show();
        }
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * On failure the row goes back to the status held by the session user, using the same flag
     * rules, so the switch shows the last stored state instead of the attempted one.
     */
    void onCallPreferenceError(SettingToggleItem item, int position, Throwable error) {
        if (position == receiveCallsIndex) {
            item.initialChecked = !PresenceFlags.isAway(accountManager.getUser().getStatus());
        } else {
            item.initialChecked = PresenceFlags.isInvisible(accountManager.getUser().getStatus());
        }
        item.setChecked(false);
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        // getUpdateErrorMessage is passed in as the Status-to-text function, so the message can
        // name the toggle that failed.
        final String message = ErrorMessages.getErrorMessage(this, error,
                status -> getUpdateErrorMessage(position, status));
        if (list != null) {
            Snackbar.make(list, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the text by position alone: receive calls gets the call-preference message, and any
     * other position gets the restrict-chat message.
     */
    String getUpdateErrorMessage(int position, Status status) {
        final int messageId;
        if (position == receiveCallsIndex) {
            messageId = R.string.failed_to_update_call_preference;
        } else {
            messageId = R.string.failed_to_restrict_chat;
        }
        return getString(messageId);
    }

    /**
     * Offered only to a logged-in user while the activity is not finishing; the actual sign out
     * starts from the dialog's positive button.
     */
    private void confirmSignOut() {
        if (!accountManager.isLoggedOut() && !isFinishing()) {
            DialogUtils.newAlertDialog(this)
                    .setTitle(R.string.settings_sign_out)
                    .setMessage(R.string.message_sign_out)
                    .setPositiveButton(R.string.settings_sign_out, (dialog, which) -> signOut(dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Shows a progress dialog, runs logout on an io thread, and delivers its single result or its
     * error on the main thread.
     */
    final void signOut(DialogInterface dialog, int which) {
        final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(getString(R.string.signing_out));
        progressDialog.showSafely(getSupportFragmentManager());
        Observable.create(subscriber -> logout(subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onLogoutSuccess(progressDialog, result), error -> onLogoutError(progressDialog, error));
    }

    /**
     * If the RPC itself failed, the local session is untouched, because logout() clears it only
     * after the call returns.
     */
    private void onLogoutError(ProgressDialogFragment progressDialog, Throwable error) {
        DialogUtils.dismissSafely(progressDialog);
        if (list != null) {
            Snackbar.make(list, ErrorMessages.getErrorMessage(this, error, null), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the io thread, and the order matters: the server logout must return before the local
     * session is cleared, then the no-op Realm transaction runs and the event is logged. Any
     * exception along the way goes to onError, so onNext fires only after every step has
     * succeeded.
     */
    private void logout(Subscriber subscriber) {
        try {
            accountManager.getUserId();
            final EmptyResponse response = ChannelManager.runWithBlockingStub(SettingsActivity::createLogoutCall);
            accountManager.logout();
            RealmUtils.executeNoOpTransaction();
            Answers.getInstance().logCustom(new CustomEvent("Logout"));
            subscriber.onNext(Boolean.TRUE);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Sends a UserRequest built with no fields set.
     */
    private static EmptyResponse createLogoutCall(AuthorizedRancamStub stub) {
        return stub.logout(new UserRequest());
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task, this one included, so
     * Back cannot return to settings after sign out.
     */
    private void onLogoutSuccess(ProgressDialogFragment progressDialog, Object response) {
        DialogUtils.dismissSafely(progressDialog);
        final Intent intent = new Intent(SettingsActivity.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Discards a logout failure without any message.
     */
    static void ignoreLogoutError(Throwable error) {
        //do nothing
    }

    /**
     * Only a logged-in user sees the delete confirmation; deletion starts from its positive
     * button.
     */
    private void confirmDeleteAccount() {
        if (!accountManager.isLoggedOut()) {
            DialogUtils.newAlertDialog(this)
                    .setTitle(R.string.settings_delete_account)
                    .setMessage(R.string.message_delete_account)
                    .setPositiveButton(R.string.btn_delete, (dialog, which) -> deleteAccount(dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Follows the same flow as signOut, but uses the delete RPC and the deleting-account progress
     * text.
     */
    private void deleteAccount(DialogInterface dialog, int which) {
        final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(getString(R.string.deleting_account));
        progressDialog.showSafely(getSupportFragmentManager());
        Observable.create(subscriber -> deleteAccountRequest(subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDeleteAccountSuccess(progressDialog, result), error -> onDeleteError(progressDialog, error));
    }

    private void onDeleteError(ProgressDialogFragment progressDialog, Throwable error) {
        DialogUtils.dismissSafely(progressDialog);
        if (list != null) {
            Snackbar.make(list, ErrorMessages.getErrorMessage(this, error, null), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors logout: the server deletion must succeed before the local session is cleared with
     * logout(), and any failure goes to onError.
     */
    private void deleteAccountRequest(Subscriber subscriber) {
        try {
            accountManager.getUserId();
            final EmptyResponse response = ChannelManager.runWithBlockingStub(SettingsActivity::createDeleteCall);
            accountManager.logout();
            RealmUtils.executeNoOpTransaction();
            Answers.getInstance().logCustom(new CustomEvent("Delete Account"));
            subscriber.onNext(Boolean.TRUE);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    private static EmptyResponse createDeleteCall(AuthorizedRancamStub stub) {
        return stub.deleteAccount(new UserRequest());
    }

    /**
     * The deleted-account toast is shown before the task is cleared and the splash screen opens.
     */
    private void onDeleteAccountSuccess(ProgressDialogFragment progressDialog, Object response) {
        ToastUtils.showToast(this, R.string.message_account_deleted);
        DialogUtils.dismissSafely(progressDialog);
        final Intent intent = new Intent(SettingsActivity.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Discards a delete failure without any message.
     */
    static void ignoreDeleteError(Throwable error) {
        //do nothing
    }

    /**
     * Uses the same version-code test as the badge on the version row, so the update dialog
     * appears exactly when that row shows the new icon.
     */
    private void checkForUpdate() {
        if (App.get(this).getVersionCode() > 130030) {
            if (!isFinishing()) {
                DialogUtils.newAlertDialog(this)
                        .setTitle(R.string.title_new_update_available)
                        .setMessage(R.string.new_update_available)
                        .setPositiveButton(R.string.btn_update, (dialog, which) -> openUpdateStore(dialog, which))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        } else {
            Snackbar.make(list, R.string.version_latest, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Positive-button handler of the update dialog; opens the store through ChatUtil.
     */
    private void openUpdateStore(DialogInterface dialog, int which) {
        ChatUtil.openStore(this);
    }
}
