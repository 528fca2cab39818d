// Stand-in for the app's backend server: chats between two users and their messages.
package backend;

import com.app.net.rpc.chat.proto.ChatReportRequest;
import com.app.net.rpc.chat.proto.ChatRequest;
import com.app.net.rpc.chat.proto.ChatResponse;
import com.app.net.rpc.chat.proto.GiftMessageRequest;
import com.app.net.rpc.chat.proto.MessageResponse;
import com.app.net.rpc.chat.proto.PhotoMessageRequest;
import com.app.net.rpc.chat.proto.TextMessageRequest;
import com.app.net.rpc.chat.proto.UnlockChatResponse;
import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.backend.api.proto.pipe.model.PipeMessage;
import com.google.protobuf.nano.MessageNano;
import com.server.proto.api.notification.model.CashEarnedMetadata;

import io.grpc.Status;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One chat per pair of users. A chat opened by a first message (StartChat) costs the sender a
 * message credit; a chat that a call opened starts locked and is opened by UnlockChat, which costs
 * a credit too. A user who restricts chats (flag 512) is reached only by senders with at least
 * that user's rate in hearts, which the sender pays. Messages reach the other user's pipeline
 * (envelope 0) with the types MessageHandler reads: 1 text, 4 photo, 7 gift, 9 system, -1 chat
 * deleted.
 */
final class Chats {
    static final int TEXT = 1;
    static final int PHOTO = 4;
    static final int GIFT = 7;
    static final int SYSTEM = 9;
    static final int DELETED = -1;

    /** The server's gift catalogue: gift id -> price in hearts (the receiver earns it as cash). */
    private static final Map<String, Integer> GIFTS = new HashMap<>();

    static {
        GIFTS.put("g.v2.watch", 1000);
        GIFTS.put("g.v2.ring", 500);
        GIFTS.put("g.v2.martini", 200);
        GIFTS.put("g.v2.tiramisu", 100);
        GIFTS.put("g.v2.sundae", 50);
        GIFTS.put("g.v2.cherry", 30);
        GIFTS.put("g.v2.cookie", 10);
    }

    private final Backend backend;
    private final Map<Long, Chat> chats = new HashMap<>();
    /** "smaller id:larger id" -> the live chat of that pair. */
    private final Map<String, Chat> byPair = new HashMap<>();

    Chats(Backend backend) {
        this.backend = backend;
    }

    /** The live chat of two users; a new one is created locked or open as asked. */
    Chat between(long a, long b, boolean locked) {
        String key = Math.min(a, b) + ":" + Math.max(a, b);
        Chat chat = byPair.get(key);
        if (chat == null) {
            chat = new Chat(backend.newId(), a, b, locked);
            chats.put(chat.id, chat);
            byPair.put(key, chat);
        }
        return chat;
    }

    /** A chat the caller belongs to, or NOT_FOUND (also once deleted). */
    Chat member(long me, long chatId) {
        Chat chat = chats.get(chatId);
        if (chat == null || (chat.a != me && chat.b != me)) {
            throw Backend.fail(Status.NOT_FOUND, "no chat " + chatId);
        }
        return chat;
    }

    /** First message to a user (MessageSender). */
    ChatResponse startChat(long me, ChatRequest request) {
        Account sender = backend.me(me);
        Account recipient = backend.other(me, request.recipientId, "a chat needs another user");
        requireText(request.text);
        Chat chat = between(me, recipient.id, true);
        if (chat.locked) {
            open(sender, recipient);
            chat.locked = false;
        }
        Message message = add(chat, me, request.type == 0 ? TEXT : request.type, request.text, null, request.uuid);
        deliver(chat, message);
        ChatResponse response = new ChatResponse();
        response.uuid = message.uuid;
        response.chatId = chat.id;
        response.timestamp = message.timestamp;
        response.remainder = sender.remainder(Wallet.MESSAGES);
        return response;
    }

    MessageResponse sendTextMessage(long me, TextMessageRequest request) {
        backend.me(me);
        Chat chat = member(me, request.chatId);
        requireOpen(chat);
        requireText(request.content);
        Message message = chat.byClientUuid.get(request.uuid);
        if (message == null) {
            message = add(chat, me, TEXT, request.content, null, request.uuid);
            deliver(chat, message);
        }
        return response(message, null);
    }

    /** The photo is delivered once uploaded: the response's payload is the upload URL. */
    MessageResponse sendPhotoMessage(long me, PhotoMessageRequest request) {
        backend.me(me);
        Chat chat = member(me, request.chatId);
        requireOpen(chat);
        Message message = new Message(Backend.newToken(), me, Backend.now(), PHOTO, "", null, request.uuid);
        String url = backend.media.uploadUrl(Media.PHOTO, me, new Object[]{chat, message});
        return response(message, url.getBytes(StandardCharsets.UTF_8));
    }

    /** Called by Media when the photo of a PHOTO upload arrived. */
    void photoUploaded(Object[] pending, String imageUrl) {
        Chat chat = (Chat) pending[0];
        Message message = (Message) pending[1];
        if (chats.get(chat.id) == chat) {
            message.content = imageUrl;
            chat.messages.add(message);
            deliver(chat, message);
        }
    }

    /** A gift costs its price in hearts; the receiver earns it as cash. Allowed on a locked chat. */
    MessageResponse sendGiftMessage(long me, GiftMessageRequest request) {
        Account sender = backend.me(me);
        Chat chat = member(me, request.chatId);
        Integer price = GIFTS.get(request.content);
        if (price == null) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "no gift " + request.content);
        }
        Account receiver = backend.user(chat.peer(me));
        backend.wallet.spendHearts(sender, price, Wallet.SOURCE_GIFT);
        backend.wallet.earnCash(receiver, price, Wallet.SOURCE_GIFT);
        Message message = add(chat, me, GIFT, request.content,
                String.valueOf(price).getBytes(StandardCharsets.UTF_8), request.uuid);
        deliver(chat, message);
        cashEarned(receiver, sender, Wallet.SOURCE_GIFT, price);
        return response(message, String.valueOf(sender.hearts).getBytes(StandardCharsets.UTF_8));
    }

    /** Opens a locked chat for both users; the system message goes to the peer too. */
    UnlockChatResponse unlockChat(long me, UserIdRequest request) {
        Account account = backend.me(me);
        Chat chat = member(me, request.userId);
        if (!chat.locked) {
            throw Backend.fail(Status.ALREADY_EXISTS, "chat already unlocked");
        }
        open(account, backend.user(chat.peer(me)));
        chat.locked = false;
        Message message = add(chat, me, SYSTEM, "unlocked", null, null);
        deliver(chat, message);
        UnlockChatResponse response = new UnlockChatResponse();
        response.remainder = account.remainder(Wallet.MESSAGES);
        response.message = pipeMessage(chat, message);
        return response;
    }

    /** The chat ends for both users; the peer's app is told with a type -1 message. */
    EmptyResponse deleteChat(long me, UserIdRequest request) {
        backend.me(me);
        Chat chat = member(me, request.userId);
        remove(chat);
        Message notice = new Message(Backend.newToken(), me, Backend.now(), DELETED, "", null, null);
        // MessageHandler doesn't acknowledge this kind, so it is sent once.
        backend.pipes.push(chat.peer(me), 0, MessageNano.toByteArray(pipeMessage(chat, notice)), null);
        return new EmptyResponse();
    }

    EmptyResponse received(long me, DeviceRequest request) {
        backend.pipes.acknowledge(me, request.value);
        return new EmptyResponse();
    }

    /** Peer: the other user of a chat (UserIdRequest.userId holds the chat id). */
    ProfileResponse peer(long me, UserIdRequest request) {
        backend.me(me);
        return backend.profile(backend.user(member(me, request.userId).peer(me)));
    }

    EmptyResponse reportChat(long me, ChatReportRequest request) {
        backend.me(me);
        Chat chat = member(me, request.chatId);
        if (chat.messages.isEmpty()) {
            throw Backend.fail(Status.RESOURCE_EXHAUSTED, "the chat has no messages");
        }
        backend.social.report(me, chat.peer(me), "chat:" + chat.id, request.reason, request.transcript, false);
        return new EmptyResponse();
    }

    void removeAll(long userId) {
        for (Chat chat : new ArrayList<>(chats.values())) {
            if (chat.a == userId || chat.b == userId) {
                remove(chat);
            }
        }
    }

    void cashEarned(Account receiver, Account from, int source, int amount) {
        CashEarnedMetadata metadata = new CashEarnedMetadata();
        metadata.type = source == Wallet.SOURCE_GIFT ? 1 : 0; // the app's codes: 0 call, 1 gift
        metadata.amount = amount;
        backend.notify(receiver.id, Backend.newToken(), 1002, from, String.valueOf(amount), metadata);
    }

    private void remove(Chat chat) {
        chats.remove(chat.id);
        byPair.remove(Math.min(chat.a, chat.b) + ":" + Math.max(chat.a, chat.b));
    }

    /** Opening a chat: a message credit, and the peer's rate in hearts when the peer restricts chats. */
    private void open(Account sender, Account recipient) {
        boolean restricted = (recipient.flags & 512) != 0 && recipient.rate > 0;
        if (restricted && sender.hearts < recipient.rate) {
            throw Backend.fail(Status.FAILED_PRECONDITION, String.valueOf(recipient.rate));
        }
        backend.wallet.spendMessage(sender);
        if (restricted) {
            backend.wallet.spendHearts(sender, recipient.rate, Wallet.SOURCE_MESSAGES);
            backend.wallet.earnCash(recipient, recipient.rate, Wallet.SOURCE_MESSAGES);
        }
    }

    private static void requireOpen(Chat chat) {
        if (chat.locked) {
            throw Backend.fail(Status.FAILED_PRECONDITION, "the chat is locked");
        }
    }

    private static void requireText(String text) {
        if (text == null || text.isEmpty()) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "empty message");
        }
    }

    private Message add(Chat chat, long sender, int type, String content, byte[] metadata, String clientUuid) {
        Message message = new Message(Backend.newToken(), sender, Backend.now(), type, content, metadata, clientUuid);
        chat.messages.add(message);
        if (clientUuid != null && !clientUuid.isEmpty()) {
            chat.byClientUuid.put(clientUuid, message);
        }
        return message;
    }

    private void deliver(Chat chat, Message message) {
        backend.pipes.push(chat.peer(message.sender), 0, MessageNano.toByteArray(pipeMessage(chat, message)), message.uuid);
    }

    private static PipeMessage pipeMessage(Chat chat, Message message) {
        PipeMessage p = new PipeMessage();
        p.uuid = message.uuid;
        p.chatId = chat.id;
        p.senderId = message.sender;
        p.timestamp = message.timestamp;
        p.type = message.type;
        p.content = message.content;
        if (message.metadata != null) {
            p.metadata = message.metadata;
        }
        return p;
    }

    private static MessageResponse response(Message message, byte[] payload) {
        MessageResponse response = new MessageResponse();
        response.uuid = message.uuid;
        response.timestamp = message.timestamp;
        if (payload != null) {
            response.payload = payload;
        }
        return response;
    }

    static final class Chat {
        final long id;
        final long a;
        final long b;
        boolean locked;
        final List<Message> messages = new ArrayList<>();
        /** The app's own uuid of each message, so a resend is answered with the first response. */
        final Map<String, Message> byClientUuid = new HashMap<>();

        Chat(long id, long a, long b, boolean locked) {
            this.id = id;
            this.a = a;
            this.b = b;
            this.locked = locked;
        }

        long peer(long me) {
            return me == a ? b : a;
        }
    }

    static final class Message {
        final String uuid;
        final long sender;
        final long timestamp;
        final int type;
        String content;
        final byte[] metadata;
        final String clientUuid;

        Message(String uuid, long sender, long timestamp, int type, String content, byte[] metadata, String clientUuid) {
            this.uuid = uuid;
            this.sender = sender;
            this.timestamp = timestamp;
            this.type = type;
            this.content = content;
            this.metadata = metadata;
            this.clientUuid = clientUuid;
        }
    }
}
