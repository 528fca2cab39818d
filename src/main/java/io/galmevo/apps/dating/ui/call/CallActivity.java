package io.galmevo.apps.dating.ui.call;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.store.StoreActivity;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.NumberParser;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.ToastUtils;
import io.galmevo.apps.dating.util.VersionUtils;
import io.grpc.Status;
import io.realm.Realm;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the call screens (outgoing and incoming). It holds the peer, shows the call fragments
 * in R.id.root, keeps the screen on over the lock screen, and ends the screen when the call fails.
 */
public abstract class CallActivity extends BaseActivity {

    /** Time of the last call started from any screen; starts closer than 700 ms are dropped. */
    static long lastCallTime;

    SessionManager session;
    User user;
    /** Set once the call ended, so leaving the screen doesn't hang up again. */
    boolean callEnded;
    /** The connected call's fragment; null until the call connects. */
    PrivateCallFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get(this).getComponent().inject(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.call_activity);
    }

    /** Each screen registers itself once its call is known. */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public long getSessionId() {
        return session.getUserId();
    }

    /**
     * A call that failed (the call service posts the error) ends the screen with the reason. The
     * service has stopped or hangs up now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallFailed(Throwable error) {
        if (callEnded || isFinishing()) {
            return;
        }
        callEnded = true;
        String message = ErrorMessages.getErrorMessage(this, error,
                CallResultAction.create(this, user != null ? user.getId() : 0));
        if (fragment != null) {
            fragment.pauseRtc();
        }
        CallService.startHangup(this, 0);
        ToastUtils.showToast(this, message);
        finish();
    }

    /**
     * The message for a status the server refused a call with. A changed rate comes back as
     * FAILED_PRECONDITION with the new rate, which is stored for the peer.
     */
    Object buildErrorMessage(long userId, Status status) {
        switch (status.getCode()) {
            case FAILED_PRECONDITION:
                Integer rate = NumberParser.parseIntOrDefault(status.getDescription(), null);
                if (rate != null) {
                    RealmUtils.executeTransaction(CallRealmCallback.create(userId, rate));
                    return getString(R.string.rate_format, rate);
                }
                return status.getDescription();
            case RESOURCE_EXHAUSTED:
                return getString(R.string.not_enough_hearts_to_call);
            case NOT_FOUND:
            case DATA_LOSS:
                return getString(R.string.peer_disconnected);
            default:
                return getString(R.string.error_unknown);
        }
    }

    /** Stores the peer's current rate, when the user is known; a null rate leaves it. */
    static void updateUserRate(long userId, Integer rate, Realm realm) {
        User user = realm.where(User.class).equalTo("id", userId).findFirst();
        if (user != null && rate != null) {
            user.setRate(rate);
        }
    }

    /** Full screen: the bars come back on a touch and hide again by themselves. */
    void setupImmersiveMode() {
        if (VersionUtils.isAtLeastSdk(19)) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    UiVisibilityForwarder.create(new WeakReference<>(this)));
        }
    }

    /** The bars were shown: they are hidden again, unless the screen is gone. */
    static void onSystemUiVisibilityChanged(WeakReference activityRef, int visibility) {
        CallActivity activity = (CallActivity) activityRef.get();
        if (activity != null && !activity.isFinishing()
                && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /** The Buy button of a "not enough hearts" dialog. */
    static void openStoreFromDialog(Context context, DialogInterface dialog, int which) {
        dialog.dismiss();
        StoreActivity.start(context);
    }

}
