package io.galmevo.apps.dating.ui.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renrorix.rtc.client.events.StartVideoCall;
import com.renrorix.rtc.client.events.UserLeftEvent;
import com.renrorix.rtc.client.events.VideoCallStartEvent;
import com.renrorix.rtc.signal.event.CallEndedEvent;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Incoming call screen: rings with IncomingCallFragment until the call is answered, then shows it
 * with PrivateCallFragment. It ends when the caller gives up first, or when an answered call
 * doesn't connect within 30 s.
 */
public class IncomingCallActivity extends CallActivity {

    private static final long CONNECT_TIMEOUT_MILLIS = 30000;

    public String callId;
    public boolean collectCall;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable connectTimeout;

    public static void start(Context context, String callId, boolean collectCall) {
        Intent intent = new Intent(context, IncomingCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("call.id", callId);
        intent.putExtra("collect.call", collectCall);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callId = getIntent().getStringExtra("call.id");
        collectCall = getIntent().getBooleanExtra("collect.call", false);
        // The caller, as CallHandler stored it with the call's message.
        user = RealmUtils.queryValid(realm -> {
            Message message = realm.where(Message.class).equalTo("uuid", callId).findFirst();
            return message == null ? null : realm.where(User.class).equalTo("id", message.getUserId()).findFirst();
        });
        if (user == null) {
            Toast.makeText(this, R.string.error_bad_request, Toast.LENGTH_SHORT).show();
            CallService.startDenyCall(this, callId);
            callEnded = true;
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root, IncomingCallFragment.newInstance(), "root").commit();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The caller gave up before this side answered. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCallEnded(CallEndedEvent event) {
        if (event.callId.equals(callId)) {
            EventBus.getDefault().removeStickyEvent(event);
            handler.post(IncomingActivityHangupRunnable.create(this));
        }
    }

    void onCallRejected() {
        callEnded = true;
        ToastUtils.showToast(this, R.string.incoming_call_cancelled);
        finish();
    }

    /** Answered: the call is set up by the service and shown here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallAnswered(StartVideoCall event) {
        if (event.callId.equals(callId)) {
            handler.post(IncomingActivityRefreshRunnable.create(this));
            connectTimeout = IncomingActivityInitRunnable.create(this);
            handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MILLIS);
        }
    }

    void showCallInProgress() {
        if (isFinishing() || fragment != null) {
            return;
        }
        fragment = PrivateCallFragment.resumeRtc();
        getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment, "root").commitAllowingStateLoss();
        setupImmersiveMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCallConnected(VideoCallStartEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (connectTimeout != null) {
            handler.removeCallbacks(connectTimeout);
            connectTimeout = null;
        }
    }

    /** The answered call never connected. */
    void onCallTimedOut() {
        connectTimeout = null;
        if (!callEnded) {
            callEnded = true;
            CallService.startHangup(this, 0);
            ToastUtils.showToast(this, R.string.peer_disconnected);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPeerLeft(UserLeftEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!callEnded) {
            callEnded = true;
            if (fragment != null) {
                fragment.pauseRtc();
            }
            ToastUtils.showToast(this, R.string.peer_disconnected);
            finish();
        }
    }
}
