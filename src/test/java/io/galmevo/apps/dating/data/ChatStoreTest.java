/*
 * Checks chat storage in Realm against the app's own write paths. Before each test, setUp stores
 * the peer user in a transaction. Each test then writes chats and messages inside
 * RealmUtils.executeTransaction and reads them back through the one Realm instance opened in
 * setUp. The tests cover querying and change listeners, rollback of a transaction whose body
 * throws, and which messages display their time. tearDown closes that instance, so results and
 * live objects read from it are used only within one test.
 */
package io.galmevo.apps.dating.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.util.RealmUtils;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A chat kept in Realm the way the app writes it: the peer saved by SaveUserTransaction, the chat
 * made by Chat.createOrGet, messages copied in, all through RealmUtils.executeTransaction on the
 * default Realm that App configures.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {

    /**
     * ME is the sender id of the message sent from this side, and PEER is the sender id of
     * received messages; the time test builds runs of consecutive senders from the two.
     */
    private static final long ME = 7;
    private static final long PEER = 42;
    private static final long CHAT = 1001;
    /**
     * A fixed epoch-millisecond base; every message time is an offset from it, so sort orders and
     * the minute boundary are predictable.
     */
    private static final long T0 = 1_700_000_000_000L;

    private Realm realm;

    @Before
    public void setUp() {
        // This single instance serves every read; it stays open across the test so live results,
        // the live Chat and the change listener keep following later commits.
        realm = Realm.getDefaultInstance();
        User peer = new User(PEER);
        peer.setDisplayName("Mina");
        RealmUtils.executeTransaction(SaveUserTransaction.create(peer));
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /**
     * Every message built here belongs to CHAT and carries STATUS_RECEIVED; only uuid, time,
     * sender and content vary, and the uuid must be unique because findByUuid picks a message by
     * it.
     */
    private static Message text(String uuid, long time, long userId, String content) {
        return new Message(uuid, CHAT, new Date(time), userId, 0, Message.STATUS_RECEIVED, 1, content, null);
    }

    /**
     * Keeps the input order, so comparing the list also checks the query's sort.
     */
    private static List<String> contents(List<Message> messages) {
        List<String> out = new ArrayList<>();
        for (Message m : messages) {
            out.add(m.getContent());
        }
        return out;
    }

    @Test
    public void chatWithMessagesIsStoredQueriedAndWatched() {
        RealmUtils.executeTransaction(r -> {
            Chat.createOrGet(r, CHAT, PEER, T0, "hello");
            r.copyToRealm(text("m1", T0, PEER, "hello"));
            r.copyToRealm(Message.sentMessage("m2", CHAT, T0 + 60_000, ME, 0, 1, "hi Mina", null));
        });

        // The status filter makes this lookup also assert that the new chat is available;
        // otherwise findFirst returns null and the next line throws.
        Chat chat = realm.where(Chat.class).equalTo("id", CHAT).equalTo("status", Chat.STATUS_AVAILABLE).findFirst();
        assertEquals("Mina", chat.getName());
        assertEquals(PEER, chat.getPeer().getId());
        assertEquals("hello", chat.getLastMessage());
        // Sorting by updated descending puts the reply at T0 + 60000 before the first message at
        // T0.
        RealmResults<Message> texts = realm.where(Message.class).equalTo("chatId", CHAT).equalTo("type", 1)
                .findAllSorted("updated", Sort.DESCENDING);
        assertEquals(Arrays.asList("hi Mina", "hello"), contents(texts));
        // createOrGet wrote one date header for the new chat
        assertEquals(1, realm.where(Message.class).equalTo("chatId", CHAT).equalTo("type", 0).count());

        List<Integer> calls = new ArrayList<>();
        // Records the result size on each reported change, so an empty list means no notification
        // and [3] means one notification after the third message.
        texts.addChangeListener(results -> calls.add(results.size()));
        RealmUtils.executeTransaction(SaveUserTransaction.create(new User(99)));
        // Realm delivers change notifications through the main looper, so it must be run before
        // the calls are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a commit that leaves the messages alone is not reported", calls.isEmpty());

        // a later message for the stored chat moves its last message on
        RealmUtils.executeTransaction(r -> {
            // Same chat id as before, so the stored chat is reused and its last message replaced;
            // T0 + 120000 is newer than both stored messages, so m3 sorts first.
            Chat.createOrGet(r, CHAT, PEER, T0 + 120_000, "how are you?");
            r.copyToRealm(text("m3", T0 + 120_000, PEER, "how are you?"));
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(3), calls);
        assertEquals("how are you?", texts.first().getContent());
        // chat is the live object read earlier, so it shows the new last message without a new
        // query.
        assertEquals("how are you?", chat.getLastMessage());
    }

    @Test
    public void failedTransactionLeavesNothingBehind() {
        // The body throws after createOrGet; the test expects executeTransaction not to pass the
        // exception on and the whole write, including the date header, to be rolled back.
        RealmUtils.executeTransaction(r -> {
            Chat.createOrGet(r, CHAT, PEER, T0, "hello");
            throw new IllegalStateException("lost connection");
        });

        assertEquals(0, realm.where(Chat.class).count());
        assertEquals(0, realm.where(Message.class).count());
        // The one remaining user is the peer saved in setUp.
        assertEquals(1, realm.where(User.class).count());
    }

    @Test
    public void onlyTheLastOfConsecutiveMessagesInAMinuteShowsItsTime() {
        // Rounds T0 down to a whole minute: T0 % 60000 is 20000, so minute is 1_699_999_980_000,
        // and all four messages, from +1 s to +40 s, fall within that minute.
        long minute = T0 - T0 % 60_000;
        RealmUtils.executeTransaction(r -> {
            r.copyToRealm(text("a", minute + 1_000, PEER, "one"));
            r.copyToRealm(text("b", minute + 20_000, ME, "two"));
            r.copyToRealm(text("c", minute + 30_000, PEER, "three"));
            r.copyToRealm(text("d", minute + 40_000, PEER, "four"));
            // Called once after all four messages; the assertions expect only the last message of
            // each run by one sender to show its time: one (followed by two, from ME), two
            // (followed by three, from PEER) and four (the end), but not three, which four from
            // the same sender follows.
            Chat.updateTimeStamp(r, PEER, CHAT, new Date(minute + 40_000));
        });

        RealmResults<Message> shown = realm.where(Message.class).equalTo("chatId", CHAT)
                .equalTo("displayTime", true).findAllSorted("updated");
        assertEquals(Arrays.asList("one", "two", "four"), contents(shown));
        assertFalse(Message.findByUuid(realm, "c").isDisplayTime());
    }
}
