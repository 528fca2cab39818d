/*
 * Shows the connected private call that CallService owns, relays text, typing state and hearts to
 * the peer and hangs up when the view goes away. onCreate takes the EGL context, peer connection
 * and signaling client from the service. Events arrive through EventBus between onViewCreated and
 * onDestroyView, and peer messages are posted to the main-thread handler before
 * handleIncomingMessage reads them. The ended flag, set by pauseRtc or by the first teardown,
 * makes sure startHangup is requested once at most.
 */
package io.galmevo.apps.dating.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.app.net.rpc.user.proto.ProfileResponse;
import com.backend.api.proto.call.model.ChatMessage;
import com.app.net.rpc.payment.proto.PlayV3Response;
import com.renrorix.rtc.client.events.CoinStatus;
import com.renrorix.rtc.client.events.UserStatus;
import com.renrorix.rtc.client.events.VideoCallStartEvent;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.ui.widget.DotsDrawable;
import io.galmevo.apps.dating.ui.widget.hearts.HeartLayout;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.DisplayUtils;
import io.galmevo.apps.dating.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;


/**
 * The connected private call. The call itself (session, peer connection, EGL context) belongs to
 * the call service; this screen shows it, carries text, typing and hearts to the peer and hangs up
 * when it is left.
 */
public class PrivateCallFragment extends BaseCallFragment {

    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread; its queue is
     * cleared in onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Set once the call ended, so leaving the screen doesn't hang up again. */
    private boolean ended;
    /**
     * Time of the last incoming text message, read by the typing branch to decide whether old text
     * is stale after 6000 ms.
     */
    private long lastMessageTime;

    /** The screen of the call the service holds now. */
    public static PrivateCallFragment resumeRtc() {
        // The fragment holds no arguments; everything it shows comes from CallService in onCreate.
        return new PrivateCallFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the service has no EGL context yet, a fresh one is created here, so rendering can
        // start either way.
        eglBase = CallService.getEglBase();
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        rtcClient = CallService.getPeerConnectionClient();
        signalingClient = CallService.getCallClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.private_call_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controls.setPrivateCall(true);
        controls.setHearts(AppPrefs.getPoint(getContext()));
        // Registering last means sticky and later events only arrive once the controls are set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering and clearing the handler first keeps late events and posted runnables from
        // touching views released below.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        // Skipped after pauseRtc, so a call that already ended is not hung up a second time.
        if (!ended) {
            ended = true;
            CallService.startHangup(getContext(), 0);
        }
        if (audioManager != null) {
            audioManager.release();
            audioManager = null;
        }
        localRender.release();
        remoteRender.release();
        super.onDestroyView();
        // Views are unbound after super, so the releases above still see the bound renderers.
        ButterKnife.unbind(this);
    }

    /** The call ended: nothing more is shown or sent, and leaving doesn't hang up again. */
    void pauseRtc() {
        // Marks the call as over so onDestroyView will not start another hangup, and
        // connected=false stops sending and showing messages.
        ended = true;
        connected = false;
        if (rtcClient != null) {
            rtcClient.pause();
        }
    }

    @Override
    RendererCommon.RendererEvents createRendererEvents() {
        // The renderer reports no frame events, so there is nothing to handle.
        return new RendererCommon.RendererEvents() {
        };
    }

    /** A tap on the picture shows or hides the controls. */
    @Override
    protected void onControlTap() {
        // INVISIBLE rather than GONE keeps the controls' space in the layout while hidden.
        controls.setVisibility(controls.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Sticky, so a start event posted before this screen registered is still delivered; startTime
     * is taken at that delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCallConnected(VideoCallStartEvent event) {
        connected = true;
        startTime = System.currentTimeMillis();
        handler.post(PrivateCallRefreshRunnable.create(this));
    }

    /** Connected: the own picture moves to the corner. */
    void createLocalParams() {
        if (localRender == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.local_render_width),
                getResources().getDimensionPixelSize(R.dimen.local_render_height));
        // The own picture sits top right with an 8 dp margin on the top and right edges alike.
        params.gravity = android.view.Gravity.RIGHT;
        params.topMargin = (int) DisplayUtils.dpToPx(getContext(), 8);
        params.rightMargin = params.topMargin;
        localRender.setLayoutParams(params);
        controls.findViewById(R.id.in_call_buttons_holder).setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPeerProfile(ProfileResponse profile) {
        userProfile = profile;
        bindProfile(profile, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeartsChanged(UserStatus status) {
        controls.setHearts(status.hearts);
        if (status.lastMinute) {
            ToastUtils.showToast(getContext(), R.string.last_minute_alert);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashChanged(CoinStatus status) {
        controls.setCash(status.cash);
    }

    /** Messages of the peer, from the call service. */
    @Subscribe
    public void onMessage(ChatMessage message) {
        // Registered without a thread mode, so this may run on the poster's thread; handing off to
        // the main handler keeps view work on the UI thread.
        handler.post(PrivateCallDataRunnable.create(this, message));
    }

    void handleIncomingMessage(ChatMessage message) {
        // Messages that arrive before the call connects, after it ended, or once the views are
        // unbound are dropped.
        if (!connected || incomingBubble == null) {
            return;
        }
        switch (message.type) {
            // text
            case 1:
                messageHistory.add(message);
                lastMessageTime = System.currentTimeMillis();
                incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                incomingMessageText.setText(message.text);
                incomingBubble.clearAnimation();
                incomingBubble.setVisibility(View.VISIBLE);
                incomingBubble.setAlpha(1);
                // The text stays fully visible for 3000 ms, then fades out over another 3000 ms.
                incomingBubble.animate().alpha(0).setStartDelay(3000).setDuration(3000).start();
                break;
            // typing, "1" while the peer types
            case 0:
                if ("1".equals(message.text)) {
                    if (tipView == null) {
                        tipView = new DotsDrawable();
                    }
                    // Old text is cleared only if the last text is at least 6000 ms old; e.g. text
                    // at t and typing at t+7000 shows the dots alone, while typing at t+2000 keeps
                    // the text beside them.
                    if (System.currentTimeMillis() - lastMessageTime >= 6000) {
                        incomingMessageText.setText("");
                    }
                    tipView.setColor(incomingMessageText.getCurrentTextColor());
                    incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(tipView, null, null, null);
                    incomingBubble.clearAnimation();
                    incomingBubble.setAlpha(1);
                    incomingBubble.setVisibility(View.VISIBLE);
                } else {
                    incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // When typing stops within 6000 ms of a text, the bubble stays visible so the
                    // text can still be read.
                    if (System.currentTimeMillis() - lastMessageTime >= 6000) {
                        incomingBubble.setVisibility(View.GONE);
                    }
                }
                break;
            // heart
            case 4:
                if (userProfile != null) {
                    // Drawn in the peer's profile color; if the profile has not arrived yet, the
                    // heart is not shown.
                    controls.heartLayout.addHeart(userProfile.color);
                }
                break;
            default:
                break;
        }
    }

    private void send(ChatMessage message) {
        // Only a PeerConnectionClient can carry chat data; with any other client, or before the
        // call is connected, the message is not sent.
        if (connected && rtcClient instanceof com.renrorix.rtc.client.PeerConnectionClient) {
            ((com.renrorix.rtc.client.PeerConnectionClient) rtcClient).sendChatMessage(message);
        }
    }

    void onBuyHeartsClicked(View view) {
        showUpgradeDialog();
    }

    // RancamControlCallbacks

    @Override
    public void showMessage(String text) {
        if (!connected) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.type = 1;
        // The sender is this side's session id from the hosting CallActivity.
        message.sender = ((CallActivity) getActivity()).getSessionId();
        message.text = text;
        // Outgoing text goes into the same history list as incoming text.
        messageHistory.add(message);
        send(message);
        outgoingMessageText.setText(text);
        outgoingBubble.clearAnimation();
        outgoingBubble.setVisibility(View.VISIBLE);
        outgoingBubble.setAlpha(1);
        // The outgoing bubble stays visible for 2000 ms, one second less than the incoming one,
        // before fading out over 3000 ms.
        outgoingBubble.animate().alpha(0).setStartDelay(2000).setDuration(3000).start();
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        ChatMessage message = new ChatMessage();
        message.type = 0;
        // Sent as a type 0 message, which the peer's handleIncomingMessage treats as typing state:
        // "1" shows the dots and "0" removes them.
        message.text = enabled ? "1" : "0";
        send(message);
    }

    @Override
    public void setHeartLayout(HeartLayout layout) {
        if (connected) {
            // Shows a heart in the user's own color locally, then sends a type 4 message so the
            // peer shows one in this user's profile color.
            layout.addHeart(((CallActivity) getActivity()).session.getUser().getColor());
            ChatMessage heart = new ChatMessage();
            heart.type = 4;
            send(heart);
        }
    }

    /** The close button hangs up. */
    @Override
    public void onCallStarted() {
        getActivity().finish();
    }

    @Override
    public void onCallEnded() {
    }

    /** A private call is not reported from here. */
    @Override
    public void setPreviewView(View view) {
    }

    @Override
    public void hideControls() {
    }

    @Override
    public boolean isConnected() {
        if (connected && rtcClient instanceof com.renrorix.rtc.client.PeerConnectionClient) {
            ((com.renrorix.rtc.client.PeerConnectionClient) rtcClient).toggleCamera();
            return true;
        }
        return false;
    }

    // PurchaseManager.PurchaseListener

    @Override
    public void onSetupReady() {
    }

    /** Hearts bought during the call count at once. */
    @Override
    public void onOrderSent(PlayV3Response response) {
        if (controls != null) {
            // The hearts count shown is replaced by the point value of the purchase response;
            // skipped when the controls are not bound.
            controls.setHearts(response.point);
        }
    }

    @Override
    public void onAlreadyOwned() {
    }
}
