/*
 * Runs voice and video calls as a started Android service. Each static start helper sends an
 * intent, and onStartCommand queues it on a single-thread executor. handleIntent then picks a
 * handler by the intent action and the integer callState. Callbacks from the RtcSession signaling
 * session and from PeerConnectionClient are mostly posted as runnables to a main-thread Handler,
 * and results reach the UI as EventBus events. Static fields hold the current session, the peer
 * connection client, the EGL context and the pending incoming RoomParams keyed by call id, and
 * other components reach them through synchronized static accessors. Call outcomes are written to
 * Realm Message and Chat records inside transactions, and stopCallService must end every path so
 * that the ringer, audio and peer resources are freed.
 */
package io.galmevo.apps.dating.service.call;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renrorix.rtc.client.CallEventListener;
import com.renrorix.rtc.client.ConnectionParameters;
import com.renrorix.rtc.client.PeerConnectionClient;
import com.renrorix.rtc.client.PeerConnectionEvents;
import com.renrorix.rtc.RtcSession;
import com.renrorix.rtc.SignalingListener;
import com.renrorix.rtc.client.SignalingParameters;
import com.renrorix.rtc.signal.event.CallEndedEvent;
import com.renrorix.rtc.client.events.CoinStatus;
import com.renrorix.rtc.client.events.GiftSelectedEvent;
import com.renrorix.rtc.call.event.NotEnoughPointsEvent;
import com.renrorix.rtc.call.event.CallConnectingEvent;
import com.renrorix.rtc.client.events.PeerStatus;
import com.renrorix.rtc.client.events.StartVideoCall;
import com.renrorix.rtc.client.events.UserLeftEvent;
import com.renrorix.rtc.client.events.UserListChanged;
import com.renrorix.rtc.client.events.UserStatus;
import com.renrorix.rtc.client.events.VideoCallStartEvent;
import com.renrorix.rtc.client.events.VideoCallStopEvent;
import com.renrorix.rtc.client.service.AudioManager;
import com.renrorix.rtc.client.service.CallStateNotifier;
import com.renrorix.rtc.client.service.Ringer;
import com.renrorix.rtc.client.service.ServiceStatus;
import com.backend.api.proto.call.model.CallMessage;
import com.app.net.rpc.call.proto.CallRequest;
import com.app.net.rpc.call.proto.CallResponse;
import com.backend.api.proto.call.model.ChatMessage;
import com.backend.api.proto.call.model.RoomParams;
import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.event.Name;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.call.CallInfo;
import io.galmevo.apps.dating.ui.call.IncomingCallActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.CallStatusMessages;
import io.galmevo.apps.dating.util.NotificationHelper;
import io.galmevo.apps.dating.util.NumberParser;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import timber.log.Timber;

/**
 * Implements the signaling, peer connection and call event listener interfaces, so one instance
 * receives every callback for the single call it manages.
 */
public class CallService extends Service implements SignalingListener, PeerConnectionEvents, CallEventListener {
  /**
   * Intent actions compared in handleIntent. startOutgoingCall and startCollectCall both use
   * OUTGOING_CALL and differ only in the COLLECT_CALL extra.
   */
  private final static String ANSWER_CALL = "ANSWER_CALL";
  private final static String INCOMING_CALL = "INCOMING_CALL";
  private final static String OUTGOING_CALL = "OUTGOING_CALL";
  private final static String DISCONNECTED_CALL = "DISCONNECTED_CALL";
  private final static String DENY_CALL = "DENY_CALL";
  private final static String DROP_CALL = "DROP_CALL";
  private final static String HANGUP = "HANGUP";

  /**
   * Guards incomingParameters. The static accessors also lock the class monitor, but
   * handleAnswerCall takes only this lock when it copies the keys.
   */
  private final static Object lock = new Object();
  private static final String COLLECT_CALL = "collect.call";
  private static final String CALL_ID = "call.id";

  /**
   * The signaling session for the active call. It is set when an outgoing call or an answer
   * connects, and it is cleared by handleHangup or terminateCall after disconnecting.
   */
  private static RtcSession callClient;
  private Handler mainHandler;
  /**
   * Single thread, so queued intents are handled one at a time in arrival order, and the blocking
   * RPCs in the handlers never run on the main thread.
   */
  private ExecutorService executor;

  private static PeerConnectionClient peerConnectionClient;
  private static org.webrtc.EglBase eglBase;
  /**
   * Pending incoming calls waiting for an answer or a denial. The map is created lazily and reset
   * to null when its last entry is removed, so null and empty both mean that no incoming call is
   * pending.
   */
  private static Map<String, RoomParams> incomingParameters;
  private CallStateNotifier callStateNotifier;
  private AudioManager audioManager;
  private Ringer ringer;
  // 0 idle, 2 ringing, 3 dialing, 4 setting up, 5 connected, 6 disconnected, 7 terminated
  private int callState;
  /**
   * Call id of the call being set up or held. It is the uuid used to find the call's Realm
   * Message, and handleHangup clears it.
   */
  private String currentCallId;
  /**
   * Chosen per outgoing call. It selects the collectCall or initCall RPC in fetchCallInfo and
   * message type 6 instead of 5.
   */
  private boolean collectCall;
  /**
   * Server response for the outgoing call. createOutgoingRecords reads its peerId, chatId, created
   * and callId.
   */
  CallResponse callInfo;

  /**
   * Filled by the injection in onCreate and used for the current user's id when writing messages.
   */
  @Inject SessionManager dataRepository;

  /**
   * A second put for the same call id replaces the earlier params. The logged size is taken before
   * the insert.
   */
  public static synchronized void putIncomingParameters(String callId, RoomParams params) {
    synchronized (lock) {
      if (incomingParameters == null) {
        incomingParameters = new HashMap<>();
      }
      Timber.d("incomingParameters size=%d callId=%s",
          incomingParameters.size(), callId);
      incomingParameters.put(callId, params);
    }
  }

  /**
   * Returns null both when no map exists and when the id is unknown. handleIncomingCall treats
   * either case as a call to drop.
   */
  public static synchronized RoomParams getIncomingParameters(String callId) {
    synchronized (lock) {
      return incomingParameters != null ? incomingParameters.get(callId) : null;
    }
  }

  /**
   * Returns the removed params, or null. Resetting an emptied map to null is what the
   * null-or-empty checks in denyCall and handleDisconnectedCall rely on.
   */
  public static synchronized RoomParams removeIncomingParameters(String callId) {
    synchronized (lock) {
      RoomParams params = null;
      if (incomingParameters != null) {
        Timber.d("remove callId=%s", callId);
        params = incomingParameters.remove(callId);
        if (incomingParameters.size() == 0) {
          incomingParameters = null;
        }
      } else {
        Timber.d("incomingParameters is null");
      }
      return params;
    }
  }

  /**
   * Lets UI code read the active session. It is null before a call connects and after teardown.
   */
  public static synchronized RtcSession getCallClient() {
    return callClient;
  }

  public static synchronized EglBase getEglBase() {
    return eglBase;
  }

  public static synchronized PeerConnectionClient getPeerConnectionClient() {
    return peerConnectionClient;
  }

  /**
   * Closes and forgets the client but, unlike releaseResources and onDestroy, does not call
   * PeerConnectionClient.releaseInstance.
   */
  public static synchronized void releasePeerConnectionClient() {
    if (peerConnectionClient != null) {
      Timber.d("releasePeerConnectionClient");
      peerConnectionClient.close();
      peerConnectionClient = null;
    } else {
      Timber.w("peerConnectionClient is null");
    }
  }

  public static synchronized void releaseEglBase() {
    if (eglBase != null) {
      eglBase.release();
      eglBase = null;
    }
  }

  /**
   * Each start helper only builds an explicit intent and calls startService. The work happens
   * later in handleIntent on the executor thread.
   */
  public static void startAnswerCall(Context context, String callId) {
    Intent intent = new Intent(context, CallService.class);
    intent.setAction(ANSWER_CALL);
    intent.putExtra(CALL_ID, callId);
    context.startService(intent);
  }

  /**
   * A rate below zero makes handleOutgoingCall stop the service unless the call is a collect call.
   */
  public static void startOutgoingCall(Context context, long peerId, int rate) {
    Intent intent = new Intent(context, CallService.class);
    intent.setAction(OUTGOING_CALL);
    intent.putExtra("peer.id", peerId);
    intent.putExtra("rate", rate);
    context.startService(intent);
  }

  /**
   * No rate extra is put, so the rate reads as -1 and only the COLLECT_CALL flag lets
   * handleOutgoingCall continue.
   */
  public static void startCollectCall(Context context, long peerId) {
    Intent intent = new Intent(context, CallService.class);
    intent.setAction(OUTGOING_CALL);
    intent.putExtra("peer.id", peerId);
    intent.putExtra(COLLECT_CALL, true);
    context.startService(intent);
  }

  /**
   * handleIncomingCall rings only if created is zero or more and RoomParams for callId were
   * already stored with putIncomingParameters.
   */
  public static void startIncomingCall(Context context, String callId, long chatId, long created, boolean collect) {
    Intent intent = new Intent(context, CallService.class);
    intent.setAction(INCOMING_CALL);
    intent.putExtra(CALL_ID, callId);
    intent.putExtra("chat.id", chatId);
    intent.putExtra("created", created);
    intent.putExtra(COLLECT_CALL, collect);
    context.startService(intent);
  }

  /**
   * handleDisconnectedCall needs a non-null callId and a created value of zero or more, otherwise
   * it only logs a warning.
   */
  public static void startDisconnectedCall(Context context, String callId, long created, boolean collect) {
    Intent intent = new Intent(context, CallService.class);
    intent.setAction(DISCONNECTED_CALL);
    intent.putExtra(CALL_ID, callId);
    intent.putExtra("created", created);
    intent.putExtra(COLLECT_CALL, collect);
    context.startService(intent);
  }

  /**
   * The reason reaches the session only if the call is connected (state 5); otherwise disconnect
   * receives null.
   */
  public static void startHangup(Context context, int reason) {
    Intent intent = new Intent(context, CallService.class);
    intent.setAction(HANGUP);
    intent.putExtra("reason", reason);
    context.startService(intent);
  }

  public static void startDenyCall(Context context, String callId) {
    Intent intent = new Intent(context, CallService.class);
    intent.setAction(DENY_CALL);
    intent.putExtra(CALL_ID, callId);
    context.startService(intent);
  }

  public static void startDropCall(Context context, String callId) {
    Intent intent = new Intent(context, CallService.class);
    intent.setAction(DROP_CALL);
    intent.putExtra(CALL_ID, callId);
    context.startService(intent);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mainHandler = new Handler(Looper.getMainLooper());
    ExecutorService executor = Executors.newSingleThreadExecutor(CallThreadFactory.get());
    this.executor = executor;
    Timber.d("onCreate");
    callStateNotifier = new CallStateNotifier(this);
    audioManager = new AudioManager(this);
    ringer = new Ringer(this);
    App.get(this).getComponent().inject(this);
  }

  /**
   * Gives a thread the service's simple class name so that it can be picked out in logs and thread
   * dumps.
   */
  static Thread createThread(Runnable runnable) {
    return new Thread(runnable, CallService.class.getSimpleName());
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent is ignored. START_NOT_STICKY means the system does not recreate the service
    // after killing it unless intents are still pending.
    if (intent != null) {
      executor.execute(new IntentHandlerRunnable(this, intent));
    }
    return START_NOT_STICKY;
  }

  @Override
  public void onPeerEvent(SignalingParameters peerEvent) {
    // The handler is copied to a local because onDestroy sets the field to null. A callback
    // arriving after destruction is dropped instead of throwing.
    Handler mainHandler = this.mainHandler;
    if (mainHandler != null) {
      mainHandler.post(ServiceStatusRunnable.create(this, peerEvent));
    }
  }

  /**
   * Only the caller side acts, while dialing (state 3): it applies the peer's signaling parameters
   * and then creates the SDP offer. In any other state the event is ignored, so a late event
   * cannot restart negotiation.
   */
  void handleDialingEvent(com.renrorix.rtc.peer.PeerStatus peerEvent) {
    if (callState == 3) {
      if (peerConnectionClient != null) {
        peerConnectionClient.setParameters(peerEvent);
        peerConnectionClient.createOffer();
      }
    } else {
      Timber.d("State is not dialing");
    }
  }

  @Override
  public void onNotSupported() {
    // This callback throws an unchecked exception back into the signaling code that calls it.
    throw new UnsupportedOperationException();
  }

  @Override
  public void onRemotePeerJoined(ProfileResponse profile) {
    Timber.d("onRemotePeerJoined");
    // Forwards the remote user's profile to EventBus subscribers, on the calling thread.
    EventBus.getDefault().post(profile);
  }

  @Override
  public void onRemoteDescription(SessionDescription sdp) {
    // Logs the full SDP text, then applies it on the main thread through applyRemoteDescription.
    Timber.d("onRemoteDescription sdp=%s", sdp.toString());
    Handler mainHandler = this.mainHandler;
    if (mainHandler != null) {
      mainHandler.post(ServiceDescriptionRunnable.create(this, sdp));
    }
  }

  /**
   * Does nothing if the peer connection has already been released, for example after hangup.
   */
  void applyRemoteDescription(SessionDescription sdp) {
    if (peerConnectionClient != null) {
      peerConnectionClient.setRemoteDescription(sdp);
      // CallConnectingEvent is posted only on the caller side, while still dialing.
      if (callState == 3) {
        EventBus.getDefault().post(new CallConnectingEvent(currentCallId));
      }
    }
  }

  @Override
  public void onRemoteIceCandidate(IceCandidate candidate) {
    Handler mainHandler = this.mainHandler;
    if (mainHandler != null) {
      // Candidates are applied on the main thread. The static helpers below drop them when no peer
      // connection exists.
      mainHandler.post(ServiceCandidateRunnable.create(candidate));
    }
  }

  static void addRemoteIceCandidate(IceCandidate candidate) {
    if (peerConnectionClient != null) {
      peerConnectionClient.addRemoteIceCandidate(candidate);
    }
  }

  @Override
  public void onRemoteIceCandidates(IceCandidate[] candidates) {
    Handler mainHandler = this.mainHandler;
    if (mainHandler != null) {
      mainHandler.post(ServiceCandidatesRunnable.create(candidates));
    }
  }

    static void addRemoteIceCandidates(IceCandidate[] candidates) {
      if (peerConnectionClient != null) {
        peerConnectionClient.addRemoteIceCandidates(candidates);
      }
    }

    @Override
    public void onSessionEvent(CallMessage message) {
    }

    @Override
    public void onIgnored() {
      // There is nothing to do
    }

    @Override
    public void onErrorCode(int errorCode) {
      // The code is stored through AppPrefs.setCash and also posted as a CoinStatus, so later
      // readers of the prefs see the last value.
      AppPrefs.setCash(this, errorCode);
      EventBus.getDefault().post(new CoinStatus(errorCode));
    }

    @Override
    public void onStatusChanged(int userId, boolean isOnline) {
      // userId is stored through AppPrefs.setPoint, and the online flag is forwarded in
      // UserStatus.
      AppPrefs.setPoint(this, userId);
      EventBus.getDefault().post(new UserStatus(userId, isOnline));
    }

    @Override
    public void onGiftSelected(CallInfo info) {
      // The false flag marks a selection. onGiftSent posts the same event with true and also
      // records a chat message.
      EventBus.getDefault().post(new GiftSelectedEvent(info, false));
    }

    @Override
    public void onGiftSent(final CallInfo info) {
      EventBus.getDefault().post(new GiftSelectedEvent(info, true));
      RealmUtils.executeTransaction(ServiceViewTransaction.create(this, info));
    }

    /**
     * Finds the call's Message by currentCallId only to learn its chat. With no call message
     * nothing is saved. For example, with info.value 50 the new type-7 message carries the bytes
     * of the string "50" in the platform default charset, with info.key as its key and status 1.
     */
    void saveGiftMessage(CallInfo info, Realm realm) {
      Message message = realm.where(Message.class).equalTo("uuid", currentCallId).findFirst();
      if (message != null) {
        long chatId = message.getChatId();
        String content = getString(R.string.gift_sent_message, getString(info.nameRes));
        // Runs before the chat update and the insert, so a date header exists ahead of the gift
        // message.
        Chat.addDateHeader(realm, chatId);
        Chat chat = realm.where(Chat.class).equalTo("id", chatId).findFirst();
        if (chat != null) {
          chat.setLastMessage(content);
          chat.setUpdated(new Date());
        }
        Message giftMessage = Message.outgoingMessage(
            message.getChatId(), System.currentTimeMillis(),
            dataRepository.getUserId(), 0, 7, info.key, String.valueOf(info.value).getBytes());
        giftMessage.setStatus(1);
        giftMessage.setDisplayTime(true);
        realm.insert(giftMessage);
      }
    }

    @Override
    public void onUserLeft() {
      Timber.d("onUserLeft");
      finishCall(currentCallId);
      EventBus.getDefault().postSticky(new UserLeftEvent());
      stopCallService();
    }

    @Override
    public void onNotEnoughPoints() {
      Timber.d("onNotEnoughPoints");
      finishCall(currentCallId);
      EventBus.getDefault().post(new NotEnoughPointsEvent());
      stopCallService();
    }

    private void finishCall(String callId) {
      // A null id means that no call is being tracked (for example after handleHangup), and then
      // no transaction runs.
      if (callId != null) {
        Timber.d("callFinished callId=%s", callId);
        RealmUtils.executeTransaction(ServiceTagTransaction.create(this, callId));
      }
    }

    /**
     * The numeric content encodes the outcome: "0" means started, a positive value is the duration
     * in seconds and a negative value is a failure. Empty or unparsable content parses as -2. A
     * message still in status 0 is moved to status 1. Type 6 marks a collect call.
     */
    void finishCallRecord(String callId, Realm realm) {
      Message message = realm.where(Message.class).equalTo("uuid", callId).findFirst();
      if (message != null) {
        if (message.getStatus() == 0) {
          message.setStatus(1);
        }
        Integer status = NumberParser.parseIntOrDefault(message.getContent(), -2);
        boolean collect = message.getType() == 6;
        // Positive content means that an earlier step already stored a duration, so it is left
        // alone.
        if (status <= 0) {
          Timber.d("finish the call status=%d", status);
          // The read date was set to the start time by markCallStarted. For example, if the call
          // started 90,500 ms ago, seconds is 90 and the content becomes "90".
          int seconds = (int) ((System.currentTimeMillis() - message.getRead().getTime()) / 1000);
          String messageText;
          if (status == 0) {
            message.setContent(String.valueOf(seconds));
            messageText = String.format("%s: %s", getString(R.string.call), Message.callElapsedTime(seconds));
          } else {
            // Any negative or unparsable value becomes "-2" and is shown as cancelled.
            message.setContent(String.valueOf(-2));
            messageText = getString(R.string.call_cancelled);
          }
          Chat chat = realm.where(Chat.class).equalTo("id", message.getChatId()).findFirst();
          if (chat != null) {
            chat.setLastMessage(Message.collectCallPrefix(getResources(), collect) + messageText);
          }
        } else {
          Timber.d("The call was already ended");
        }
      } else {
        Timber.w("Call is not stored callId=%s", callId);
      }
    }

    @Override
    public void onCancelled(int status) {
      Timber.d("onCancelled status=%d", status);
      if (currentCallId != null) {
        removeIncomingParameters(currentCallId);
        RealmUtils.executeTransaction(ServiceIndexTransaction.create(this, status));
      }
      EventBus.getDefault().postSticky(new PeerStatus(status));
      stopCallService();
    }

    /**
     * Only a record with empty content, meaning no outcome yet, is changed. For example, a
     * finalCallState of 3 stores the content "3", and the chat text comes from CallStatusMessages
     * for that state.
     */
    void updateOutgoingCall(int finalCallState, Realm realm) {
      Message message = realm.where(Message.class).equalTo("uuid", currentCallId).findFirst();
      if (message == null) {
        Timber.d("outgoingCall id=%s is null", currentCallId);
      } else if (TextUtils.isEmpty(message.getContent())) {
        message.setStatus(1);
        message.setContent(finalCallState + "");
        message.setRead(new Date());
        Chat chat = realm.where(Chat.class).equalTo("id", message.getChatId()).findFirst();
        chat.setLastMessage(getString(CallStatusMessages.getCallStatusMessage(finalCallState)));
        chat.setUpdated(new Date());
      }
    }

  @Override
  public void onChannelError(Throwable error) {
    Timber.e(error, "onChannelError");
    EventBus.getDefault().post(error);
  }

    @Override
    public void onActionRequested(int errorCode) {
      // Code 1 is the dialing timeout. Every other code is ignored.
      switch (errorCode) {
        case 1:
          onDialingTimeout();
          break;
        default:
          break;
      }
    }

    private void onDialingTimeout() {
      // A timeout matters only while dialing, so it is ignored once the peer answers or the call
      // ends.
      if (callState == 3) {
        RealmUtils.executeTransaction(ServiceRefreshTransaction.create(this));
      }
    }

    /**
     * Makes sure that a User exists, creating a placeholder with only the id if needed. It then
     * creates or updates the chat and writes an outgoing call message with empty content, keyed by
     * the call id. Empty content is what updateOutgoingCall, markCallDropped and
     * finalizeCallRecord treat as not yet resolved.
     */
    void createOutgoingRecords(Realm realm) {
      User stored = realm.where(User.class).equalTo("id", callInfo.peerId).findFirst();
      User peer = stored != null ? stored : realm.copyToRealmOrUpdate(new User(callInfo.peerId));
      Chat chat = realm.where(Chat.class).equalTo("id", callInfo.chatId).findFirst();
      String message = Message.collectCallPrefix(getResources(), collectCall) + getString(R.string.calling);
      if (chat == null) {
        chat = realm.copyToRealmOrUpdate(new Chat(callInfo.chatId, peer, callInfo.created, message));
      } else {
        chat.setUpdated(new Date(callInfo.created));
        chat.setLastMessage(message);
      }
      Message outgoingCall = Message.outgoingMessage(callInfo.chatId, callInfo.created,
          dataRepository.getUserId(), 0, collectCall ? 6 : 5, "", null);
      outgoingCall.setUuid(callInfo.callId);
      realm.copyToRealmOrUpdate(outgoingCall);
      // Moves the chat's timestamp to the new message's updated time so that the chat sorts by the
      // call.
      Chat.updateTimeStamp(realm, dataRepository.getUserId(), callInfo.chatId, outgoingCall.getUpdated());
    }

  @Override
  public void onSessionDescription(SessionDescription description) {
    Handler mainHandler = this.mainHandler;
    if (mainHandler != null) {
      mainHandler.post(SetRemoteDescriptionRunnable.create(description));
    }
  }

  /**
   * The caller sends an OFFER, made in handleDialingEvent. The callee sends an answer, made in
   * startPeerConnection. The description is dropped when no session exists.
   */
  static void sendLocalDescription(SessionDescription description) {
    Timber.d("onLocalDescription sdp length=%d", description.description.length());
    if (description.type == SessionDescription.Type.OFFER) {
      if (callClient != null) {
        callClient.sendOffer(description);
      }
    } else {
      if (callClient != null) {
        callClient.sendAnswer(description);
      }
    }
  }

  @Override
  public void onIceCandidate(IceCandidate candidate) {
    Handler mainHandler = this.mainHandler;
    if (mainHandler != null) {
      mainHandler.post(AddIceCandidateRunnable.create(candidate));
    }
  }

    static void sendLocalIceCandidate(IceCandidate candidate) {
      if (callClient != null) {
        callClient.sendLocalIceCandidate(candidate);
      }
    }

    @Override
    public void onError(Status status) {
      Timber.e("onPeerConnectionError status=%s description=%s", status.getCode(), status.getDescription());
      EventBus.getDefault().post(new StatusRuntimeException(status));
    }

    @Override
    public void onIceCandidates(IceCandidate[] candidates) {
    }

    @Override
    public void onStarted() {
      callState = 5;
      Handler mainHandler = this.mainHandler;
      if (mainHandler != null) {
        mainHandler.post(ServiceTaskRunnable.get());
      }
      // Records the start time of the call; see markCallStarted.
      RealmUtils.executeTransaction(CallServiceRealmTransaction.create(this));
      EventBus.getDefault().postSticky(new VideoCallStartEvent());
    }

    /**
     * Only sends a heartbeat on the session, if one exists.
     */
    static void closeCallClient() {
      if (callClient != null) {
        callClient.sendHeartbeat();
      }
    }

    /**
     * Content "0" plus a read date mark the call as started. finishCallRecord and
     * finalizeCallRecord later turn that date into a duration.
     */
    void markCallStarted(Realm realm) {
      Message message = realm.where(Message.class).equalTo("uuid", currentCallId).findFirst();
      if (message != null) {
        message.setContent("0");
        message.setRead(new Date());
      }
    }

    @Override
    public void onStopped() {
      // Closes the call record and leaves service teardown to the hangup or disconnect paths.
      finishCall(currentCallId);
      EventBus.getDefault().postSticky(new VideoCallStopEvent());
    }

    @Override
    public void onEnded() {
      EventBus.getDefault().post(new UserListChanged());
    }

    @Override
    public void onMessage(ChatMessage message) {
      EventBus.getDefault().post(message);
    }

    private boolean isBusy() {
      // The && binds tighter than ||, so the device is busy when a session exists with a non-idle
      // state, or whenever the phone's own call state is not idle.
      TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      return (callClient != null && callState != 0
          || telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
    }

    /**
     * After terminateCall the state is 7, so a terminated instance refuses new OUTGOING_CALL
     * intents.
     */
    private boolean isIdle() {
      return callState == 0;
    }

  private void handleIncomingCall(Intent intent) {
    // The call is dropped while the app reports a connection through isConnected, and nothing is
    // recorded.
    if (App.get(this).isConnected()) {
      Timber.d("The user is random video calling drop this call");
    } else {
      String callId = intent.getStringExtra(CALL_ID);
      Timber.d("handleIncomingCall callId=%s state=%d", callId, callState);
      boolean collectCall = intent.getBooleanExtra(COLLECT_CALL, false);
      long created = intent.getLongExtra("created", -1);
      if (callId != null && created >= 0 && getIncomingParameters(callId) != null) {
        // The ringer and status are started only once. Further incoming calls while ringing (state
        // 2) only open another IncomingCallActivity.
        if (callState != 2) {
          callState = 2;
          ringer.start();
          callStateNotifier.setStatus(ServiceStatus.PROCESSING);
        }
        IncomingCallActivity.start(this, callId, collectCall);
      } else {
        Timber.d("The user is random video calling drop this call");
      }
    }
  }

  /**
   * Runs only when no call is current, and it answers only from the ringing state (2). Setup moves
   * to state 4 before being posted to the main thread. If the state is not 2, currentCallId stays
   * null, so the loop below denies every pending call.
   */
  private void handleAnswerCall(Intent intent) {
    if (currentCallId == null) {
      String callId = intent.getStringExtra(CALL_ID);
      if (callState == 2 && callId != null) {
        currentCallId = callId;
        ringer.stop();
        EventBus.getDefault().post(new StartVideoCall(callId));
        RoomParams params = getIncomingParameters(callId);
        // Params can be missing if the call was denied or cancelled in the meantime, and the
        // service then stops.
        if (params == null) {
          stopCallService();
          return;
        }
        Handler mainHandler = this.mainHandler;
        if (mainHandler != null) {
          callState = 4;
          mainHandler.post(ServiceRequestRunnable.create(this, params, callId));
        }
      }
      // drop all other incoming calls
      List<String> callIds = new ArrayList<>();
      // The keys are copied under the lock because denyCall removes entries from the map, and
      // iterating the live map while removing would fail.
      synchronized (lock) {
        if (incomingParameters != null) {
          callIds.addAll(incomingParameters.keySet());
        }
      }
      for (String otherId : callIds) {
        if (currentCallId == null || !currentCallId.equals(otherId)) {
          denyCall(otherId);
        }
      }
    }
  }

  /**
   * Callee side, on the main thread. A new EGL context backs the peer connection. The remote offer
   * from RoomParams is applied before createAnswer, since an answer needs the offer. The signaling
   * session connects last.
   */
  void startPeerConnection(final RoomParams params, final String callId) {
    peerConnectionClient = PeerConnectionClient.getInstance();
    EglBase eglBase = EglBase.create();
    CallService.eglBase = eglBase;
    peerConnectionClient.initialize(this, true, eglBase.getEglBaseContext(), this, null, null, null);
    final SignalingParameters peerEvent = new SignalingParameters(params);
    peerConnectionClient.setParameters(peerEvent);
    peerConnectionClient.setRemoteDescription(peerEvent.offerSdp);
    peerConnectionClient.createAnswer();
    final RtcSession client = new RtcSession(this, this);
    callClient = client;
    client.connect(new ConnectionParameters(callId));
  }

  private void handleOutgoingCall(Intent intent) {
    // Missing extras read as -1, which fails the check below. For example, peerId 42 with rate -1
    // and no collect flag stops the service.
    long peerId = intent.getLongExtra("peer.id", -1);
    int rate = intent.getIntExtra("rate", -1);
    collectCall = intent.getBooleanExtra(COLLECT_CALL, false);
    if (peerId >= 0 && (collectCall || rate >= 0)) {
      Timber.d("handleOutgoingCall peerId=%d rate=%d collectCall=%s", peerId, rate, collectCall);
      // The blocking RPC runs on the executor thread. Any failure is posted to EventBus and the
      // service stops before any peer or signaling resources are created.
      try {
        if (collectCall) {
          CallRequest request = new CallRequest();
          request.peerId = peerId;
          callInfo = (CallResponse) ChannelManager.runWithBlockingStub(ServiceResponseMapper.create(this, request));
        } else {
          CallRequest request = new CallRequest();
          request.peerId = peerId;
          request.rate = rate;
          callInfo = (CallResponse) ChannelManager.runWithBlockingStub(ServiceResponseMapper.create(this, request));
        }
        this.currentCallId = callInfo.callId;
      } catch (Exception e) {
        EventBus.getDefault().post(e);
        stopCallService();
        return;
      }
      Timber.d("create peerConnectionClient");
      peerConnectionClient = PeerConnectionClient.getInstance();
      EglBase eglBase = EglBase.create();
      this.eglBase = eglBase;
      peerConnectionClient.initialize(this, true, eglBase.getEglBaseContext(), this, null, null, null);
      // The peer connection is only initialized here. The offer is created later in
      // handleDialingEvent, once the peer's parameters arrive.
      ConnectionParameters params = new ConnectionParameters(callInfo.callId);
      Timber.d("Current State=%d New State=%d", callState, 3);
      callState = 3;
      callStateNotifier.setStatus(ServiceStatus.IN_CALL);
      final RtcSession client = new RtcSession(this, this);
      callClient = client;
      client.connect(params);
    } else {
      stopCallService();
    }
  }

  /**
   * Fetches call info from server.
   */
  CallResponse fetchCallInfo(CallRequest request, AuthorizedRancamStub aurhroismStub) {
    return collectCall ? aurhroismStub.collectCall(request) : aurhroismStub.initCall(request);
  }

    private void handleHangup(Intent intent) {
      // The id is cleared before disconnecting, so callbacks that arrive afterwards find no
      // current call and skip finishCall.
      String callId = currentCallId;
      if (callId == null) {
        Timber.w("CallId is not set just stop self");
        stopCallService();
      } else {
        currentCallId = null;
        if (callClient != null) {
          // Nulling the session here keeps terminateCall from disconnecting it a second time with
          // -1.
          callClient.disconnect(callState == 5 ? intent.getIntExtra("reason", 0) : null);
          callClient = null;
        }
        // A connected call stores its duration. Any earlier state marks the record as cancelled.
        if (callState == 5) {
          Timber.d("call is connected. finish this call=%s", callId);
          finishCall(callId);
        } else {
          Timber.d("Connection state=%d", callState);
          RealmUtils.executeTransaction(ServiceKeyTransaction.create(this, callId));
        }
        Timber.d("Stopping Self");
        stopCallService();
      }
    }

    /**
     * Reads callState when the transaction runs. Only ringing (2) or dialing (3) marks the message
     * cancelled with "-2" and updates the chat; other states leave both unchanged.
     */
    void markCallCancelled(String callId, Realm realm) {
      Message message = realm.where(Message.class).equalTo("uuid", callId).findFirst();
      if (message != null) {
        Chat chat = realm.where(Chat.class).equalTo("id", message.getChatId()).findFirst();
        if (chat != null) {
          String callStatus = null;
          switch (callState) {
            case 2:
            case 3:
              message.setContent("-2");
              message.setRead(new Date());
              if (message.getStatus() == 0) {
                message.setStatus(1);
              }
              callStatus = getString(R.string.call_cancelled);
              break;
          }
          if (callStatus != null) {
            chat.setUpdated(new Date());
            chat.setLastMessage(callStatus);
          }
        }
      }
    }

  /**
   * The terminated-state check keeps teardown from running twice, since stopSelf later leads to
   * onDestroy, which checks the same state.
   */
  private void stopCallService() {
    if (callState != 7) {
      terminateCall();
    }
    stopSelf();
  }

  /**
   * Cleans states and release resources.
   * Sets the call state to the terminated state.
   */
  private synchronized void terminateCall() {
    // The ringer and audio stop first. The session is disconnected with -1, then the peer
    // connection and EGL are freed, and the status ends at IDLE with state 7.
    Timber.d("terminate");
    callStateNotifier.setStatus(ServiceStatus.PROCESSING);
    ringer.stop();
    audioManager.release();
    if (callClient != null) {
      callClient.disconnect(-1);
      CallService.callClient = null;
    }
    releaseResources();
    callState = 7;
    callStateNotifier.setStatus(ServiceStatus.IDLE);
  }

  private void releaseResources() {
    // Also releases the shared PeerConnectionClient instance, so the next getInstance starts
    // fresh.
    if (peerConnectionClient != null) {
      peerConnectionClient.close();
      peerConnectionClient = null;
      PeerConnectionClient.releaseInstance();
    }
    if (eglBase != null) {
      Timber.d("releaseEgl");
      eglBase.release();
      eglBase = null;
    }
  }

  @Override
  public void onDestroy() {
    // Normally terminateCall has already run through stopCallService. The peer close here is then
    // a no-op, but releaseInstance still runs unconditionally.
    if (callState != 7) {
      terminateCall();
    }
    if (peerConnectionClient != null) {
      peerConnectionClient.close();
      peerConnectionClient = null;
    }
    PeerConnectionClient.releaseInstance();
    // Pending main-thread runnables are discarded and the handler is set to null, so late
    // callbacks skip posting. Shutdown still runs queued intents but accepts no new ones.
    mainHandler.removeCallbacksAndMessages(null);
    mainHandler = null;
    executor.shutdown();
    super.onDestroy();
    Timber.d("onDestroy");
  }

  /**
   * Also handles an incoming call that arrives while busy. The event is posted normally when a
   * subscriber exists, otherwise sticky so that a screen opened later receives it.
   */
  private void handleDisconnectedCall(Intent intent) {
    final String callId = intent.getStringExtra(CallService.CALL_ID);
    boolean collectCall = intent.getBooleanExtra(CallService.COLLECT_CALL, false);
    long created = intent.getLongExtra("created", -1);
    if (callId != null && created >= 0) {
      if (EventBus.getDefault().hasSubscriberForEvent(CallEndedEvent.class)) {
        Timber.d("post CallEndedEvent callId=%s", callId);
        EventBus.getDefault().post(new CallEndedEvent(callId));
      } else {
        Timber.d("postSticky CallEndedEvent callId=%s", callId);
        EventBus.getDefault().postSticky(new CallEndedEvent(callId));
      }
      Timber.d("handleBusyOrDisconnectedCall callId=%s", callId);
      RealmUtils.executeTransaction(ServiceLongTransaction.create(this, callId, created, collectCall));
      // The service stops only when no other incoming call is pending, so a second caller can keep
      // ringing.
      if (incomingParameters == null || incomingParameters.size() == 0) {
        callState = 6;
        ringer.stop();
        stopCallService();
      } else {
        Timber.d("state=%d incomingRoomParams=%d", callState, incomingParameters.size());
      }
    } else {
      Timber.w("handleBusyOrDisconnectedCall callId=%s created=%d", callId, created);
    }
  }

  /**
   * A message whose sender is not the current user is treated as incoming.
   */
  void finalizeCallRecord(String callId, long timestamp, boolean collectCall, Realm realm) {
    Message message = realm.where(Message.class)
        .equalTo("uuid", callId).findFirst();
    if (message == null) {
      Timber.d("This call is not persisted. Ignore callId=%s", callId);
    } else {
      boolean incomingCall = message.getUserId() != dataRepository.getUserId();
      // A started call gets its duration. For example, a read time of 10:00:00.000 and a timestamp
      // of 10:02:05.000 give the content "125".
      if (String.valueOf(0).equals(message.getContent()) && message.getRead() != null) {
        message.setContent((timestamp - message.getRead().getTime()) / 1000 + "");
      } else if (!TextUtils.isEmpty(message.getContent())) {
        Timber.d("Call is already processed callId=%s", callId);
        return;
      } else {
        // Content that is already set means this call was handled, so the method returns early.
        // Empty content becomes -1 for a missed incoming call or -2 for a cancelled outgoing one.
        message.setContent((incomingCall ? -1 : -2) + "");
      }
      if (message.getStatus() == 0) {
        message.setStatus(1);
      }
      Chat chat = realm.where(Chat.class).equalTo("id", message.getChatId()).findFirst();
      if (chat == null) {
        Timber.e("Chat is not persisted");
      } else {
        long status = Long.parseLong(message.getContent());
        String messageText = status > 0 ?
            String.format("%s: %s", getString(R.string.call), Message.callElapsedTime(status)) :
            incomingCall ? getString(R.string.missed_call) : getString(R.string.call_cancelled);
        // The collect prefix is appended after the text, separated by a space.
        messageText += " " + Message.collectCallPrefix(getResources(), collectCall);
        chat.setLastMessage(messageText);
        chat.setUpdated(new Date(timestamp));
        // The chat's unread count rises, and the message stays unread, only for an incoming call
        // with no duration whose chat is not open and whose call id differs from
        // App.getCurrentUserId().
        if (App.get(this).getActiveChatId() != message.getChatId()
            && !callId.equals(App.get(this).getCurrentUserId())
            && incomingCall && status <= 0) {
          message.setRead(null);
          chat.setUnread(chat.getUnread() + 1);
        } else {
          message.setRead(new Date());
        }
        Chat.updateTimeStamp(realm, message.getUserId(), message.getChatId(), message.getUpdated());
        // Raises a notification only for a missed incoming call (status below zero) outside the
        // open chat. The query collects unread call messages of type 5 or 6 with status 2, newest
        // first.
        if (message.getChatId() != App.get(this).getActiveChatId() && incomingCall && status < 0) {
          RealmResults<Message> missedCalls = realm.where(Message.class).beginGroup()
              .equalTo("type", 5).or()
              .equalTo("type", 6).endGroup()
              .equalTo("status", 2).isNull("read").findAllSorted("updated", Sort.DESCENDING);
          int count = missedCalls.size();
          if (count > 0) {
            // The plural title uses the total count of missed calls, for example 3 missed calls
            // across any chats.
            String title = getResources().getQuantityString(R.plurals.missed_call, count, count);
            NotificationCompat.Builder notiBld = new NotificationCompat.Builder(this)
                .setPriority(NotificationCompat.PRIORITY_MAX).setSmallIcon(R.drawable.ic_notification_missed_call)
                .setContentTitle(title).setAutoCancel(true)
                .setGroup("calls").setGroupSummary(true).setColor(-16537100)
                .setLights(-1114303, 1000, 1000).setCategory(NotificationCompat.CATEGORY_CALL);
            if (count > 1) {
              // With several missed calls from one chat, the chat name is the text. With several
              // chats, each chat whose user is stored adds an inbox line.
              RealmResults<Message> result = missedCalls.distinct("chatId");
              if (result.size() == 1) {
                notiBld.setContentText(chat.getName());
              } else {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.setBigContentTitle(title);
                for (int i = 0; i < result.size(); i++) {
                  Message msg = result.get(i);
                  User peer = realm.where(User.class).equalTo("id", msg.getUserId()).findFirst();
                  if (peer != null) {
                    String line = getString(R.string.missed_call_from, peer.getDisplayName())
                        + Message.collectCallPrefix(getResources(), msg.getType() == 6);
                    inboxStyle.addLine(line);
                  }
                  String summaryText = getString(R.string.noti_message_people_display_order,
                      title.toLowerCase(), getResources().getQuantityString(R.plurals.from_users, result.size(), result.size()));
                  inboxStyle.setSummaryText(summaryText);
                  notiBld.setStyle(inboxStyle);
                  notiBld.setContentText(summaryText);
                }
              }
            } else {
              String ticker = getString(R.string.missed_call_from, chat.getName())
                  + " " + Message.collectCallPrefix(getResources(), collectCall);
              String contentText = Message.collectCallPrefix(getResources(), collectCall) + chat.getName();
              notiBld.setTicker(ticker).setContentText(contentText);
              // Any failure while reading the peer or loading the icon, including an absent peer,
              // is ignored, and the notification posts without a large icon.
              try {
                String photoThumbUrl = chat.getPeer().getProfileUrl();
                String photoName = chat.getPeer().getDisplayName();
                int photoColor = chat.getPeer().getColor();
                NotificationHelper.setLargeIconFromUrl(this, notiBld, photoThumbUrl, photoName, photoColor);
              } catch (Exception ignored) {
              }
            }
            Intent intent = ChatActivity.createIntent(this, message.getChatId());
            // Tapping opens this chat. Fixed request code 1000 and notification id 2 make each new
            // summary replace the previous one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1000, intent, PendingIntent.FLAG_ONE_SHOT);
            notiBld.setContentIntent(pendingIntent);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify(2, notiBld.build());
            App.get(this).setSyncTime(message.getChatId());
          }
        }
      }
    }
  }

  private void handleDenyCall(Intent intent) {
    Timber.d("handleDenyCall");
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
    // Id 2 is the missed-call notification that finalizeCallRecord posts, so it is cleared before
    // the denial.
    notificationManager.cancel(2);
    denyCall(intent.getStringExtra(CallService.CALL_ID));
  }

  /**
   * A deny RPC failure is only logged, and the local record and removal stand. A null id skips the
   * work but still runs the pending check below.
   */
  private void denyCall(String callId) {
    if (callId != null) {
      removeIncomingParameters(callId);
      RealmUtils.executeTransaction(ServiceNameTransaction.create(this, callId));
      try {
        DeviceRequest request = new DeviceRequest();
        request.value = callId;
        ChannelManager.runWithBlockingStub(ServiceEventAction.create(request));
      } catch (Exception ex) {
        Timber.e(ex, "Failed to deny call");
      }
    }
    // Stops ringing and the service only when the last pending incoming call is gone. Otherwise
    // the others keep ringing.
    if (incomingParameters == null || incomingParameters.size() == 0) {
      ringer.stop();
      callState = 6;
      Timber.d("incomingRoomParameters is null stop this");
      stopCallService();
    } else {
      Timber.d("incomingRoomParams size=%d state=%d", incomingParameters.size(), callState);
    }
  }

    /**
     * Only unresolved records (empty content) change. Setting read keeps this message out of the
     * missed-call query, which requires read to be null.
     */
    void markCallDropped(String callId, Realm realm) {
      Message message = realm.where(Message.class).equalTo("uuid", callId).findFirst();
      if (message != null && TextUtils.isEmpty(message.getContent())) {
        message.setStatus(2);
        message.setContent("-2");
        message.setRead(new Date());
        Chat chat = realm.where(Chat.class).equalTo("id", message.getChatId()).findFirst();
        chat.setLastMessage(getString(R.string.call_cancelled));
        chat.setUpdated(new Date());
      }
    }

    /**
     * Issues the denyCall RPC with the call id in the request value.
     */
    static void sendDenyRequest(DeviceRequest request, AuthorizedRancamStub stub) {
      stub.denyCall(request);
    }

    /**
     * The drop RPC is sent in any state. The service stops only when idle or ringing, so dropping
     * during setup or a connected call leaves that call running.
     */
    private void handleDropCall(Intent intent) {
      Timber.d("handleDropCall");
      String dropCallId = intent.getStringExtra(CALL_ID);
      if (dropCallId != null) {
        try {
          DeviceRequest request = new DeviceRequest();
          request.value = dropCallId;
          ChannelManager.runWithBlockingStub(ServiceResultAction.create(request));
        } catch (Exception ex) {
          Timber.e(ex, "Failed to drop call");
        }
      }
      if (callState == 0 || callState == 2) {
        ringer.stop();
        stopCallService();
      }
    }

    /**
     * Also issues the denyCall RPC, the same one used by sendDenyRequest.
     */
    static void sendDropRequest(DeviceRequest request, AuthorizedRancamStub stub) {
      stub.denyCall(request);
    }

    /**
     * This method handle request serially.
     * It includes business logic that handle user commands like incoming, outgoing call.
     */
    final synchronized void handleIntent(Intent intent) {
      Timber.d("Received Intent: %s currentState=%d", intent.getAction(), callState);
      if (intent.getAction().equals(INCOMING_CALL) && isBusy()) {
        Timber.d("incoming call but so busy");
        handleDisconnectedCall(intent);
      } else if (intent.getAction().equals(INCOMING_CALL)) {
        handleIncomingCall(intent);
      } else if (intent.getAction().equals(OUTGOING_CALL) && isIdle()) {
        handleOutgoingCall(intent);
      } else if (intent.getAction().equals(ANSWER_CALL)) {
        handleAnswerCall(intent);
      } else if (intent.getAction().equals(DENY_CALL)) {
        handleDenyCall(intent);
      } else if (intent.getAction().equals(HANGUP)) {
        handleHangup(intent);
      } else if (intent.getAction().equals(DISCONNECTED_CALL)) {
        handleDisconnectedCall(intent);
      } else if (intent.getAction().equals(DROP_CALL)) {
        handleDropCall(intent);
      } else {
        Timber.w("Unhandled intent: " + intent.getAction() + ", state: " + callState);
        EventBus.getDefault().post(new Name(intent.getAction()));
      }
    }

}
