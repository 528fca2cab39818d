/*
 * Drives one call's signaling over a bidirectional gRPC stream. connect opens the stream with an
 * RtcSessionObserver that pushes every server message into the responses subject, whose subscriber
 * sends each CallResponse back to handleResponse, where response types become CallHandler
 * callbacks and numeric states reported to the StateListener. Outgoing SDP and ICE requests go
 * through sendOrCache, which queues them in pendingMessages while state is 0 until a type 0
 * response flushes them; other requests go straight to sendRequest. disconnect tears down queue,
 * subscription, stream and channel in that order.
 */
package com.renrorix.rtc;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.ManagedChannel;
import io.grpc.stub.StreamObserver;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import com.backend.api.proto.call.model.ChatMessage;
import com.backend.api.rpc.call.messages.CallRequest;
import com.backend.api.rpc.call.messages.CallResponse;
import com.backend.api.rpc.call.messages.CallStateMessage;
import com.backend.api.rpc.call.messages.CallUpdateMessage;
import com.backend.api.rpc.call.messages.DisconnectRequest;
import com.backend.api.rpc.call.messages.IceCandidatesMessage;
import com.backend.api.proto.call.model.RoomParams;
import com.app.client.api.rpc.RancamStreamGrpc;
import com.app.client.api.rpc.RancamStreamStub;
import com.server.api.proto.rtc.model.IceCandidateDto;
import com.server.api.proto.rtc.model.SessionDescriptionDto;
import com.backend.api.rpc.common.messages.PayoutResponse;
import com.app.net.rpc.user.proto.PointResponse;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.renrorix.rtc.convert.RtcTypeConverter;

import logging.core.Logger;

import io.galmevo.apps.dating.data.GiftCatalog;
import io.galmevo.apps.dating.data.interceptor.CallInterceptor;
import io.galmevo.apps.dating.ui.call.CallInfo;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Subscription;
import rx.subjects.PublishSubject;

public class RtcSession implements CallControl {

    /**
     * Requests held while connecting; set to null once flushed or on disconnect, after which
     * sendOrCache always sends directly. Accessed under the object lock.
     */
    private LinkedList<CallRequest> pendingMessages;
    private final CallHandler callHandler;

    private final StateListener stateListener;

    /**
     * Every stream event passes through this subject; once onError or onCompleted is delivered it
     * terminates, and later responses reach no subscriber.
     */
    final PublishSubject<CallResponse> responses = PublishSubject.create();
    /**
     * Outgoing half of the stream; null before connect and after a normal disconnect, and
     * sendRequest skips sending while it is null.
     */
    private StreamObserver<CallRequest> requestObserver;
    RancamStreamStub client;
    /**
     * Starts at -1, so the first setState(0) in connect notifies -1 -> 0.
     */
    private int state = -1;
    /**
     * Wall-clock milliseconds of the last profile, stream-info or remote-SDP response; 0 until one
     * arrives.
     */
    private long timestamp = 0;
    private ManagedChannel channel;
    Subscription subscription;

    /**
     * Room parameters given to setStreamInfo and wrapped for onStreamInfo when a type 7 response
     * arrives; null if setStreamInfo was never called.
     */
    private RoomParams streamInfo;


    /**
     * Builds the channel and stub and subscribes the three handlers at once, but no stream exists
     * until connect; the subscription is what disconnect releases.
     */
    public RtcSession(final StateListener stateListener, final CallHandler callHandler) {
        super();

        this.stateListener = stateListener;
        this.callHandler = callHandler;
        this.pendingMessages = new LinkedList<>();

        this.channel = ChannelManager.buildChannel();
        this.client = RancamStreamGrpc.newStub(channel);
        this.subscription = responses.subscribe(ResponseHandler.create(this, callHandler),
                ErrorHandler.create(callHandler),
                CompletionHandler.create(callHandler));
    }

    /**
     * Called for each server message via ResponseHandler. Any exception, including a payload that
     * fails to parse, goes to responses.onError, which reaches callHandler.onError through
     * ErrorHandler and ends the subject; the response is logged either way. Types and subtypes not
     * listed are ignored.
     */
    void handleResponse(CallHandler callHandler, CallResponse response) {
        try {
            // response.type selects the message kind; type 2 carries a payload selected by subType
            switch (response.type) {
                case 7:
                    callHandler.onStreamInfo(new StreamInfo(streamInfo));
                    setState(7);
                    break;

                case 0:
                    // connection is up: flush requests queued while connecting
                    synchronized (this) {
                        // The list is only nulled when non-empty; an empty list stays, but state
                        // leaves 0 just below, so sendOrCache sends directly afterwards.
                        if (pendingMessages != null && !pendingMessages.isEmpty()) {
                            for (CallRequest msg : pendingMessages) {
                                requestObserver.onNext(msg);
                            }
                            pendingMessages.clear();
                            pendingMessages = null;
                        }
                    }
                    // Two notifications: from state 0 the listener sees 0 -> 1, then 1 -> 2.
                    setState(1);
                    setState(2);
                    break;

                case 8:
                    callHandler.onBusy();
                    break;

                // The server's reset request is answered by sending command 10 back, whereas a
                // type 9 response informs the handler directly.
                case 10:
                    sendReset();
                    break;

                case 9:
                    callHandler.onReset();
                    break;

                // Error codes do not follow type order: type 3 gives -3, type 4 gives -5, type 5
                // gives -4.
                case 3:
                    callHandler.onCallError(-3);
                    break;

                case 4:
                    callHandler.onCallError(-5);
                    break;

                case 5:
                    callHandler.onCallError(-4);
                    break;

                case 1:
                    setState(5);
                    callHandler.onRinging();
                    break;

                case 2:
                    switch (response.subType) {
                        // Timestamp and state are set before the payload is parsed, so a bad
                        // payload still leaves state 7.
                        case 0:
                            setTimestamp(System.currentTimeMillis());
                            setState(7);
                            callHandler.onProfile(ProfileResponse.parseFrom(response.payload));
                            break;

                        case 1:
                            // This local shadows the streamInfo field, which keeps the value from
                            // setStreamInfo. State becomes 7 only when the parsed info has a
                            // stream; the timestamp is updated regardless.
                            StreamInfo streamInfo = new StreamInfo(RoomParams.parseFrom(response.payload));
                            if (streamInfo.stream != null) {
                                setState(7);
                            }
                            setTimestamp(System.currentTimeMillis());
                            callHandler.onStreamInfo(streamInfo);
                            break;

                        case 4:
                            setTimestamp(System.currentTimeMillis());
                            setState(7);
                            callHandler.onRemoteDescription(RtcTypeConverter.fromSessionDescriptionDto(SessionDescriptionDto.parseFrom(response.payload)));
                            break;

                        case 2:
                            callHandler.onRemoteIceCandidate(RtcTypeConverter.fromIceCandidateDto(IceCandidateDto.parseFrom(response.payload)));
                            break;

                        case 3:
                            // Candidates are converted one by one into an array of equal length;
                            // an empty list yields an empty array that is still delivered.
                            IceCandidatesMessage remoteIceCandidatesMessage = IceCandidatesMessage.parseFrom(response.payload);
                            IceCandidate[] iceCandidates = new IceCandidate[remoteIceCandidatesMessage.candidates.length];
                            for (int i = 0; i < iceCandidates.length; ++i) {
                                iceCandidates[i] = RtcTypeConverter.fromIceCandidateDto(remoteIceCandidatesMessage.candidates[i]);
                            }
                            callHandler.onRemoteIceCandidates(iceCandidates);
                            break;

                        case 7:
                            CallStateMessage gift = CallStateMessage.parseFrom(response.payload);

                            // Linear search of GiftCatalog.gifts by id; only the first match is
                            // reported, and an unknown id produces no callback.
                            for (CallInfo gg : GiftCatalog.gifts) {
                                if (gg.id.equals(gift.callId)) {
                                    callHandler.onCallStarted(gg);
                                    callHandler.onCallUpdate(gift.value, false);
                                    break;
                                }
                            }
                            break;

                        case 8:
                            // Same lookup as subtype 7, but with CallUpdateMessage and the changed
                            // and status callbacks.
                            CallUpdateMessage rndGift = CallUpdateMessage.parseFrom(response.payload);
                            for (CallInfo gg : GiftCatalog.gifts) {
                                if (gg.id.equals(rndGift.callId)) {
                                    callHandler.onCallChanged(gg);
                                    callHandler.onCallStatus(rndGift.value);
                                    break;
                                }
                            }
                            break;

                        case 5:
                            PointResponse point = PointResponse.parseFrom(response.payload);
                            callHandler.onPoints(point.x, point.y);
                            break;

                        case 6:
                            PayoutResponse payout = PayoutResponse.parseFrom(response.payload);
                            callHandler.onPayout(payout.amount);
                            break;
                    }
                    break;

                // -1: the peer left. State 9 is set before onPeerDisconnected.
                case -1:
                    setState(9);
                    callHandler.onPeerDisconnected();
                    break;

                case 6:
                    callHandler.onMessage(ChatMessage.parseFrom(response.payload));
                    break;
            }
        } catch (Throwable e) {
            responses.onError(e);
        }

        Logger.info("response=%s", response);
    }

    /**
     * Logs the failure, then forwards it unchanged; ErrorHandler calls it for stream errors and
     * for every exception passed to responses.onError.
     */
    static void handleFailure(CallHandler callHandler, Throwable throwable) {
        Logger.error(throwable, "Rancam Stream Failure");
        callHandler.onError(throwable);
    }

    static void handleCompleted(CallHandler callHandler) {
        // Normal completion still reaches onError after onEnded, with a StatusRuntimeException
        // built from Status.DATA_LOSS.
        callHandler.onEnded();
        callHandler.onError(new StatusRuntimeException(Status.DATA_LOSS));
        Logger.info("onCompleted");
    }

    /**
     * Notifies only on a real change, so repeating the current value is silent; the listener runs
     * while the lock is held.
     */
    public synchronized void setState(int state) {
        if (this.state != state) {
            Logger.info("state %d -> %d", this.state, state);
            this.state = state;
            stateListener.onStateChanged(state);
        }
    }

    public synchronized int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * State 0 is set before the stream opens so SDP and ICE sent meanwhile are queued. With
     * connectInfo the stub carries a CallInterceptor built from its callKey and opens the stream
     * through call; without it, through rancam.
     */
    public void connect(ConnectInfo connectInfo) {
        try {
            setState(0);
            final RtcSessionObserver sessionObserver = new RtcSessionObserver(this);

            if (connectInfo != null) {
                requestObserver = client.withInterceptors(new CallInterceptor(connectInfo.callKey)).call(sessionObserver);
            } else {
                requestObserver = client.rancam(sessionObserver);
            }
        } catch (Throwable e) {
            responses.onError(e);
        }
    }

    /**
     * The role argument is not written into the request, so offer and answer both go out as type
     * 2, subtype 4.
     */
    public void sendOffer(SessionDescription offerSdp) {
        sendSessionDescription(0, offerSdp);
    }

    public void sendAnswer(SessionDescription answerSdp) {
        sendSessionDescription(2, answerSdp);
    }

    public void sendLocalIceCandidate(IceCandidate iceCandidate) {
        sendIceCandidate(iceCandidate);
    }

    /**
     * A null array throws before anything is sent; an empty one still sends a message with no
     * candidates.
     */
    public void sendIceCandidatesRemoved(IceCandidate[] removedCandidates) {
        IceCandidateDto[] iceCandidateArray = new IceCandidateDto[removedCandidates.length];

        for (int i = 0; i < removedCandidates.length; ++i) {
            iceCandidateArray[i] = RtcTypeConverter.toIceCandidateDto(removedCandidates[i]);
        }

        Logger.info("sendLocalIceCandidateRemovals state=%d candidates=%s", state, Arrays.toString(removedCandidates));

        IceCandidatesMessage iceCandidatesMessage = new IceCandidatesMessage();
        iceCandidatesMessage.candidates = iceCandidateArray;

        CallRequest req = new CallRequest();
        req.type = 2;
        req.subType = 3;
        req.payload = IceCandidatesMessage.toByteArray(iceCandidatesMessage);

        // queue while still connecting
        sendOrCache(req, "IceCandidatesRemoved");
    }

    /**
     * Teardown order: empty the queue so nothing cached is sent later, call unsubscribe() on the
     * subscription, notify the server, then shut the channel. Stream and channel exceptions are
     * swallowed so teardown continues.
     */
    public void disconnect(Integer disconnectReason) {
        synchronized (this) {
            if (pendingMessages != null) {
                pendingMessages.clear();
                pendingMessages = null;
            }
        }

        if (subscription != null) {
            subscription.unsubscribe();
        }

        // With a reason, a type 7 request carrying it is sent and the stream is not completed;
        // without one, the stream is completed.
        try {
            if (requestObserver != null) {
                if (disconnectReason != null) {
                    CallRequest disconnectRequest = new CallRequest();
                    disconnectRequest.type = 7;
                    DisconnectRequest disconnect = new DisconnectRequest();
                    disconnect.reason = disconnectReason;
                    disconnectRequest.payload = DisconnectRequest.toByteArray(disconnect);

                    Logger.info("disconnectReason=%d", disconnectReason);
                    requestObserver.onNext(disconnectRequest);
                } else {
                    requestObserver.onCompleted();
                }
                requestObserver = null;
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to disconnect.");
        }

        if (channel != null) {
            try {
                channel.shutdown();
                // Blocks the caller for up to 10 seconds while the channel terminates.
                channel.awaitTermination(10L, TimeUnit.SECONDS);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Like the commands below, this bypasses the connect queue: it is sent at once, or skipped
     * when no stream is open.
     */
    public void sendHeartbeat() {
        CallRequest req = new CallRequest();
        req.type = 6;
        sendRequest(req);
    }

    /**
     * Ends the outgoing half with t; requestObserver is not cleared, and a failure here goes to
     * responses.onError.
     */
    public void sendFailure(Throwable t) {
        try {
            if (requestObserver != null) {
                requestObserver.onError(t);
            }
        } catch (Exception e) {
            responses.onError(e);
        }
    }

    private void sendCommand(int command) {
        CallRequest req = new CallRequest();
        req.type = command;
        sendRequest(req);
    }

    /**
     * Sends command 0; state 4 is set only outside a transaction.
     */
    public void endCall(boolean inTransaction) {
        sendCommand(0);
        if (!inTransaction) {
            setState(4);
        }
    }

    /**
     * Sends command -1, then sets state 3 inside a transaction, otherwise 2.
     */
    public void acceptCall(boolean inTransaction) {
        sendCommand(-1);
        setState(inTransaction ? 3 : 2);
    }

    /**
     * The params are stored before state 6 and command 5, so a type 7 reply can wrap them.
     */
    public void setStreamInfo(RoomParams streamInfo) {
        this.streamInfo = streamInfo;
        setState(6);
        sendCommand(5);
    }

    public void setBusy() {
        sendCommand(4);
    }

    public void setRinging() {
        sendCommand(3);
    }

    /**
     * The payload is the text encoded in the platform default charset; a null msg throws
     * NullPointerException to the caller.
     */
    public void sendMessage(String msg) {
        CallRequest req = new CallRequest();
        req.type = 8;
        req.payload = msg.getBytes();
        sendRequest(req);
    }

    private void sendReset() {
        sendCommand(10);
    }

    private void sendSessionDescription(int role, SessionDescription description) {
        SessionDescriptionDto sessionDescriptionDto = RtcTypeConverter.toSessionDescriptionDto(description);

        Logger.info("sendSessionDescriptions state=%d SDP=%s", state, sessionDescriptionDto.toString());
        CallRequest req = new CallRequest();
        req.type = 2;
        req.subType = 4;
        req.payload = SessionDescriptionDto.toByteArray(sessionDescriptionDto);

        sendOrCache(req, "SDP");
    }

    private void sendIceCandidate(IceCandidate iceCandidate) {
        IceCandidateDto iceCandidateDto = RtcTypeConverter.toIceCandidateDto(iceCandidate);

        Logger.info("sendIceCandidate state=%d iceCandidate=%s", state, iceCandidateDto.toString());
        CallRequest req = new CallRequest();
        req.type = 2;
        req.subType = 2;
        req.payload = IceCandidateDto.toByteArray(iceCandidateDto);

        sendOrCache(req, "iceCandidate");
    }

    /** Queues the request while still connecting (the flush takes the same lock), else sends it. */
    private synchronized void sendOrCache(CallRequest req, String what) {
        // Both conditions are needed: after a flush or disconnect pendingMessages is null, so the
        // request is sent even if state is still 0.
        if (getState() == 0 && pendingMessages != null) {
            Logger.info("Cache %s", what);
            pendingMessages.add(req);
        } else {
            sendRequest(req);
        }
    }

    /**
     * Stream exceptions are not thrown to the caller but go to responses.onError.
     */
    void sendRequest(CallRequest req) {
        try {
            if (requestObserver != null) {
                requestObserver.onNext(req);
            }
        } catch (Exception e) {
            responses.onError(e);
        }
    }
}
