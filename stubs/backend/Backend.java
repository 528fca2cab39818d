// Stand-in for the app's backend server: the in-memory state shared by every area of the server.
package backend;

import com.app.net.rpc.user.proto.ProfileResponse;
import com.google.protobuf.nano.MessageNano;
import com.server.api.proto.model.nano.NotificationMessage;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Predicate;

/**
 * Everything the server knows, in maps. Nothing exists until clients create it. Every request is
 * served while holding this object's monitor (BackendServer takes it), so the areas read and write
 * the maps without further locking; timers take it too.
 */
final class Backend {
    final Map<Long, Account> accounts = new HashMap<>();
    /** Session token (the "auth" header) -> user id. */
    final Map<String, Long> sessions = new HashMap<>();

    final Accounts accountArea = new Accounts(this);
    final Chats chats = new Chats(this);
    final Wallet wallet = new Wallet(this);
    final Social social = new Social(this);
    final Pipelines pipes = new Pipelines(this);
    final Calls calls = new Calls(this);
    final Media media = new Media(this);

    final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "backend-timers");
        thread.setDaemon(true);
        return thread;
    });

    /** User ids start above 1, which the app reserves for the system. */
    private long nextUserId = 100;
    private long nextId = 1;

    long newUserId() {
        return nextUserId++;
    }

    long newId() {
        return nextId++;
    }

    static String newToken() {
        return UUID.randomUUID().toString();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static long today() {
        return LocalDate.now(ZoneId.systemDefault()).toEpochDay();
    }

    static StatusRuntimeException fail(Status status, String description) {
        return status.withDescription(description).asRuntimeException();
    }

    /** The signed-in caller; its session exists, so the account does. */
    Account me(long userId) {
        Account account = accounts.get(userId);
        account.lastSeen = now();
        return account;
    }

    /** Another user, or NOT_FOUND when there is none or the account was deleted. */
    Account user(long userId) {
        Account account = accounts.get(userId);
        if (account == null || account.deleted()) {
            throw fail(Status.NOT_FOUND, "no user " + userId);
        }
        return account;
    }

    /** Another user than the caller: INVALID_ARGUMENT (why) for the caller itself, else as user(). */
    Account other(long me, long userId, String why) {
        if (userId == me) {
            throw fail(Status.INVALID_ARGUMENT, why);
        }
        return user(userId);
    }

    /** A page, newest first: at most size items that shown lets through, of a list kept oldest first. */
    static <T> List<T> newestFirst(List<T> list, int size, Predicate<T> shown) {
        List<T> page = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && page.size() < size; i--) {
            if (shown.test(list.get(i))) {
                page.add(list.get(i));
            }
        }
        return page;
    }

    /** Presence flags as PresenceFlags reads them: 1 online, 2 in call, plus the user's own 4 and 512. */
    int presence(Account account) {
        int flags = account.flags;
        if (pipes.isOpen(account.id) || calls.hasStream(account.id)) {
            flags |= 1;
        }
        if (calls.inCall(account.id)) {
            flags |= 2;
        }
        return flags;
    }

    ProfileResponse profile(Account account) {
        return account.profile(presence(account), social.score(account.id), social.reviewCount(account.id));
    }

    /** Pushes a notification (pipeline envelope 2) to a user; from is the user it is about, 1 for the system. */
    void notify(long to, String id, int type, Account from, String content, MessageNano metadata) {
        NotificationMessage n = new NotificationMessage();
        n.id = id;
        n.created = now();
        n.type = type;
        n.userId = from == null ? 1 : from.id;
        if (from != null) {
            n.displayName = from.displayName;
            n.color = from.color;
            n.imageUrl = from.profileUrl;
        }
        n.content = content == null ? "" : content;
        if (metadata != null) {
            n.metadata = MessageNano.toByteArray(metadata);
        }
        pipes.push(to, 2, MessageNano.toByteArray(n), null);
    }
}
