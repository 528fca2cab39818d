/*
 * Runs one screen of random and private video chat: it owns the local and remote renderers, a
 * PeerConnectionClient for media and an RtcSession for signaling, and relays events between them.
 * Signaling callbacks such as onConnectedRoom, onLocalSessionDescription and onLocalIceCandidate
 * feed the peer connection, and peer-connection callbacks such as onSessionDescription and
 * onIceCandidate go back out through roomClient. Numeric states from onStateChanged drive
 * showCallStatus, which rearranges the UI on the main thread. Chat text, typing, hearts and report
 * requests all travel as ChatMessage objects whose type field selects the handling. Media is
 * created in onViewCreated and torn down in releaseResources, and most paths check their fields
 * for null so that late callbacks do nothing.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backend.api.proto.call.model.CallMessage;
import com.backend.api.proto.call.model.ChatMessage;
import com.backend.api.proto.call.model.ReportRequest;
import com.backend.api.proto.call.model.RoomParams;
import com.app.net.rpc.payment.proto.PlayV3Response;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdView;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.renrorix.inapp.v3.PurchaseManager;
import com.renrorix.rtc.client.AudioSession;
import com.renrorix.rtc.client.PeerConnectionClient;
import com.renrorix.rtc.client.PeerConnectionEvents;
import com.renrorix.rtc.client.RoomInfo;
import com.renrorix.rtc.client.RoomListener;
import com.renrorix.rtc.RtcSession;
import com.renrorix.rtc.StreamInfo;
import com.renrorix.rtc.SignalingListener;

import io.grpc.Status;
import io.grpc.StatusException;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.StoreCatalog;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.service.ReportIntentService;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.ui.call.CallInfo;
import io.galmevo.apps.dating.ui.dialog.IncomingCallDialogFragment;
import io.galmevo.apps.dating.ui.dialog.MessageDialogFragment;
import io.galmevo.apps.dating.ui.dialog.ReviewActionListener;
import io.galmevo.apps.dating.ui.store.StoreItem;
import io.galmevo.apps.dating.ui.widget.DotsDrawable;
import io.galmevo.apps.dating.ui.widget.RancamViewPager;
import io.galmevo.apps.dating.ui.widget.hearts.HeartLayout;
import io.galmevo.apps.dating.ui.widget.sheet.HeartSheet;
import io.galmevo.apps.dating.ui.widget.sheet.OptionSheet;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.BirthdayUtils;
import io.galmevo.apps.dating.util.BoundedList;
import io.galmevo.apps.dating.util.ColorUtils;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.DisplayUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.LayoutUtils;
import io.galmevo.apps.dating.util.NumberParser;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.ResourceUtils;
import io.galmevo.apps.dating.util.SnackbarUtils;
import io.galmevo.apps.dating.util.TextViewUtils;
import io.galmevo.apps.dating.util.ToastUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;
import io.galmevo.apps.dating.util.glide.RectCropTransformation;
import io.realm.Realm;
import log.core.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.RendererCommon.ScalingType;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

public class RancamFragment extends SimpleFragment implements SignalingListener, RoomListener, PeerConnectionEvents,
        PurchaseManager.PurchaseListener, ReviewActionListener,
        PageSelectionCallback, RancamControlCallbacks, CameraVideoCapturer.CameraEventsHandler {

    public static RancamFragment newInstance() {
        return new RancamFragment();
    }

    /**
     * Signaling session, created and connected in onActivityCreated and then disconnected and set
     * to null in onDestroyView.
     */
    private RtcSession roomClient;
    /**
     * Media side of the call, created in onViewCreated. releaseResources sets it to null and can
     * run before the view is destroyed (from showErrorDialog or onCallStarted), so a null value
     * here means the call machinery is already shut down.
     */
    private PeerConnectionClient peerConnectionClient = null;

    protected PurchaseManager purchaseManager;

    @Bind(R.id.local_video_view) SurfaceViewRenderer localRender;
    @Bind(R.id.remote_video_view) SurfaceViewRenderer remoteRender;
    @Bind(R.id.local_video_layout) FrameLayout localRenderLayout;
    @Bind(R.id.remote_video_layout) FrameLayout remoteRenderLayout;
    @Bind(R.id.profile_image) ImageView profileImage;
    @Bind(R.id.profile_text) TextView profileText;
    @Bind(R.id.location) TextView locationText;
    @Bind(R.id.watermark) ImageView watermarkImage;

    @Bind(R.id.incoming_message_bubble) FrameLayout incomingBubble;
    @Bind(R.id.incoming_message_text) TextView incomingMessageText;
    @Bind(R.id.outgoing_message_bubble) FrameLayout outgoingBubble;
    @Bind(R.id.outgoing_message_text) TextView outgoingMessageText;

    /**
     * Started in onViewCreated and released in releaseResources; its device-change callback,
     * onAudioDevicesChanged, is empty.
     */
    protected AudioSession audioManager = null;
    @Bind(R.id.ad) AdView adView;
    @Bind(R.id.progress_holder) RancamProgressView progress;
    @Bind(R.id.controls) RancamControlView controls;

    /**
     * Taken from the container when a RancamViewPager inflates the fragment, otherwise from the
     * activity's pager in onActivityCreated. checkCooldown, rematch and showCallStatus use it to
     * lock, unlock or reset paging.
     */
    private RancamViewPager viewPager;

    /**
     * EGL context shared by both renderers and the peer connection; releaseResources releases it
     * last.
     */
    private EglBase eglBase;
    /**
     * True means applyLocalRenderLayout last gave the local renderer MATCH_PARENT size. The
     * initial true makes a first applyLocalRenderLayout(true) a no-op.
     */
    private boolean localRenderSmall = true;
    /**
     * Mirrors the last value passed to setAdVisible, so the ad is resumed or paused only when the
     * value actually changes.
     */
    private boolean adVisible = false;
    /**
     * Set true in onStarted and false in onStopped and leaveRoom. It gates sending and receiving
     * chat, hearts, camera toggling, reporting and view swapping.
     */
    boolean inCall;
    private DotsDrawable messageIcon;
    /**
     * Time of the last incoming text. The typing indicator keeps that text for 6000 ms after it
     * before clearing or hiding it.
     */
    private long lastMessageTime;
    /**
     * Nonzero only while a started call has not yet been logged; onStopped resets it to 0.
     */
    long callStartTime;
    private long captureStartTime;
    /**
     * Set by requestCapture and cleared only by rematch, so at most one capture is made per match.
     */
    private boolean reporting = false;
    private ProfileResponse remotePeer;
    /**
     * Id of the room joined last in onConnectedRoom; when it equals privateCallId the call is
     * treated as private.
     */
    private String callId;
    /**
     * Non-null once this side has reported the current match; setPreviewView opens no further
     * report sheet until rematch clears it.
     */
    private String reportedCallId;
    /**
     * Chat messages of the current call, both sent and received, constructed with 20. It is
     * cleared when state 8 arrives and copied into a report's details.
     */
    private BoundedList<ChatMessage> messageHistory = new BoundedList<>(20);
    /**
     * Id of the private call accepted through onReview; onNegative and onPositive clear it, and
     * onStreamInfo compares incoming parameters against it.
     */
    private String privateCallId;
    /**
     * Kept so that onCallRinging and state 6 can dismiss the dialog again.
     */
    IncomingCallDialogFragment incomingCallDialog;
    /**
     * Kept so that state 9 can dismiss an open report sheet when the peer leaves.
     */
    OptionSheet reportDialog;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instanceof test already excludes null. When the container is not the pager,
        // onActivityCreated takes the pager from the activity instead.
        if (container != null && container instanceof RancamViewPager) {
            viewPager = (RancamViewPager) container;
        }
        View view = inflater.inflate(R.layout.rancam_fragment, container, false);
        // Must run before controls.setListener, because controls is a bound field and is null
        // until this call fills it.
        ButterKnife.bind(this, view);
        controls.setListener(this);
        return view;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate");

    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both renderers have to be initialized with this context before
        // PeerConnectionClient.initialize receives them.
        eglBase = EglBase.create();
        localRender.init(eglBase.getEglBaseContext(), null);
        remoteRender.init(eglBase.getEglBaseContext(), null);
        // Draws the local surface above the remote one so the small self-view is visible;
        // swapVideoViews flips these flags when the views trade places.
        localRender.setZOrderMediaOverlay(true);
        remoteRender.setScalingType(ScalingType.SCALE_ASPECT_FILL);
        remoteRender.setMirror(false);
        localRender.setScalingType(ScalingType.SCALE_ASPECT_FILL);
        // Only the local view is mirrored, as a camera self-view usually is; the remote image is
        // shown as received.
        localRender.setMirror(true);
        // Only the small view on top carries swapClickListener, and swapVideoViews moves it to
        // whichever view is small.
        localRender.setOnClickListener(swapClickListener);
        localRender.requestLayout();
        remoteRender.requestLayout();

        Logger.debug("Creating peer connection factory");

        peerConnectionClient = PeerConnectionClient.create();
        // The fragment is passed as two listener arguments; it implements both
        // PeerConnectionEvents and CameraVideoCapturer.CameraEventsHandler.
        peerConnectionClient.initialize(getContext(), false, eglBase.getEglBaseContext(), this,
                this, localRender, remoteRender);

        audioManager = AudioSession.create(getContext(), () -> onAudioDevicesChanged());
        Logger.debug("Initializing the audio manager...");
        audioManager.start();
    }

    /**
     * Runs after the view exists, so adView is already bound, and the cast requires the host to be
     * a RancamActivity. roomClient is created last and connects immediately, so purchaseManager
     * and viewPager are set before any signaling callback. Any exception in this block is caught
     * and discarded, which leaves the later fields null.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            RancamActivity activity = (RancamActivity) getActivity();
            purchaseManager = new PurchaseManager(activity, this, activity.getDataTime(), false);
            if (adView != null) {
                adView.loadAd(activity.adRequest);
            }
            if (viewPager == null) {
                viewPager = activity.pager;
            }
            roomClient = new RtcSession(this, this);
            roomClient.connect(null);
        } catch (Exception e) {
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase results are consumed by purchaseManager. Only results it does not handle, or
        // every result while it is still null, reach the superclass.
        if (purchaseManager == null || !purchaseManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void resumeCapture() {
        if (peerConnectionClient != null) {
            peerConnectionClient.resume();
        }
    }

    @Override public void onResume() {
        super.onResume();
        resumeCapture();
        if (adView != null) adView.resume();
    }

    /**
     * The peer connection pauses while the fragment is not visible; onResume resumes it through
     * resumeCapture.
     */
    @Override public void onPause() {
        if (peerConnectionClient != null) {
            peerConnectionClient.pause();
        }

        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override public void onStop() {
        super.onStop();
        // Leaves the room on stop unless the session is in state 2 or 3. Those are the states that
        // showCallStatus resets to the idle layout and for which onCallStarted releases resources
        // instead of leaving.
        if (roomClient != null && roomClient.getState() != 2 && roomClient.getState() != 3) {
            leaveRoom(true);
        }
    }

    /**
     * true gives the local renderer the full MATCH_PARENT size with no margins. false shrinks it
     * to the local_render_width by local_render_height dimensions, with an 8 dp right margin and
     * the toolbar top margin, and hides the swipe hint. The early return on an unchanged value
     * keeps layout passes to real changes; state 3 calls it with true and rematch with false.
     */
    private void applyLocalRenderLayout(boolean smaller) {
        if (localRenderSmall != smaller) {
            localRenderSmall = smaller;
            if (smaller) {
                FrameLayout.LayoutParams localLayout = (FrameLayout.LayoutParams) localRender.getLayoutParams();
                localLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
                localLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
                localLayout.rightMargin = 0;
                localLayout.topMargin = 0;
            } else {
                FrameLayout.LayoutParams localLayout = (FrameLayout.LayoutParams) localRender.getLayoutParams();
                localLayout.width = getResources().getDimensionPixelSize(R.dimen.local_render_width);
                localLayout.height = getResources().getDimensionPixelSize(R.dimen.local_render_height);
                localLayout.rightMargin = (int) DisplayUtils.dpToPx(getContext(), 8);
                localLayout.topMargin = getResources().getDimensionPixelSize(R.dimen.rancam_toolbar_top_margin);
                controls.swipeLeftImage.setVisibility(View.GONE);
            }
            localRender.requestLayout();
            adView.requestLayout();
        }
    }

    /**
     * The peer connection closes first, then the renderers and audio, and eglBase goes last, after
     * everything that was initialized with its context. Each field is set to null after release,
     * so a second call, for example onDestroyView after showErrorDialog, skips what is already
     * gone.
     */
    private void releaseResources() {
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
            PeerConnectionClient.releaseInstance();
        }
        if (localRender != null) {
            localRender.release();
            localRender = null;
        }
        if (remoteRender != null) {
            remoteRender.release();
            remoteRender = null;
        }
        if (audioManager != null) {
            audioManager.release();
            audioManager = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }

    /**
     * Signaling disconnects before media is released and views are unbound. roomClient and
     * viewPager are cleared at the end, so callbacks arriving later find null fields and skip
     * their work.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("onDestroyView");
        if (adView != null) {
            adView.destroy();
        }
        if (roomClient != null) {
            roomClient.disconnect(null);
        }
        releaseResources();
        ButterKnife.unbind(this);
        viewPager = null;
        roomClient = null;
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the UI thread, posted by onStarted. It moves the session to state 8, the value that
     * showCallStatus handles as connected, unless releaseResources has already cleared the peer
     * connection.
     */
    final void onCallConnected() {
        if (peerConnectionClient == null) {
            Logger.warn("Call is connected in closed or error state");
        } else {
            Logger.debug("CallConnected");
            if (roomClient != null) {
                roomClient.setState(8);
            }
        }
    }

    @Override public void onSessionDescription(SessionDescription sessionDescription) {

        // Local SDP produced by the peer connection is forwarded through roomClient.sendOffer;
        // nothing is sent once roomClient is null.
        Logger.debug("onLocalDescription sdp type=%s", sessionDescription.type);

        if (roomClient != null) {
            roomClient.sendOffer(sessionDescription);
        }
    }

    @Override public void onIceCandidate(final IceCandidate candidate) {
        Logger.debug("onIceCandidate candidate index=%d", candidate.sdpMLineIndex);
        if (roomClient != null) {
            roomClient.sendLocalIceCandidate(candidate);
        }
    }

    /**
     * A peer-connection error is reported to signaling as a StatusException that wraps the gRPC
     * status.
     */
    @Override public void onError(Status status) {
        if (roomClient != null) {
            roomClient.sendFailure(new StatusException(status));
        }
    }

    /**
     * Candidates that the peer connection withdraws are relayed to the other side through
     * signaling.
     */
    @Override public void onIceCandidates(IceCandidate[] candidates) {
        Logger.debug("onIceCandidatesRemoved candidates=%s", Arrays.toString(candidates));
        if (roomClient != null) {
            roomClient.sendIceCandidatesRemoved(candidates);
        }
    }

    /**
     * inCall is set first so that chat and hearts are accepted from this point on. setTimestamp
     * starts the 4500 ms window that checkCooldown enforces before a swipe or stop is allowed.
     * callStartTime feeds the duration that onStopped logs. A private call also marks its stored
     * Message as read.
     */
    @Override public void onStarted() {
        inCall = true;

        if (roomClient != null) {
            roomClient.sendHeartbeat();

            callStartTime = System.currentTimeMillis();

            RancamActivity activity = (RancamActivity) getActivity();
            activity.backPressCount++;
            roomClient.setTimestamp(System.currentTimeMillis());
            // UI work must run on the main thread, so onCallConnected is posted there.
            getActivity().runOnUiThread(() -> onCallConnected());
            if (privateCallId != null) {
                RealmUtils.executeTransaction(realm -> markMessageRead(realm));
            }
        }
    }

    /**
     * Runs inside a Realm transaction. It finds the first Message whose uuid equals callId and
     * sets its content to "0" and its read time to now; with no match, nothing changes.
     */
    private void markMessageRead(Realm realm) {
        Message message = realm.where(Message.class).equalTo("uuid", callId).findFirst();
        if (message != null) {
            message.setContent("0");
            message.setRead(new Date());
        }
    }

    @Override public void onStopped() {
        Logger.debug("onIceDisconnected");

        inCall = false;

        // Because callStartTime is reset to 0, a second onStopped for the same call logs nothing.
        if (callStartTime > 0) {

            // Logged in whole seconds through integer division: a 65400 ms call logs 65.
            long callDuration = System.currentTimeMillis() - callStartTime;
            callStartTime = 0;
            boolean privateCall = (callId != null && callId.equals(privateCallId));
            if (privateCall) {
                Answers.getInstance().logCustom(new CustomEvent("Private Call Duration")
                        .putCustomAttribute("Duration", callDuration / 1000));
            } else {
                Answers.getInstance().logCustom(new CustomEvent("Random Video Chat Duration")
                        .putCustomAttribute("Duration", callDuration / 1000));
            }
        }

        // Leaving the room touches views and the pager, so it is posted to the UI thread.
        getActivity().runOnUiThread(() -> endCall());
    }

    final void endCall() {
        // Passes false to leaveRoom, whereas onStop and onCallStarted pass true.
        leaveRoom(false);
    }

    @Override public void onEnded() {
        Logger.debug("onPeerConnectionClosed");
    }

    @Override public void onMessage(final ChatMessage chatMessage) {
        // Messages that arrive after hang-up or release are dropped; accepted ones are handled on
        // the UI thread because they update views.
        if (peerConnectionClient != null && inCall) {
            getActivity().runOnUiThread(() -> handleMessage(chatMessage));
        } else {
            Logger.warn("User Left");
        }
    }

    /**
     * Types not listed here are ignored.
     */
    private void handleMessage(ChatMessage chatMessage) {
        switch (chatMessage.type) {
            // text message
            case 1:
                // Stored in the history so that a later report can include it.
                messageHistory.add(chatMessage);
                Logger.debug("messages=%s", messageHistory.toString());
                lastMessageTime = System.currentTimeMillis();
                if (incomingBubble != null && incomingMessageText != null) {
                    // Removes any typing dots left from a type 0 message.
                    incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    incomingMessageText.setText(chatMessage.text);
                    incomingBubble.clearAnimation();
                    incomingBubble.setVisibility(View.VISIBLE);
                    // Visibility and alpha are reset before the fade, so a bubble that an earlier
                    // message had faded out reappears at full opacity. It stays for 3000 ms and
                    // then fades over 3000 ms.
                    incomingBubble.setAlpha(1);
                    incomingBubble.animate().alpha(0).setStartDelay(3000).setDuration(3000).start();
                }
                break;
            // typing indicator, "1" while the peer is typing
            case 0:
                if ("1".equals(chatMessage.text)) {
                    if (incomingBubble != null && incomingMessageText != null) {
                        if (messageIcon == null) {
                            messageIcon = new DotsDrawable();
                        }
                        // Text older than 6000 ms is cleared so the bubble shows only the dots.
                        // For example, text at t=0 with typing at t=4000 keeps the text beside the
                        // dots, while typing at t=7000 clears it.
                        if (System.currentTimeMillis() - lastMessageTime >= 6000) {
                            incomingMessageText.setText("");
                        }
                        // The dots take the text color that applyBubbleColor chose for the peer's
                        // bubble.
                        messageIcon.setColor(incomingMessageText.getCurrentTextColor());
                        incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(messageIcon, null, null, null);
                        incomingBubble.clearAnimation();
                        incomingBubble.setAlpha(1);
                        incomingBubble.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (incomingBubble != null && incomingMessageText != null) {
                        incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        // Only removes the dots while a text is less than 6000 ms old, leaving the
                        // fade started for that text to finish.
                        if (System.currentTimeMillis() - lastMessageTime >= 6000) {
                            incomingBubble.clearAnimation();
                            incomingBubble.setVisibility(View.GONE);
                            incomingMessageText.setText("");
                        }
                    }
                }
                break;
            // report request asking for a capture of this side
            case 5:
                if (!reporting) {
                    try {
                        // A payload that fails to parse is printed and dropped.
                        ReportRequest request = ReportRequest.parseFrom(chatMessage.payload);
                        // A capture runs only during a call and only for the current callId, so a
                        // request left over from an earlier match is ignored.
                        if (inCall && callId != null && callId.equals(request.callId)) {
                            requestCapture(request);
                        }
                    } catch (InvalidProtocolBufferNanoException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // heart
            case 4:

                // Needs remotePeer from onRemotePeerJoined, whose color tints the heart.
                if (remotePeer != null && controls != null) {
                    controls.heartLayout.addHeart(remotePeer.color);
                }
                break;
        }
    }

    final void onAudioDevicesChanged() {
    }

    @Override public void onConnectedRoom(RoomInfo params) {
        Logger.debug("onConnectedRoom params=%s", params.toString());
        // Stored even without a peer connection, so later comparisons with privateCallId see the
        // new call.
        callId = params.callId;
        if (peerConnectionClient != null) {
            peerConnectionClient.applyRoom(params);

            // With no offer in the parameters, this side creates the offer. Otherwise it applies
            // params.answer as the remote description, creates an answer, adds the candidates
            // already queued, and passes params.offer through onLocalSessionDescription, which
            // posts a further setRemoteDescription on the UI thread.
            if (params.offer == null) {
                Logger.debug("Creating Offer");
                peerConnectionClient.createOffer();
            } else {
                Logger.debug("Creating Answer");
                peerConnectionClient.setRemoteDescription(params.answer);
                peerConnectionClient.createAnswer();
                for (IceCandidate candidate : params.candidates) {
                    peerConnectionClient.addRemoteIceCandidate(candidate);
                }
                onLocalSessionDescription(params.offer);
            }
        }
    }

    /**
     * SRC_ATOP tints only the bubble's existing pixels, so its shape is kept. The text color comes
     * from ColorUtils.contrastTextColor of the same color.
     */
    private void applyBubbleColor(int color) {
        if (incomingBubble != null && incomingMessageText != null) {
            incomingBubble.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            incomingMessageText.setTextColor(ColorUtils.contrastTextColor(color));
        }
    }

    @Override public void onPeerDisconnected() {
        getActivity().runOnUiThread(() -> hangUp());
    }

    /**
     * Stops local streams and ends the call through signaling with true, on the UI thread.
     */
    final void hangUp() {
        if (peerConnectionClient != null) {
            peerConnectionClient.stopStreams();
        }
        if (roomClient != null) {
            roomClient.endCall(true);
        }
    }

    @Override public void onIncomingCall(final CallMessage callIntent) {
        getActivity().runOnUiThread(() -> showIncomingCall(callIntent));
    }

    /**
     * The dialog reports the user's choice back to this fragment, as ReviewActionListener, through
     * onReview, onNegative or onPositive. Any exception while creating or showing it is discarded
     * and no dialog appears.
     */
    private void showIncomingCall(CallMessage callIntent) {
        try {
            incomingCallDialog = IncomingCallDialogFragment.newInstance(callIntent);
            incomingCallDialog.setCallListener(this);
            incomingCallDialog.show(getFragmentManager(), "incoming_call");
        } catch (Exception e) {
        }
    }

    @Override public void onCallRinging() {
        getActivity().runOnUiThread(() -> dismissIncomingCall());
    }

    /**
     * Does nothing if no incoming-call dialog was ever created; otherwise it dismisses the dialog
     * and shows a cancelled toast, and any exception from either step is discarded.
     */
    final void dismissIncomingCall() {
        if (incomingCallDialog != null) {
            try {
                incomingCallDialog.dismiss();
                Toast.makeText(getContext(), R.string.incoming_call_cancelled, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The SDP received from signaling becomes the peer connection's remote description, applied on
     * the UI thread.
     */
    @Override public void onLocalSessionDescription(final SessionDescription sessionDescription) {
        getActivity().runOnUiThread(() -> setRemoteDescription(sessionDescription));
    }

    void setRemoteDescription(SessionDescription sessionDescription) {
        if (roomClient != null) {
            Logger.debug("state=%d", roomClient.getState());
        }
        if (peerConnectionClient != null) {
            peerConnectionClient.setRemoteDescription(sessionDescription);
        }
    }

    @Override public void onLocalIceCandidate(final IceCandidate candidate) {

        // A candidate received from signaling is added to the peer connection on the UI thread.
        getActivity().runOnUiThread(() -> addRemoteCandidate(candidate));
    }

    void addRemoteCandidate(IceCandidate candidate) {
        if (peerConnectionClient != null) {
            peerConnectionClient.addRemoteIceCandidate(candidate);
        }
    }

    /**
     * Candidates the other side withdrew are removed from the peer connection on the UI thread.
     */
    @Override public void onLocalIceCandidates(final IceCandidate[] candidates) {
        getActivity().runOnUiThread(() -> removeRemoteIceCandidates(candidates));
    }

    private void removeRemoteIceCandidates(IceCandidate[] candidates) {
        if (peerConnectionClient != null) {
            peerConnectionClient.removeIceCandidates(candidates);
        }
    }

    @Override public void onRemotePeerJoined(final ProfileResponse remotePeer) {
        // Needs both a live peer connection and a callId from onConnectedRoom; otherwise the peer
        // is ignored. remotePeer is kept for heart colors and the private-message dialog, the
        // profile is stored in Realm, and it is then shown on the UI thread.
        if (peerConnectionClient != null && callId != null) {
            Logger.debug("onRemotePeerJoined callId=%s privateCallId=%s", callId, privateCallId);
            this.remotePeer = remotePeer;
            RealmUtils.executeTransaction(realm -> saveRemoteUser(remotePeer, realm));
            getActivity().runOnUiThread(() -> updateRemoteProfile(remotePeer));

        } else {
            Logger.warn("RemotePeerJoined but PeerConnectionClient is null");
        }
    }

    static void saveRemoteUser(ProfileResponse remotePeer, Realm realm) {
        // copyToRealmOrUpdate inserts the User or replaces the stored object that has the same
        // primary key.
        User user = realm.copyToRealmOrUpdate(new User(remotePeer));
    }

    @Override public void onCashChanged(final int cash) {
        // Saved to preferences on the callback thread first, then shown in the controls on the UI
        // thread.
        AppPrefs.setCash(getContext(), cash);
        getActivity().runOnUiThread(() -> setControlState(cash));
    }

    final void setControlState(int cash) {
        if (controls != null) {
            controls.setCash(cash);
        }
    }

    @Override public void onHeartsChanged(final int hearts, final boolean lastMinute) {
        // The points value is stored, then shown; lastMinute also raises a toast.
        AppPrefs.setPoint(getContext(), hearts);
        getActivity().runOnUiThread(() -> showAlertState(hearts, lastMinute));
    }

    private void showAlertState(int hearts, boolean lastMinute) {
        if (controls != null) {
            controls.setHearts(hearts);
        }
        if (lastMinute) {
            ToastUtils.showToast(getContext(), R.string.last_minute_alert);
        }
    }

    @Override public void onCallInfoUpdated(CallInfo callInfo) {
    }

    @Override public void onCallInfoCleared(CallInfo callInfo) {
    }

    /**
     * Accepting a private call: current streams stop, privateCallId is recorded so that
     * onStreamInfo treats matching parameters as a connection, and signaling switches to the new
     * stream.
     */
    @Override public void onReview(final RoomParams streamInfo) {

        if (peerConnectionClient != null) {
            peerConnectionClient.stopStreams();
        }

        privateCallId = streamInfo.privateCallId;
        if (roomClient != null) {
            roomClient.setStreamInfo(streamInfo);
        }
    }

    /**
     * Clears the pending private call and puts signaling into its ringing state.
     */
    @Override public void onNegative() {
        privateCallId = null;
        if (roomClient != null) {
            roomClient.setRinging();
        }
    }

    /**
     * Clears the pending private call and marks signaling as busy.
     */
    @Override public void onPositive() {
        privateCallId = null;
        if (roomClient != null) {
            roomClient.setBusy();
        }
    }

    /**
     * Codes not listed here map to the error_unknown string, while UNKNOWN returns the server's
     * description as it stands.
     */
    private String describeError(Status status) {
        switch (status.getCode()) {
            case UNIMPLEMENTED:
                return getString(R.string.update_required);
            case RESOURCE_EXHAUSTED:
                return getString(R.string.error_server_full);
            case FAILED_PRECONDITION:
                String timeString = status.getDescription();
                // The description is read as a millisecond timestamp and shown as a long date,
                // with the current time passed as the default for a description that cannot be
                // parsed.
                Long time = NumberParser.parseLongOrDefault(timeString, System.currentTimeMillis());
                return getString(R.string.random_video_chat_suspended,
                        DateFormat.getLongDateFormat(getContext()).format(new Date(time)));
            case DATA_LOSS:
                return getString(R.string.disconnected_from_server);
            case UNKNOWN:
                return status.getDescription();

            default:
                return getString(R.string.error_unknown);
        }
    }

    private void showErrorDialog(String errorMessage) {
        // Media is released before the dialog appears. The dialog cannot be cancelled, so its OK
        // button, which finishes the activity, is the only way out.
        releaseResources();
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        DialogUtils.showSafely(DialogUtils.newAlertDialog(getContext())
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onErrorDismissed(dialog, which)));
    }

    private void onErrorDismissed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        getActivity().finish();
    }

    /**
     * Sends a type 1 text whose sender is getDataTime, stores it for reports, and shows the
     * outgoing bubble. That bubble starts fading after 2000 ms, one second sooner than an incoming
     * one, and fades over 3000 ms.
     */
    @Override public void showMessage(String message) {
        if (peerConnectionClient != null && inCall) {
            ChatMessage text = new ChatMessage();
            text.type = 1;
            text.sender = ((RancamActivity) getActivity()).getDataTime();
            text.text = message;
            messageHistory.add(text);
            Logger.debug("messages=%s", messageHistory.toString());
            peerConnectionClient.sendChatMessage(text);
            outgoingMessageText.setText(message);
            outgoingBubble.clearAnimation();
            outgoingBubble.setVisibility(View.VISIBLE);
            outgoingBubble.setAlpha(1);
            outgoingBubble.animate().alpha(0).setStartDelay(2000).setDuration(3000).start();

            boolean privateCall = (callId != null && callId.equals(privateCallId));
            Answers.getInstance().logCustom(new CustomEvent("In Call")
                    .putCustomAttribute("Type", privateCall ? "Private" : "Random")
                    .putCustomAttribute("Action", "Message"));
        } else {
            Logger.warn("User Left");
        }
    }

    /**
     * Sends the type 0 message that the peer's handleMessage shows as typing dots when the text is
     * "1" and clears when it is "0"; the enabled flag selects which.
     */
    @Override public void setAudioEnabled(boolean enabled) {
        if (peerConnectionClient != null && inCall) {
            ChatMessage message = new ChatMessage();
            message.type = 0;
            message.text = enabled ? "1" : "0";
            peerConnectionClient.sendChatMessage(message);
        }
    }

    @Override public void setPreviewView(final View previewView) {
        // Opens the report sheet only during a call with a known callId, while the remote view
        // still exists and before this match has been reported. The index of the chosen option
        // becomes the report reason.
        if (callId != null && remoteRender != null && inCall && reportedCallId == null) {
            reportDialog = new OptionSheet(getContext(), R.string.report_this_user,
                    R.array.report_options,
                    R.drawable.ic_account_alert_grey600_24dp,
                    R.drawable.ic_emoticon_sad_grey600_24dp,
                    R.drawable.ic_eye_off_grey600_24dp);
            reportDialog.setListener(which -> sendReport(previewView, which));
            reportDialog.show();
        }
    }

    /**
     * Marks the match as reported, hides the preview, and sends a type 5 message that carries a
     * serialized ReportRequest; the receiving side handles it in handleMessage case 5.
     */
    private void sendReport(View previewView, int reportReason) {
        if (peerConnectionClient != null && callId != null) {
            reportedCallId = callId;
            previewView.setVisibility(View.GONE);
            SnackbarUtils.showSnackbar(remoteRender, R.string.reporting);
            // callId is copied into a local before the request is built.
            String reportCallId = callId;
            ReportRequest request = new ReportRequest();
            request.callId = reportCallId;
            request.reason = reportReason;
            List<ChatMessage> messages;
            if (messageHistory.size() > 0) {
                messages = new ArrayList<>(messageHistory);
            } else {
                messages = null;
            }
            if (messages != null) {
                // One "sender: text" line per stored message; for example, two messages give "a:
                // hi\nb: hey\n". With an empty history, details stays unset.
                StringBuilder builder = new StringBuilder();
                for (ChatMessage chatMessage : messages) {
                    builder.append(chatMessage.sender).append(": ").append(chatMessage.text).append("\n");
                }
                request.details = builder.toString();
            }
            ChatMessage reportMessage = new ChatMessage();
            reportMessage.type = 5;
            reportMessage.payload = ReportRequest.toByteArray(request);
            peerConnectionClient.sendChatMessage(reportMessage);
        }
    }

    private void requestCapture(ReportRequest request) {
        // Set even when there is no peer connection, so further report requests are skipped either
        // way.
        reporting = true;
        if (peerConnectionClient != null) {
            captureStartTime = System.currentTimeMillis();
            // post hands the capture result to onCaptureReady, together with the request that
            // asked for it.
            peerConnectionClient.post(captureFile -> onCaptureReady(request, captureFile));
        }
    }

    private void onCaptureReady(ReportRequest request, String captureFile) {

        // A null path means no capture was produced and nothing is uploaded. Otherwise the time
        // since requestCapture is logged and ReportIntentService sends the request fields along
        // with the file.
        if (captureFile != null) {
            Logger.debug("capture took %dms", System.currentTimeMillis() - captureStartTime);
            ReportIntentService.reportRandomCall(getContext(), request.callId, request.reason, request.details, captureFile);
        }
    }

    @Override public void onCallStarted() {

        // In state 2 or 3 the screen is left: media is released and the activity shows an ad or
        // finishes. Otherwise, once the cooldown has passed, the room is left and the controls
        // switch to state 3.
        int state = roomClient.getState();
        if (state == 2 || state == 3) {
            releaseResources();
            ((RancamActivity) getActivity()).showAdOrFinish(false);

        } else if (checkCooldown(R.plurals.stop_in_seconds)) {
            leaveRoom(true);
            controls.applyCallState(3);
        }
    }

    @Override public void setHeartLayout(HeartLayout heartLayout) {

        // Draws one heart locally in this user's color, then sends a type 4 message that the peer
        // shows in the color of its remotePeer profile.
        if (inCall && getActivity() != null) {
            heartLayout.addHeart(((RancamActivity) getActivity()).dataManager.getUser().getColor());
            if (peerConnectionClient != null) {
                ChatMessage heart = new ChatMessage();
                heart.type = 4;
                peerConnectionClient.sendChatMessage(heart);

                boolean privateCall = (callId != null && callId.equals(privateCallId));
                Answers.getInstance().logCustom(new CustomEvent("In Call")
                        .putCustomAttribute("Type", privateCall ? "Private" : "Random")
                        .putCustomAttribute("Action", "Heart"));
            }
        }
    }

    @Override public void onCallEnded() {

    }

    /**
     * Opens the heart store sheet and logs a store view.
     */
    @Override public void showControls() {
        showStore();
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("View Store"));
    }

    @Override public void hideControls() {
        // Opens the private-message dialog for the current peer when queryItemRemainder is at
        // least 1, and otherwise shows a not-enough-messages snackbar.
        if (remotePeer != null) {
            Answers.getInstance().logCustom(new CustomEvent("In Call")
                    .putCustomAttribute("Type", "Random")
                    .putCustomAttribute("Action", "Private Message"));

            if (RealmUtils.queryItemRemainder() >= 1) {
                MessageDialogFragment.showProfileDialog(getFragmentManager(), remotePeer);
            } else {
                SnackbarUtils.showSnackbar(controls, R.string.not_enough_messages_to_send_private_message, Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Override public boolean isConnected() {

        // Switches cameras and returns true during a call; outside a call it returns false and
        // changes nothing.
        if (inCall && peerConnectionClient != null) {
            peerConnectionClient.toggleCamera();

            boolean privateCall = (callId != null && callId.equals(privateCallId));
            Answers.getInstance().logCustom(new CustomEvent("In Call")
                    .putCustomAttribute("Type", privateCall ? "Private" : "Random")
                    .putCustomAttribute("Action", "Toggle Camera"));
            return true;
        }
        return false;
    }

    @Override public boolean setVideoEnabled(boolean enabled) {
        // Returns whether a call is active; the Toggle Keyboard event is logged only when it is
        // not.
        if (!inCall) {
            boolean privateCall = (callId != null && callId.equals(privateCallId));
            Answers.getInstance().logCustom(new CustomEvent("In Call")
                    .putCustomAttribute("Type", privateCall ? "Private" : "Random")
                    .putCustomAttribute("Action", "Toggle Keyboard"));
            return false;
        } else {
            return true;
        }

    }

    @Override public void showFirstPage() {

    }

    @Override public void showSecondPage() {
        // Swiping to the second page asks for a rematch, allowed only after the cooldown.
        if (checkCooldown(R.plurals.swipe_in_seconds)) rematch();
    }

    /**
     * Returns false, with no snackbar, when roomClient is null.
     */
    private boolean checkCooldown(int statusTextResId) {
        if (roomClient != null) {
            long timePassed = System.currentTimeMillis() - roomClient.getTimestamp();
            // Worked example: 1200 ms after the timestamp gives 4500 - 1200 = 3300, and 3300 /
            // 1000f = 3.3, which ceil rounds up to 4. The plural snackbar shows 4 seconds and the
            // pager snaps back to page 0. At 4500 ms or later the result is true.
            if (timePassed < 4500) {
                int seconds = (int) Math.ceil((4500 - timePassed) / 1000f);
                Snackbar.make(controls, getResources().getQuantityString(statusTextResId, seconds, seconds),
                        Snackbar.LENGTH_SHORT).show();
                viewPager.setCurrentItem(0);
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    final void rematch() {
        // Needs the renderer, pager, session and controls. It clears report state so the next peer
        // can be reported, blanks the remote view, and locks paging until state 2, 3 or 8 unlocks
        // it. It then leaves the room and ends the call, restores the report button, shrinks the
        // local preview, and returns to page 0 without animation.
        if (remoteRender != null && viewPager != null && roomClient != null && controls != null) {
            reportedCallId = null;
            reporting = false;
            remoteRender.clearScreen();
            viewPager.setDisable(true);
            leaveRoom(false);
            roomClient.endCall(false);
            controls.reportButton.setVisibility(View.VISIBLE);
            applyLocalRenderLayout(false);
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, false);
            }
            Answers.getInstance().logCustom(new CustomEvent("Rematch"));
        }
    }

    @Override public void onOrderSent(final PlayV3Response match) {
        if (controls != null) {
            // The points value in the purchase response updates the heart count.
            controls.setHearts(match.point);
        }
    }

    /**
     * Re-entry point on the UI thread for showCallStatus when that method was called from another
     * thread.
     */
    final void updateUiState(int state) {
        showCallStatus(state);
    }

    @Override public void showCallStatus(final int state) {
        // Off the main thread it reposts itself through updateUiState and returns. On the main
        // thread any exception, including one from a view already unbound, is caught and
        // discarded.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getActivity().runOnUiThread(() -> updateUiState(state));
        } else {
            try {
                switch (state) {
                    case 3:
                        // State 3 also hides the ad, makes the local preview full size, and shows
                        // the watermark and swipe hint before sharing state 2's reset.
                        setAdVisible(false);
                        applyLocalRenderLayout(true);
                        watermarkImage.setVisibility(View.VISIBLE);
                        controls.swipeLeftImage.clearAnimation();
                        controls.swipeLeftImage.setVisibility(View.VISIBLE);
                        // falls through to reset the idle layout
                    case 2:
                        incomingBubble.setVisibility(View.GONE);
                        incomingMessageText.setText("");
                        controls.hideKeyboard();
                        // Removes the centering rules that states 6 and 7 add and restores
                        // vertical centering, so the progress view returns to its idle position.
                        LayoutUtils.removeRuleCompat((RelativeLayout.LayoutParams) progress.getLayoutParams(), RelativeLayout.CENTER_HORIZONTAL);
                        LayoutUtils.removeRuleCompat((RelativeLayout.LayoutParams) progress.getLayoutParams(), RelativeLayout.BELOW);
                        progress.setVerticalCenterGravity();
                        progress.requestLayout();
                        controls.applyCallState(state);
                        profileImage.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        viewPager.setDisable(false);
                        locationText.setVisibility(View.GONE);
                        profileText.setVisibility(View.GONE);
                        break;

                    // connected
                    case 8:
                        viewPager.setDisable(false);
                        setAdVisible(false);
                        controls.inCallButtonsHolder.setVisibility(View.VISIBLE);
                        remoteRender.setBackgroundColor(Color.TRANSPARENT);
                        progress.setVisibility(View.GONE);
                        // Each connection starts a fresh history, so a report carries only the
                        // current call's messages.
                        messageHistory.clear();
                        boolean privateCall = (callId != null && callId.equals(privateCallId));
                        Answers.getInstance().logCustom(new CustomEvent("Call Connected")
                                .putCustomAttribute("Type", privateCall ? "Private" : "Random"));
                        break;

                    // searching for a peer
                    case 4:
                        incomingBubble.setVisibility(View.GONE);
                        incomingMessageText.setText("");

                        // Paging stays locked while a peer is searched for; state 2, 3 or 8
                        // unlocks it.
                        viewPager.setDisable(true);
                        setAdVisible(true);
                        watermarkImage.setVisibility(View.GONE);
                        progress.setVisibility(View.VISIBLE);
                        profileImage.setVisibility(View.GONE);
                        controls.applyCallState(state);
                        remoteRender.setBackgroundColor(Color.BLACK);
                        progress.setText(R.string.searching_peer);
                        locationText.setVisibility(View.GONE);
                        break;

                    case 5:
                        // Changes only the progress text; the rest of the layout stays as it was.
                        progress.setText(R.string.rematch);
                        break;

                    // peer disconnected
                    case 9:
                        // A report sheet left open is closed, so the departed peer cannot be
                        // reported from it.
                        if (reportDialog != null) {
                            reportDialog.dismiss();
                        }
                        controls.hideKeyboard();
                        setAdVisible(true);
                        Snackbar.make(controls, R.string.peer_disconnected, Snackbar.LENGTH_SHORT).show();
                        incomingBubble.setVisibility(View.GONE);
                        incomingMessageText.setText("");
                        locationText.setVisibility(View.GONE);
                        profileText.setVisibility(View.GONE);
                        break;

                    // answering an incoming call
                    case 6:

                        viewPager.setDisable(true);
                        if (incomingCallDialog != null && incomingCallDialog.isVisible()) {
                            incomingCallDialog.dismiss();
                        }
                        // Progress is placed below the ad and centered horizontally; state 2
                        // removes these rules again.
                        setAdVisible(false);
                        ((RelativeLayout.LayoutParams) progress.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.ad);
                        ((RelativeLayout.LayoutParams) progress.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
                        progress.setCenterGravity();
                        progress.setText(R.string.initializing_incoming_call);
                        progress.requestLayout();
                        break;

                    case 7:
                        ((RelativeLayout.LayoutParams) progress.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.ad);
                        ((RelativeLayout.LayoutParams) progress.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
                        progress.setCenterGravity();
                        progress.setText(R.string.connecting_to_new_peer);
                        progress.requestLayout();
                        break;

                    // swipe hint
                    case 1:
                        // Removes the vertical centering and nudges the swipe hint 100 px left
                        // over 500 ms.
                        progress.setVisibility(View.GONE);
                        LayoutUtils.removeRuleCompat((RelativeLayout.LayoutParams) progress.getLayoutParams(), RelativeLayout.CENTER_VERTICAL);
                        controls.swipeLeftImage.setVisibility(View.VISIBLE);
                        controls.swipeLeftImage.animate().setListener(new AnimatorListenerAdapter() {
                            @Override public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                try {
                                    // The listener is cleared before the slide back, so the return
                                    // animation does not run this callback again.
                                    controls.swipeLeftImage.animate().setListener(null);
                                    controls.swipeLeftImage.animate().translationX(0).start();
                                } catch (Exception e) {
                                }
                            }
                        }).translationX(-100).setDuration(500).start();

                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The flag is passed on to roomClient.acceptCall. A swap is undone so that the next call
     * starts with the local view small and on top.
     */
    private void leaveRoom(boolean leaveRoom) {
        Logger.debug("leaveFromRoom=" + leaveRoom);
        if (peerConnectionClient != null) {
            peerConnectionClient.stopStreams();
        }
        if (roomClient != null) {
            roomClient.acceptCall(leaveRoom);
        }
        inCall = false;
        if (videosSwapped) {
            swapVideoViews();
        }
    }

    /**
     * The ad is resumed before it is shown and paused after it is hidden, so it runs only while
     * visible.
     */
    private void setAdVisible(boolean visible) {
        if (adVisible != visible) {
            adVisible = visible;
            if (visible) {
                adView.resume();
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
                adView.pause();
            }
        }
    }

    private void showStore() {
        HeartSheet sheet = new HeartSheet(getContext());
        sheet.setListener(index -> purchaseItem(index));
        sheet.show();
    }

    /**
     * The index is used directly on StoreCatalog.hearts; nothing is launched until purchaseManager
     * is ready.
     */
    final void purchaseItem(int index) {
        StoreItem item = StoreCatalog.hearts[index];
        if (purchaseManager.isReady()) {
            purchaseManager.launchPurchase(item);
        }
    }

    @Override public void onAlreadyOwned() {

    }

    @Override public void onCameraError(final String errorDescription) {
        Logger.error("onCameraError error=%s", errorDescription);
        // A camera failure is reported to signaling as an INTERNAL status that carries the
        // camera's description.
        if (roomClient != null) {
            roomClient.sendFailure(new StatusException(Status.INTERNAL.withDescription(errorDescription)));
        }
    }

    @Override public void onCameraFreezed(final String errorDescription) {
        Logger.error("onCameraFreezed error=%s", errorDescription);
    }

    @Override public void onCameraOpening(int cameraId) {
        Logger.debug("onCameraOpening id=%d", cameraId);
    }

    @Override public void onFirstFrameAvailable() {
        Logger.debug("onFirstFrameAvailable");
    }

    @Override public void onCameraClosed() {
        Logger.debug("onCameraClosed");
    }

    private FrameLayout.LayoutParams createRemoteLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Size of the small view: 100 by 150 dp, aligned right with an 8 dp margin and the toolbar top
     * margin.
     */
    private FrameLayout.LayoutParams createLocalLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) DisplayUtils.dpToPx(getContext(), 100),
                (int) DisplayUtils.dpToPx(getContext(), 150));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = (int) DisplayUtils.dpToPx(getContext(), 8);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rancam_toolbar_top_margin);
        return layoutParams;
    }

    /**
     * false means the local view is small inside localRenderLayout; true means the two views have
     * traded containers.
     */
    private boolean videosSwapped = false;

    /**
     * Both views are removed before either is re-added, because a View can have only one parent.
     * The z-order flags flip so that the view placed in localRenderLayout, inserted at index 0 and
     * given the small params, overlays the other, and the click listener moves to it.
     */
    final void swapVideoViews() {
        if (videosSwapped) {
            remoteRenderLayout.removeView(localRender);
            localRenderLayout.removeView(remoteRender);
            remoteRender.setZOrderMediaOverlay(false);
            localRender.setZOrderMediaOverlay(true);
            localRender.setLayoutParams(createLocalLayoutParams());
            remoteRender.setLayoutParams(createRemoteLayoutParams());
            remoteRenderLayout.addView(remoteRender);
            localRenderLayout.addView(localRender, 0);
            localRender.setOnClickListener(swapClickListener);
            remoteRender.setOnClickListener(null);
        } else {
            remoteRenderLayout.removeView(remoteRender);
            localRenderLayout.removeView(localRender);
            localRender.setZOrderMediaOverlay(false);
            remoteRender.setZOrderMediaOverlay(true);
            localRender.setLayoutParams(createRemoteLayoutParams());
            remoteRender.setLayoutParams(createLocalLayoutParams());
            remoteRenderLayout.addView(localRender);
            localRenderLayout.addView(remoteRender, 0);
            localRender.setOnClickListener(null);
            remoteRender.setOnClickListener(swapClickListener);
        }
        videosSwapped = !videosSwapped;
        localRender.requestLayout();
        remoteRender.requestLayout();
    }

    private View.OnClickListener swapClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Swapping works only during a call; leaveRoom swaps back afterwards.
            if (inCall) {
                swapVideoViews();
            }
        }
    };

    void updateRemoteProfile(final ProfileResponse remotePeer) {
        if (locationText != null && profileImage != null && profileText != null) {

            // Private calls show a circle-cropped photo and the full name with age. Random calls
            // show a rectangular crop and a masked name, set only when the name is non-empty.
            boolean privateCall = callId.equals(privateCallId);

            ViewBinder.loadImageWithTransform(profileImage, remotePeer.displayName, remotePeer.color, remotePeer.profileUrl,
                    privateCall ? new CircleCropTransformation(getContext()) : new RectCropTransformation(getContext()));

            try {
                Locale deviceLocale = Locale.getDefault();
                // The peer's country code is upper-cased and named in the device's display
                // language; for example, code "fr" on an English device gives "France". Any
                // exception falls back to the device's own country.
                Locale locale = new Locale(deviceLocale.getLanguage(), remotePeer.country.toUpperCase());
                locationText.setText(locale.getDisplayCountry());
            } catch (Exception e) {
                locationText.setText(Locale.getDefault().getDisplayCountry());
            }

            profileImage.setVisibility(View.VISIBLE);
            if (privateCall) {
                profileText.setText(remotePeer.displayName + ", " + BirthdayUtils.getAge(remotePeer.birthDate));
            } else if (remotePeer.displayName != null && remotePeer.displayName.length() > 0) {
                profileText.setText(TextViewUtils.maskText(remotePeer.displayName));
            }

            locationText.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(getContext(), remotePeer.country),
                    null, null, null);
            locationText.setVisibility(View.VISIBLE);
            profileText.setVisibility(View.VISIBLE);

            // The incoming bubble takes the peer's color.
            applyBubbleColor(remotePeer.color);
        }
    }

    @Override public void onFailure(Throwable error) {
        // describeError is passed as the mapping from status to text, and the resulting message is
        // shown in the error dialog on the UI thread.
        String errorMessage = ErrorMessages.getErrorMessage(getContext(), error, status -> describeError(status));
        getActivity().runOnUiThread(() -> showErrorDialog(errorMessage));
    }

    @Override public void onSetupReady() {

    }

    @Override public void onRoomOpened() {

    }

    @Override public void onRoomReset() {
        // Rematches on the UI thread without the cooldown check that swipes go through.
        getActivity().runOnUiThread(() -> rematch());
    }

    @Override public void onStateChanged(int newState) {
        // showCallStatus itself moves the work to the main thread when needed.
        showCallStatus(newState);
    }

    /**
     * An incoming private call is announced with its parameters; once taken (onReview set
     * privateCallId to its id), the same parameters connect like a room.
     */
    @Override public void onStreamInfo(StreamInfo streamInfo) {
        RoomParams params = streamInfo.params;
        // For example, with privateCallId null, parameters for private call X open the
        // incoming-call dialog; after onReview sets privateCallId to X, the same parameters go to
        // onConnectedRoom. Parameters that carry a stream always connect.
        if (streamInfo.stream == null && params != null && !params.privateCallId.equals(privateCallId)) {
            CallMessage callIntent = new CallMessage();
            callIntent.id = params.privateCallId;
            callIntent.parameters = params;
            onIncomingCall(callIntent);
        } else {
            onConnectedRoom(new RoomInfo(streamInfo));
        }
    }

    /**
     * Static forwarders that take the fragment as their first argument and call its private
     * instance methods.
     */
    static void onCaptureReady(RancamFragment fragment, ReportRequest request, String captureFile) {
        fragment.onCaptureReady(request, captureFile);
    }

    static void onErrorDismissed(RancamFragment fragment, DialogInterface dialog, int which) {
        fragment.onErrorDismissed(dialog, which);
    }

    static void showAlertState(RancamFragment fragment, int hearts, boolean lastMinute) {
        fragment.showAlertState(hearts, lastMinute);
    }

    static void showErrorDialog(RancamFragment fragment, String errorMessage) {
        fragment.showErrorDialog(errorMessage);
    }

    /**
     * Forwards to removeRemoteIceCandidates.
     */
    static void handleIceCandidates(RancamFragment fragment, IceCandidate[] candidates) {
        fragment.removeRemoteIceCandidates(candidates);
    }

    static void markMessageRead(RancamFragment fragment, Realm realm) {
        fragment.markMessageRead(realm);
    }

    static String describeError(RancamFragment fragment, Status status) {
        return fragment.describeError(status);
    }

    /**
     * Forwards to showIncomingCall.
     */
    static void handleCallMessage(RancamFragment fragment, CallMessage callIntent) {
        fragment.showIncomingCall(callIntent);
    }

    static void sendReport(RancamFragment fragment, View previewView, int reportReason) {
        fragment.sendReport(previewView, reportReason);
    }
}
