// Stand-in for the app's backend server: the Pipeline server stream, one push channel per user.
package backend;

import com.server.api.proto.model.nano.MessageEnvelope;

import io.grpc.stub.ServerCallStreamObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Delivers envelopes as RancamPipeline dispatches them: 0 chat message (PipeMessage), 1 call
 * event (CallMessage), 2 notification (NotificationMessage). Envelopes wait in the user's outbox
 * while no pipeline is open. Chat messages stay there until the app acknowledges them with
 * Received, so a pipeline reopened after its one-minute deadline gets the unacknowledged ones
 * again; the other kinds are sent once.
 */
final class Pipelines {
    private final Backend backend;
    private final Map<Long, ServerCallStreamObserver<MessageEnvelope>> open = new HashMap<>();
    private final Map<Long, List<Envelope>> outbox = new HashMap<>();

    Pipelines(Backend backend) {
        this.backend = backend;
    }

    boolean isOpen(long userId) {
        return open.containsKey(userId);
    }

    /** A newer pipeline of the same user replaces the older one, which is completed. */
    void open(long userId, ServerCallStreamObserver<MessageEnvelope> stream) {
        ServerCallStreamObserver<MessageEnvelope> old = open.put(userId, stream);
        if (old != null) {
            try {
                old.onCompleted();
            } catch (RuntimeException ignored) {
                // already cancelled by the client
            }
        }
        stream.setOnCancelHandler(() -> {
            synchronized (backend) {
                if (open.get(userId) == stream) {
                    open.remove(userId);
                }
            }
        });
        List<Envelope> waiting = outbox.get(userId);
        if (waiting != null) {
            for (Iterator<Envelope> it = waiting.iterator(); it.hasNext(); ) {
                Envelope envelope = it.next();
                if (send(userId, envelope) && envelope.ackUuid == null) {
                    it.remove();
                }
            }
        }
    }

    /** Queues one envelope for a user and sends it at once when the user's pipeline is open. */
    void push(long userId, int type, byte[] payload, String ackUuid) {
        Envelope envelope = new Envelope(type, payload, ackUuid);
        if (!send(userId, envelope) || ackUuid != null) {
            outbox.computeIfAbsent(userId, id -> new ArrayList<>()).add(envelope);
        }
    }

    /** Received: the chat message with this uuid reached the app. */
    void acknowledge(long userId, String uuid) {
        List<Envelope> waiting = outbox.get(userId);
        if (waiting != null) {
            waiting.removeIf(envelope -> uuid.equals(envelope.ackUuid));
        }
    }

    void close(long userId) {
        ServerCallStreamObserver<MessageEnvelope> stream = open.remove(userId);
        if (stream != null) {
            try {
                stream.onCompleted();
            } catch (RuntimeException ignored) {
                // already cancelled by the client
            }
        }
        outbox.remove(userId);
    }

    private boolean send(long userId, Envelope envelope) {
        ServerCallStreamObserver<MessageEnvelope> stream = open.get(userId);
        if (stream == null || stream.isCancelled()) {
            return false;
        }
        MessageEnvelope message = new MessageEnvelope();
        message.type = envelope.type;
        message.payload = envelope.payload;
        try {
            stream.onNext(message);
            return true;
        } catch (RuntimeException e) {
            open.remove(userId);
            return false;
        }
    }

    private static final class Envelope {
        final int type;
        final byte[] payload;
        /** The chat message uuid that Received acknowledges; null for envelopes sent only once. */
        final String ackUuid;

        Envelope(int type, byte[] payload, String ackUuid) {
            this.type = type;
            this.payload = payload;
            this.ackUuid = ackUuid;
        }
    }
}
