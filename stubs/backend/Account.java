// Stand-in for the app's backend server: one user account as the server keeps it in memory.
package backend;

import com.app.net.rpc.user.proto.AttendResponse;
import com.app.net.rpc.user.proto.ProfileResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A user: the profile fields the app shows, the presence flags the user sets (4 away, 512 restrict
 * chats), the balances (hearts, cash, item remainders) and the two ledgers behind the histories.
 */
final class Account {
    final long id;
    /**
     * The device that signed up, whose captcha login reaches this account; for a phone sign-up,
     * "digits:" and the Digits account id, which phone login reaches from any device.
     */
    final String deviceId;
    final long joined;

    String displayName = "";
    int gender;
    String birthDate = "";
    String country = "";
    String continent = "";
    String language = "";
    String profileUrl = "";
    String statusMessage = "";
    String hobby = "";
    int rate;
    int color;
    double latitude;
    double longitude;
    String address = "";
    /** Flags the user sets with UpdateStatus: 4 away, 512 restrict chats (PresenceFlags). */
    int flags;
    String deviceToken = "";

    int hearts;
    int cash;
    /** Item type -> {remainder, expires ms}; item 1 counts message credits. */
    final TreeMap<Integer, long[]> items = new TreeMap<>();
    /** The day (epoch day, server zone) of the last attendance, -1 before the first. */
    long attendedDay = -1;

    long lastSeen;
    long deletedAt;
    long suspendedUntil;
    /** Random video chat is refused until then. */
    long randomSuspendedUntil;

    /** Newest last; shown newest first. */
    final List<Ledger> heartLog = new ArrayList<>();
    final List<Ledger> cashLog = new ArrayList<>();

    Account(long id, String deviceId, long joined) {
        this.id = id;
        this.deviceId = deviceId;
        this.joined = joined;
        this.lastSeen = joined;
    }

    boolean deleted() {
        return deletedAt > 0;
    }

    int remainder(int item) {
        long[] entry = items.get(item);
        return entry == null ? 0 : (int) entry[0];
    }

    AttendResponse item(int item) {
        long[] entry = items.get(item);
        AttendResponse response = new AttendResponse();
        response.item = item;
        response.remainder = entry == null ? 0 : (int) entry[0];
        response.expires = entry == null ? 0 : entry[1];
        return response;
    }

    void addItem(int item, int count) {
        long[] entry = items.get(item);
        if (entry == null) {
            items.put(item, new long[]{count, 0});
        } else {
            entry[0] += count;
        }
    }

    AttendResponse[] itemList() {
        AttendResponse[] list = new AttendResponse[items.size()];
        int i = 0;
        for (Integer item : items.keySet()) {
            list[i++] = item(item);
        }
        return list;
    }

    /** The profile as other users and the owner see it; presence is computed by the caller. */
    ProfileResponse profile(int presence, double score, long reviews) {
        ProfileResponse p = new ProfileResponse();
        p.id = id;
        p.username = "u" + id;
        p.displayName = displayName;
        p.gender = gender;
        p.birthDate = birthDate;
        p.country = country;
        p.language = language;
        p.continent = continent;
        p.profileUrl = profileUrl;
        p.score = score;
        p.rate = rate;
        p.statusMessage = statusMessage;
        p.latitude = latitude;
        p.longitude = longitude;
        p.address = address;
        p.color = color;
        p.presence = presence;
        p.reviews = reviews;
        p.logined = lastSeen;
        return p;
    }

    /** One line of a hearts or cash history: type 0 spent, 1 earned; source as PointLogItemView reads it. */
    static final class Ledger {
        final long id;
        final long created;
        final int type;
        final int amount;
        final int source;

        Ledger(long id, long created, int type, int amount, int source) {
            this.id = id;
            this.created = created;
            this.type = type;
            this.amount = amount;
            this.source = source;
        }
    }
}
