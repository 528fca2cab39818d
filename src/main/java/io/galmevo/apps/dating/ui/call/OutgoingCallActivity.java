/*
 * Starts an outgoing call screen and switches it from the calling view to the live call view when
 * the call connects. The two static starters share a 700 ms throttle and pass the user, plus a
 * collect-call flag, in the intent. The paid starter also refuses when the stored points are below
 * the user's rate. Once created, the activity listens on the event bus. A connecting event swaps
 * in the call fragment, while a low-points event or a matching call-ended event pauses the
 * fragment if one exists and finishes the activity.
 */
package io.galmevo.apps.dating.ui.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.widget.Toast;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.store.StoreActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ToastUtils;
import io.galmevo.apps.dating.util.VersionUtils;
import io.galmevo.apps.dating.util.transition.SharedElementTransition;

import com.renrorix.rtc.call.event.CallConnectingEvent;
import com.renrorix.rtc.signal.event.CallEndedEvent;
import com.renrorix.rtc.call.event.NotEnoughPointsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class OutgoingCallActivity extends CallActivity {
    /**
     * Shown from onCreate until a connecting event replaces it; it is used for hang-up while no
     * call fragment exists and supplies the shared profile image.
     */
    CallingFragment callingFragment;
    boolean collectCall;

    /**
     * Null until a connecting event arrives; call-ended events are matched against it.
     */
    private String connectingCallId;

    public static boolean startCall(Context context, User user) {
        // Both starters share lastCallTime. After a start at 1000 ms, another at 1500 ms is
        // refused (500 < 700) and does not reset the clock, while one at 1800 ms passes and
        // becomes the new start time.
        boolean throttle = System.currentTimeMillis() - lastCallTime < 700;
        if (throttle) {
            Timber.w("Throttle Calling DialogFragment");
            return false;
        } else {
            lastCallTime = System.currentTimeMillis();
        }

        // The clock is updated before this check, so a refusal for points still blocks a retry for
        // 700 ms. With 5 points and a rate of 10, a dialog offers the store and false is returned.
        if (AppPrefs.getPoint(context) < user.getRate()) {
            DialogUtils.createImageDialog(context, R.drawable.ic_heart_white_36dp)
                    .setMessage(R.string.not_enough_hearts_to_call)
                    .setPositiveButton(R.string.buy, (dialog, which) -> StoreActivity.start(context))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return false;
        } else {
            Intent intent = new Intent(context, OutgoingCallActivity.class);
            intent.putExtra("user", user);
            context.startActivity(intent);
            return true;
        }
    }

    /**
     * Collect calls have no points check; only the throttle can refuse them.
     */
    public static boolean startCollectCall(Context context, User user) {
        boolean throttle = System.currentTimeMillis() - lastCallTime < 700;
        if (throttle) {
            Timber.w("Throttle Calling DialogFragment");
            return false;
        } else {
            lastCallTime = System.currentTimeMillis();
        }
        Intent intent = new Intent(context, OutgoingCallActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("collect.call", true);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getIntent().getParcelableExtra("user");
        collectCall = getIntent().getBooleanExtra("collect.call", false);
        // Because the call-ended handler is sticky, registering here delivers an already posted
        // call-ended event right away.
        EventBus.getDefault().register(this);

        callingFragment = CallingFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.root, callingFragment, "root").commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen before a call fragment exists hangs up the pending call. Once
        // connected, or after the call has ended, stopping does nothing here.
        if (!callEnded && fragment == null) {
            callingFragment.onHangup();
            ToastUtils.showToast(this, R.string.call_cancelled);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallConnecting(CallConnectingEvent event) {
        Timber.d("callConnecting event=%s", event.callId);
        // Recording the id lets onCallEndedEvent ignore endings of other calls.
        connectingCallId = event.callId;
        callingFragment.showConnecting();
        fragment = PrivateCallFragment.resumeRtc();
        if (VersionUtils.isAtLeastSdk(23)) {
            fragment.setSharedElementEnterTransition(new SharedElementTransition());
            fragment.setEnterTransition(new Fade());
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // The calling fragment's profile image is shared under the name "profile", which the enter
        // transitions set above animate on API 23 and later.
        getSupportFragmentManager().beginTransaction()
                .addSharedElement(callingFragment.profileImage, "profile")
                .replace(R.id.root, fragment, "root")
                .commit();

        if (VersionUtils.isAtLeastSdk(21)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        setupImmersiveMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotEnoughPoints(NotEnoughPointsEvent event) {
        // Marked ended first so onStop does not also hang up and show a second toast.
        callEnded = true;
        EventBus.getDefault().removeStickyEvent(event);
        if (fragment != null)
            fragment.pauseRtc();
        ToastUtils.showToast(this, R.string.call_finished_due_to_low_hearts);
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCallEndedEvent(CallEndedEvent event) {
        // The event is removed before the id check, so even an ending for another call is consumed
        // and not redelivered. Before any connecting event, connectingCallId is null and nothing
        // else happens.
        EventBus.getDefault().removeStickyEvent(event);
        Timber.d("onCallEndedEvent callId=%s", event.callId);
        if (event.callId.equals(connectingCallId)) {
            if (fragment != null)
                fragment.pauseRtc();
            Toast.makeText(this, R.string.peer_disconnected, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
