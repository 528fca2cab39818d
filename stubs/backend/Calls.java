// Stand-in for the app's backend server: private calls (InitCall, CollectCall, DenyCall and the Call
// stream) and random video chat (the Rancam stream).
package backend;

import com.app.net.rpc.call.proto.CallRequest;
import com.app.net.rpc.call.proto.CallResponse;
import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.user.proto.PointResponse;
import com.backend.api.proto.call.model.CallMessage;
import com.backend.api.proto.call.model.ChatMessage;
import com.backend.api.proto.call.model.RoomParams;
import com.backend.api.proto.webrtc.model.IceServer;
import com.backend.api.proto.webrtc.model.SdpInfo;
import com.backend.api.rpc.common.messages.PayoutResponse;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.server.api.proto.rtc.model.IceCandidateDto;
import com.server.api.proto.rtc.model.SessionDescriptionDto;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Both streams speak RtcSession's protocol. A stream end sends requests (type 2 signalling with
 * subType 2 ICE candidate, 3 removed candidates, 4 SDP; 6 heartbeat; 7 disconnect; 8 text;
 * commands 0 end and look for the next peer, -1 leave the peer, 3 decline and 4 busy for an
 * incoming private call, 5 take it) and gets responses (0 connected, 1 ringing (or, to a callee,
 * the caller gave up), 2 with subType 0 peer profile, 1 room parameters (RoomParams), 2/3/4
 * relayed signalling, 5 hearts {x balance, y 1 in the last paid minute}, 6 cash; 3 no answer,
 * 4 rejected, 5 busy, 6 text, 7 private call taken, -1 peer gone).
 *
 * Random video chat: an opened Rancam stream is connected (0) and waits for a peer. Two waiting
 * users become a room: the one who waited longer gets the room's parameters (2/1: call id = the
 * room, the peer, no offer) and the peer's profile at once, and makes the offer; the other gets
 * them with that offer and the candidates sent with it, and answers. Signalling and text are then
 * relayed between the two until one leaves.
 *
 * Private call: InitCall (the caller pays the callee's rate each minute) or CollectCall (the
 * callee pays the caller's rate) makes the call; the caller opens the Call stream with the call id
 * in the "call" header, gets parameters without an offer (2/1, private call id) and sends its
 * offer, which rings the callee: a call event on the callee's pipeline (envelope 1, CallMessage
 * whose parameters carry the caller, the offer and the candidates so far) and the same parameters
 * as 2/1 on an open Rancam stream. The callee answers by opening the Call stream with the same
 * header (or with command 5 on its Rancam stream, answered with 7) and gets the candidates sent
 * since. The first heartbeat starts the call: each minute begins with a charge of the payer; when
 * the payer's hearts no longer cover a minute the payer gets its balance (2/5) and both ends -1.
 */
final class Calls {
    static final long RING_MILLIS = 40_000;
    static final long MINUTE = 60_000;
    static final int MAX_RANDOM = 200;

    private final Backend backend;
    private final Map<String, Call> calls = new HashMap<>();
    /** User -> open stream ends. */
    private final Map<Long, List<End>> ends = new HashMap<>();
    /** Rancam ends waiting for a peer, longest waiting first. */
    private final List<End> waiting = new ArrayList<>();
    /** Random room id -> the two user ids, for reports. */
    private final Map<String, long[]> rooms = new HashMap<>();

    Calls(Backend backend) {
        this.backend = backend;
    }

    boolean hasStream(long userId) {
        return !ends.getOrDefault(userId, new ArrayList<>()).isEmpty();
    }

    boolean inCall(long userId) {
        for (End end : ends.getOrDefault(userId, new ArrayList<>())) {
            if (end.peer != null) {
                return true;
            }
        }
        return false;
    }

    Call call(String id) {
        return calls.get(id);
    }

    CallResponse initCall(long me, CallRequest request) {
        Account caller = backend.me(me);
        Account callee = callee(me, request.peerId);
        if (callee.rate > request.rate) {
            throw Backend.fail(Status.FAILED_PRECONDITION, String.valueOf(callee.rate));
        }
        if (caller.hearts < callee.rate) {
            throw Backend.fail(Status.RESOURCE_EXHAUSTED, String.valueOf(caller.hearts));
        }
        return create(caller, callee, false, callee.rate);
    }

    CallResponse collectCall(long me, CallRequest request) {
        Account caller = backend.me(me);
        Account callee = callee(me, request.peerId);
        if (callee.hearts < caller.rate) {
            throw Backend.fail(Status.RESOURCE_EXHAUSTED, "the callee can't pay this call");
        }
        return create(caller, callee, true, caller.rate);
    }

    private Account callee(long me, long peerId) {
        Account callee = backend.other(me, peerId, "a call needs another user");
        if ((callee.flags & 4) != 0) {
            throw Backend.fail(Status.FAILED_PRECONDITION, "the user is away");
        }
        return callee;
    }

    private CallResponse create(Account caller, Account callee, boolean collect, int price) {
        Call call = new Call();
        call.id = Backend.newToken();
        call.caller = caller.id;
        call.callee = callee.id;
        call.collect = collect;
        call.price = price;
        call.created = Backend.now();
        call.chatId = backend.chats.between(caller.id, callee.id, true).id;
        calls.put(call.id, call);
        // A caller that never opens its stream doesn't keep the call alive.
        call.timer = schedule(() -> timeout(call), RING_MILLIS);
        CallResponse response = new CallResponse();
        response.callId = call.id;
        response.chatId = call.chatId;
        response.created = call.created;
        response.peerId = callee.id;
        return response;
    }

    /** DenyCall: the callee rejects (or lets ring out) the call; the caller calling it cancels. */
    EmptyResponse denyCall(long me, DeviceRequest request) {
        backend.me(me);
        Call call = calls.get(request.value);
        if (call == null || call.state == Call.ENDED) {
            throw Backend.fail(Status.NOT_FOUND, "no call " + request.value);
        }
        if (call.callee == me) {
            finish(call, null, call.state == Call.CONNECTED ? -1 : 4);
        } else if (call.caller == me) {
            finish(call, null, -1);
        } else {
            throw Backend.fail(Status.PERMISSION_DENIED, "not your call");
        }
        return new EmptyResponse();
    }

    /** Rancam stream opened: connected, then waiting for a peer. */
    StreamObserver<com.backend.api.rpc.call.messages.CallRequest> openRandom(long me,
            StreamObserver<com.backend.api.rpc.call.messages.CallResponse> out) {
        Account account = backend.me(me);
        long until = Math.max(account.randomSuspendedUntil, account.suspendedUntil);
        if (until > Backend.now()) {
            out.onError(Backend.fail(Status.FAILED_PRECONDITION, String.valueOf(until)));
            return new End(me, null, true);
        }
        if (waiting.size() >= MAX_RANDOM) {
            out.onError(Backend.fail(Status.RESOURCE_EXHAUSTED, "server full"));
            return new End(me, null, true);
        }
        End end = new End(me, out, true);
        ends.computeIfAbsent(me, id -> new ArrayList<>()).add(end);
        send(end, 0, 0, null);
        waiting.add(end);
        match();
        return end;
    }

    /** Call stream opened with the call id from the "call" header, by the caller or by the callee answering. */
    StreamObserver<com.backend.api.rpc.call.messages.CallRequest> openCall(long me, String callId,
            StreamObserver<com.backend.api.rpc.call.messages.CallResponse> out) {
        backend.me(me);
        Call call = callId == null ? null : calls.get(callId);
        Status refused = null;
        if (call == null || call.state == Call.ENDED) {
            refused = Status.NOT_FOUND.withDescription("no call " + callId);
        } else if (me != call.caller && me != call.callee) {
            refused = Status.PERMISSION_DENIED.withDescription("not your call");
        } else if (me == call.caller ? call.callerEnd != null : !call.rung || call.calleeEnd != null) {
            refused = Status.FAILED_PRECONDITION.withDescription("the call is not open to this stream");
        }
        if (refused != null) {
            out.onError(refused.asRuntimeException());
            return new End(me, null, false);
        }
        End end = new End(me, out, false);
        ends.computeIfAbsent(me, id -> new ArrayList<>()).add(end);
        send(end, 0, 0, null);
        if (me == call.caller) {
            end.call = call;
            call.callerEnd = end;
            if (busy(call.callee, call)) {
                finish(call, null, 5);
            } else {
                RoomParams parameters = new RoomParams();
                parameters.privateCallId = call.id;
                parameters.iceServers = new IceServer[0];
                send(end, 2, 1, MessageNano.toByteArray(parameters));
            }
        } else {
            join(call, end);
        }
        return end;
    }

    /** The other user of a random room the user was in, for a report. */
    long randomPeer(long me, String callId) {
        long[] room = rooms.get(callId);
        if (room == null || (room[0] != me && room[1] != me)) {
            throw Backend.fail(Status.NOT_FOUND, "no random call " + callId);
        }
        return room[0] == me ? room[1] : room[0];
    }

    /** Ends every stream of a user (account deleted). */
    void leaveAll(long userId) {
        for (End end : new ArrayList<>(ends.getOrDefault(userId, new ArrayList<>()))) {
            leave(end);
            end.complete(null);
        }
        for (Call call : new ArrayList<>(calls.values())) {
            if (call.state != Call.ENDED && (call.caller == userId || call.callee == userId)) {
                finish(call, null, -1);
            }
        }
    }

    /** Ends the Rancam streams of a user whose random chat was suspended. */
    void leaveRandom(long userId) {
        for (End end : new ArrayList<>(ends.getOrDefault(userId, new ArrayList<>()))) {
            if (end.random && end.call == null) {
                leave(end);
                end.complete(Status.FAILED_PRECONDITION.withDescription(
                        String.valueOf(backend.accounts.get(userId).randomSuspendedUntil)));
            }
        }
    }

    private void handle(End end, com.backend.api.rpc.call.messages.CallRequest request) {
        if (end.closed) {
            return;
        }
        switch (request.type) {
            case 2:
                signal(end, request);
                break;
            case 6:
                if (end.call != null && end.call.state == Call.CONNECTED && end.call.startedAt == 0) {
                    Call call = end.call;
                    call.startedAt = Backend.now();
                    charge(call);
                    call.timer = backend.timers.scheduleAtFixedRate(() -> {
                        synchronized (backend) {
                            if (call.state == Call.CONNECTED) {
                                charge(call);
                            }
                        }
                    }, MINUTE, MINUTE, TimeUnit.MILLISECONDS);
                }
                break;
            case 8:
                if (end.peer != null) {
                    ChatMessage text = new ChatMessage();
                    text.type = 1;
                    text.text = new String(request.payload, StandardCharsets.UTF_8);
                    text.sender = end.userId;
                    send(end.peer, 6, 0, MessageNano.toByteArray(text));
                }
                break;
            case 0:
                leave(end);
                if (end.random) {
                    waiting.add(end);
                    match();
                }
                break;
            case -1:
                leave(end);
                break;
            case 7:
                leave(end);
                end.complete(null);
                break;
            case 5:
                Call ringing = ringing(end.userId);
                if (end.random && ringing != null) {
                    leave(end);
                    join(ringing, end);
                }
                break;
            case 3:
            case 4:
                Call declined = ringing(end.userId);
                if (declined != null) {
                    finish(declined, null, request.type == 3 ? 4 : 5);
                }
                break;
            default:
                break;
        }
    }

    private void signal(End end, com.backend.api.rpc.call.messages.CallRequest request) {
        Call call = end.call;
        if (call != null && end == call.callerEnd && call.calleeEnd == null) {
            // Before the callee answers, the caller's offer and candidates wait in the call.
            if (request.subType == 4) {
                call.offer = request;
                if (!call.rung) {
                    ring(call);
                }
            } else {
                call.early.add(request);
            }
            return;
        }
        End peer = end.peer;
        if (peer == null) {
            return;
        }
        if (peer.awaitingOffer) {
            if (request.subType == 4) {
                peer.awaitingOffer = false;
                RoomParams parameters = parameters(end.userId, request, peer.held);
                parameters.callId = peer.room;
                peer.held.clear();
                send(peer, 2, 1, MessageNano.toByteArray(parameters));
                send(peer, 2, 0, MessageNano.toByteArray(parameters.peer));
            } else {
                peer.held.add(request);
            }
            return;
        }
        send(peer, 2, request.subType, request.payload);
    }

    /** Pairs waiting Rancam ends two by two; the one who waited longer makes the offer. */
    private void match() {
        for (int i = 0; i < waiting.size(); i++) {
            End first = waiting.get(i);
            for (int j = i + 1; j < waiting.size(); j++) {
                End second = waiting.get(j);
                if (second.userId != first.userId) {
                    waiting.remove(j);
                    waiting.remove(i);
                    pair(first, second);
                    i = -1;
                    break;
                }
            }
        }
    }

    private void pair(End offerer, End answerer) {
        String room = Backend.newToken();
        offerer.peer = answerer;
        answerer.peer = offerer;
        offerer.room = room;
        answerer.room = room;
        rooms.put(room, new long[]{offerer.userId, answerer.userId});
        balances(offerer);
        balances(answerer);
        answerer.awaitingOffer = true;
        RoomParams parameters = parameters(answerer.userId, null, new ArrayList<>());
        parameters.callId = room;
        send(offerer, 2, 1, MessageNano.toByteArray(parameters));
        send(offerer, 2, 0, MessageNano.toByteArray(parameters.peer));
    }

    /** Room parameters: the peer, its offer if any, the ICE candidates it sent with it; no ICE servers on loopback. */
    private RoomParams parameters(long peer, com.backend.api.rpc.call.messages.CallRequest offer,
            List<com.backend.api.rpc.call.messages.CallRequest> signals) {
        RoomParams parameters = new RoomParams();
        parameters.peer = backend.profile(backend.accounts.get(peer));
        parameters.iceServers = new IceServer[0];
        if (offer != null) {
            try {
                SessionDescriptionDto description = SessionDescriptionDto.parseFrom(offer.payload);
                parameters.sdp = new SdpInfo();
                parameters.sdp.type = description.type;
                parameters.sdp.sdp = description.description;
            } catch (InvalidProtocolBufferNanoException e) {
                throw Backend.fail(Status.INVALID_ARGUMENT, "unreadable offer");
            }
        }
        List<IceCandidateDto> candidates = new ArrayList<>();
        for (com.backend.api.rpc.call.messages.CallRequest signal : signals) {
            if (signal.subType == 2) {
                try {
                    candidates.add(IceCandidateDto.parseFrom(signal.payload));
                } catch (InvalidProtocolBufferNanoException e) {
                    throw Backend.fail(Status.INVALID_ARGUMENT, "unreadable candidate");
                }
            }
        }
        parameters.candidates = candidates.toArray(new IceCandidateDto[0]);
        return parameters;
    }

    private void balances(End end) {
        Account account = backend.accounts.get(end.userId);
        PointResponse hearts = new PointResponse();
        hearts.x = account.hearts;
        send(end, 2, 5, MessageNano.toByteArray(hearts));
        PayoutResponse cash = new PayoutResponse();
        cash.amount = account.cash;
        send(end, 2, 6, MessageNano.toByteArray(cash));
    }

    /** The callee's pipeline gets the call event with the offer; an open Rancam stream gets 2/1. */
    private void ring(Call call) {
        call.rung = true;
        Account callee = backend.accounts.get(call.callee);
        RoomParams parameters = parameters(call.caller, call.offer, call.early);
        parameters.privateCallId = call.id;
        call.early.clear();
        CallMessage event = event(call);
        event.parameters = parameters;
        // For a collect call the duration is how many minutes the callee's hearts pay for.
        event.duration = !call.collect ? 0 : call.price == 0 ? 1 : Math.max(1, callee.hearts / call.price);
        backend.pipes.push(call.callee, 1, MessageNano.toByteArray(event), null);
        for (End end : ends.getOrDefault(call.callee, new ArrayList<>())) {
            if (end.random) {
                send(end, 2, 1, MessageNano.toByteArray(parameters));
            }
        }
        send(call.callerEnd, 1, 0, null);
        reschedule(call, () -> timeout(call), RING_MILLIS);
    }

    /** The callee's end joins the caller's: the candidates sent since the ring, then both profiles. */
    private void join(Call call, End end) {
        call.calleeEnd = end;
        call.state = Call.CONNECTED;
        if (call.timer != null) {
            call.timer.cancel(false);
        }
        end.call = call;
        end.peer = call.callerEnd;
        call.callerEnd.peer = end;
        if (end.random) {
            send(end, 7, 0, null);
        }
        for (com.backend.api.rpc.call.messages.CallRequest early : call.early) {
            send(end, 2, early.subType, early.payload);
        }
        call.early.clear();
        send(end, 2, 0, MessageNano.toByteArray(backend.profile(backend.accounts.get(call.caller))));
        send(call.callerEnd, 2, 0, MessageNano.toByteArray(backend.profile(backend.accounts.get(call.callee))));
    }

    /** One minute of a connected call: the payer pays the price, the other user earns it as cash. */
    private void charge(Call call) {
        Account payer = backend.accounts.get(call.payer());
        Account earner = backend.accounts.get(call.earner());
        End payerEnd = call.payer() == call.caller ? call.callerEnd : call.calleeEnd;
        End earnerEnd = payerEnd == call.callerEnd ? call.calleeEnd : call.callerEnd;
        PointResponse hearts = new PointResponse();
        if (payer.hearts < call.price) {
            hearts.x = payer.hearts;
            send(payerEnd, 2, 5, MessageNano.toByteArray(hearts));
            // 8: the payer's hearts don't cover the next minute (the app's "not enough points").
            send(payerEnd, 8, 0, null);
            finish(call, null, -1);
            return;
        }
        if (call.price > 0) {
            backend.wallet.spendHearts(payer, call.price, Wallet.SOURCE_CALL);
            backend.wallet.earnCash(earner, call.price, Wallet.SOURCE_CALL);
            call.charged += call.price;
        }
        hearts.x = payer.hearts;
        hearts.y = payer.hearts < call.price ? 1 : 0;
        send(payerEnd, 2, 5, MessageNano.toByteArray(hearts));
        PayoutResponse cash = new PayoutResponse();
        cash.amount = earner.cash;
        send(earnerEnd, 2, 6, MessageNano.toByteArray(cash));
    }

    private void timeout(Call call) {
        synchronized (backend) {
            if (call.state == Call.WAITING) {
                finish(call, null, call.rung ? 3 : -1);
            }
        }
    }

    /**
     * Ends a private call: every end but the one that left gets the outcome (-1 ended, 3 no
     * answer, 4 rejected, 5 busy) and is closed. A callee rung but not answering gets the event
     * without parameters on its pipeline, and 1 on an open Rancam stream.
     */
    private void finish(Call call, End leaving, int outcome) {
        if (call.state == Call.ENDED) {
            return;
        }
        boolean answered = call.calleeEnd != null;
        call.state = Call.ENDED;
        if (call.timer != null) {
            call.timer.cancel(false);
        }
        if (call.startedAt > 0) {
            call.seconds = (int) Math.max(1, (Backend.now() - call.startedAt) / 1000);
        }
        for (End end : new End[]{call.callerEnd, call.calleeEnd}) {
            if (end != null) {
                end.call = null;
                end.peer = null;
                if (end != leaving) {
                    send(end, outcome, 0, null);
                    // A Rancam stream stays open: random chat goes on with the next peer.
                    if (!end.random) {
                        end.complete(null);
                    }
                }
            }
        }
        if (!answered && call.rung) {
            backend.pipes.push(call.callee, 1, MessageNano.toByteArray(event(call)), null);
            for (End end : ends.getOrDefault(call.callee, new ArrayList<>())) {
                if (end.random) {
                    send(end, 1, 0, null);
                }
            }
        }
        if (call.seconds > 0) {
            backend.notify(call.payer(), "cr-" + call.id, 701, backend.accounts.get(call.earner()), call.id, null);
            if (call.charged > 0) {
                backend.chats.cashEarned(backend.accounts.get(call.earner()), backend.accounts.get(call.payer()),
                        Wallet.SOURCE_CALL, call.charged);
            }
        }
    }

    /** Leaves the current peer (it gets -1) or call; a waiting end stops waiting. */
    private void leave(End end) {
        waiting.remove(end);
        if (end.call != null) {
            finish(end.call, end, -1);
        } else if (end.peer != null) {
            End peer = end.peer;
            peer.peer = null;
            peer.room = null;
            peer.awaitingOffer = false;
            peer.held.clear();
            end.peer = null;
            send(peer, -1, 0, null);
        }
        end.room = null;
        end.awaitingOffer = false;
        end.held.clear();
    }

    private Call ringing(long callee) {
        for (Call call : calls.values()) {
            if (call.callee == callee && call.rung && call.state == Call.WAITING) {
                return call;
            }
        }
        return null;
    }

    private boolean busy(long userId, Call except) {
        for (End end : ends.getOrDefault(userId, new ArrayList<>())) {
            if (end.call != null && end.call != except) {
                return true;
            }
        }
        for (Call call : calls.values()) {
            if (call != except && call.state == Call.CONNECTED && (call.caller == userId || call.callee == userId)) {
                return true;
            }
        }
        return false;
    }

    private CallMessage event(Call call) {
        CallMessage event = new CallMessage();
        event.id = call.id;
        event.uuid = call.id;
        event.chatId = call.chatId;
        event.userId = call.caller;
        event.timestamp = Backend.now();
        event.created = call.created;
        event.mode = call.collect ? 1 : 0;
        event.rate = call.price;
        event.status = call.state;
        return event;
    }

    private void send(End end, int type, int subType, byte[] payload) {
        if (end == null || end.closed) {
            return;
        }
        com.backend.api.rpc.call.messages.CallResponse response = new com.backend.api.rpc.call.messages.CallResponse();
        response.type = type;
        response.subType = subType;
        if (payload != null) {
            response.payload = payload;
        }
        try {
            end.out.onNext(response);
        } catch (RuntimeException e) {
            end.closed = true;
        }
    }

    private ScheduledFuture<?> schedule(Runnable task, long millis) {
        return backend.timers.schedule(task, millis, TimeUnit.MILLISECONDS);
    }

    private void reschedule(Call call, Runnable task, long millis) {
        if (call.timer != null) {
            call.timer.cancel(false);
        }
        call.timer = schedule(task, millis);
    }

    static final class Call {
        static final int WAITING = 0;
        static final int CONNECTED = 1;
        static final int ENDED = 2;

        String id;
        long caller;
        long callee;
        boolean collect;
        /** Hearts per minute the payer pays. */
        int price;
        long chatId;
        long created;
        int state;
        boolean rung;
        End callerEnd;
        End calleeEnd;
        com.backend.api.rpc.call.messages.CallRequest offer;
        final List<com.backend.api.rpc.call.messages.CallRequest> early = new ArrayList<>();
        long startedAt;
        int seconds;
        int charged;
        ScheduledFuture<?> timer;

        long payer() {
            return collect ? callee : caller;
        }

        long earner() {
            return collect ? caller : callee;
        }
    }

    /** One open stream: what the client sends arrives here, under the backend's monitor. */
    final class End implements StreamObserver<com.backend.api.rpc.call.messages.CallRequest> {
        final long userId;
        final StreamObserver<com.backend.api.rpc.call.messages.CallResponse> out;
        /** A Rancam stream; a Call stream otherwise. */
        final boolean random;
        End peer;
        /** The random room this end is in, null otherwise. */
        String room;
        Call call;
        /** An answerer in a random room before the offer came; what its peer sends meanwhile is held. */
        boolean awaitingOffer;
        final List<com.backend.api.rpc.call.messages.CallRequest> held = new ArrayList<>();
        boolean closed;

        End(long userId, StreamObserver<com.backend.api.rpc.call.messages.CallResponse> out, boolean random) {
            this.userId = userId;
            this.out = out;
            this.random = random;
            this.closed = out == null;
        }

        @Override
        public void onNext(com.backend.api.rpc.call.messages.CallRequest request) {
            synchronized (backend) {
                handle(this, request);
            }
        }

        @Override
        public void onError(Throwable t) {
            synchronized (backend) {
                leave(this);
                closed = true;
                forget();
            }
        }

        @Override
        public void onCompleted() {
            synchronized (backend) {
                leave(this);
                complete(null);
            }
        }

        void complete(Status error) {
            if (!closed) {
                closed = true;
                try {
                    if (error == null) {
                        out.onCompleted();
                    } else {
                        out.onError(error.asRuntimeException());
                    }
                } catch (RuntimeException ignored) {
                    // the client is already gone
                }
            }
            forget();
        }

        private void forget() {
            List<End> mine = ends.get(userId);
            if (mine != null) {
                mine.remove(this);
                if (mine.isEmpty()) {
                    ends.remove(userId);
                }
            }
            waiting.remove(this);
        }
    }
}
