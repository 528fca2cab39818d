// Stand-in for the app's backend server: friends, reviews, reports and the weekly ranking.
package backend;

import com.app.net.rpc.call.proto.RandomCallRequest;
import com.app.net.rpc.call.proto.ReviewRequest;
import com.app.net.rpc.call.proto.ReviewsRequest;
import com.app.net.rpc.call.proto.ReviewsResponse;
import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.PictureResponse;
import com.app.net.rpc.user.proto.FriendRequest;
import com.app.net.rpc.user.proto.FriendResponse;
import com.app.net.rpc.user.proto.RankingRequest;
import com.app.net.rpc.user.proto.RankingResponse;
import com.app.net.rpc.user.proto.ReportUserRequest;
import com.backend.api.proto.review.model.CallReview;
import com.backend.api.proto.session.model.RemoteFriend;
import com.backend.api.proto.user.model.RankingUser;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.server.proto.api.notification.model.ReviewMetadata;
import com.server.proto.api.notification.model.SuspensionMetadata;

import io.grpc.Status;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Friends: UpdateFriend with status 0 asks to be friends, or accepts when the other user asked
 * first (notifications 500 and 501); any other status ends the friendship (502). Reviews are
 * written by the user who paid for a connected private call about the other user (700 to them),
 * and make up the score. Reports: one per reporter and subject; reports from three users within a
 * week suspend the reported account (or, for random video chat reports, its random chat) for a
 * week. The ranking sums the cash earned (rank type 0) or hearts spent (1) in a week.
 */
final class Social {
    static final int REVIEW_PAGE = 20;
    static final int RANKING_SIZE = 50;
    static final int REPORTS_TO_SUSPEND = 3;
    static final int REPORTS_PER_DAY = 10;
    static final long DAY = 24 * 60 * 60 * 1000L;
    static final long WEEK = 7 * DAY;

    private final Backend backend;
    /** User -> friend -> accepted at. */
    private final Map<Long, Map<Long, Long>> friends = new HashMap<>();
    /** User -> users who asked to be friends with them. */
    private final Map<Long, Set<Long>> requests = new HashMap<>();
    private final List<Review> reviews = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();

    Social(Backend backend) {
        this.backend = backend;
    }

    RemoteFriend[] friends(long userId) {
        Map<Long, Long> mine = friends.getOrDefault(userId, new HashMap<>());
        RemoteFriend[] list = new RemoteFriend[mine.size()];
        int i = 0;
        for (Map.Entry<Long, Long> e : mine.entrySet()) {
            list[i] = new RemoteFriend();
            list[i].userId = e.getKey();
            list[i].createdAt = e.getValue();
            i++;
        }
        return list;
    }

    FriendResponse updateFriend(long me, FriendRequest request) {
        Account account = backend.me(me);
        Account other = backend.other(me, request.userId, "not yourself");
        FriendResponse response = new FriendResponse();
        Map<Long, Long> mine = friends.computeIfAbsent(me, id -> new HashMap<>());
        if (request.status == 0) {
            if (mine.containsKey(other.id)) {
                response.createdAt = mine.get(other.id);
            } else if (requests.getOrDefault(me, new HashSet<>()).remove(other.id)) {
                long now = Backend.now();
                mine.put(other.id, now);
                friends.computeIfAbsent(other.id, id -> new HashMap<>()).put(me, now);
                backend.notify(other.id, "friend." + me, 501, account, "", null);
                response.createdAt = now;
            } else if (requests.computeIfAbsent(other.id, id -> new HashSet<>()).add(me)) {
                backend.notify(other.id, "friend." + me, 500, account, "", null);
            }
        } else {
            boolean ended = mine.remove(other.id) != null;
            ended |= friends.getOrDefault(other.id, new HashMap<>()).remove(me) != null;
            ended |= requests.getOrDefault(other.id, new HashSet<>()).remove(me);
            requests.getOrDefault(me, new HashSet<>()).remove(other.id);
            if (ended) {
                backend.notify(other.id, "friend." + me, 502, account, "", null);
            }
        }
        return response;
    }

    double score(long userId) {
        int count = 0;
        double sum = 0;
        for (Review review : reviews) {
            if (review.subject == userId) {
                count++;
                sum += review.rating;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    long reviewCount(long userId) {
        long count = 0;
        for (Review review : reviews) {
            if (review.subject == userId) {
                count++;
            }
        }
        return count;
    }

    EmptyResponse writeReview(long me, ReviewRequest request) {
        Account author = backend.me(me);
        Calls.Call call = backend.calls.call(request.callId);
        if (call == null) {
            throw Backend.fail(Status.NOT_FOUND, "no call " + request.callId);
        }
        if (call.payer() != me || call.seconds <= 0) {
            throw Backend.fail(Status.PERMISSION_DENIED, "only the payer of a connected call reviews it");
        }
        for (Review review : reviews) {
            if (review.callId.equals(request.callId)) {
                throw Backend.fail(Status.ALREADY_EXISTS, "already reviewed");
            }
        }
        if (request.rating < 1 || request.rating > 5 || request.content.length() > 500) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "rating 1 to 5, at most 500 characters");
        }
        Accounts.checkWords(request.content);
        Review review = new Review();
        review.id = backend.newId();
        review.author = author.id;
        review.subject = call.earner();
        review.callId = call.id;
        review.rating = request.rating;
        review.content = request.content;
        review.anonymous = request.anonymous;
        review.seconds = call.seconds;
        review.created = Backend.now();
        reviews.add(review);
        ReviewMetadata metadata = new ReviewMetadata();
        metadata.rating = review.rating;
        backend.notify(review.subject, "review." + review.id, 700, request.anonymous ? null : author, review.content, metadata);
        return new EmptyResponse();
    }

    /** DeleteReview: the author takes back a review (DeviceRequest.value holds its id). */
    EmptyResponse deleteReview(long me, DeviceRequest request) {
        backend.me(me);
        if (!reviews.removeIf(review -> String.valueOf(review.id).equals(request.value) && review.author == me)) {
            throw Backend.fail(Status.NOT_FOUND, "no review " + request.value);
        }
        return new EmptyResponse();
    }

    /** The reviews of a user, newest first; lastCreated is the id of the last one shown (0 for the first page). */
    ReviewsResponse getReviews(long me, ReviewsRequest request) {
        backend.me(me);
        backend.user(request.userId);
        List<CallReview> page = new ArrayList<>();
        for (Review review : Backend.newestFirst(reviews, REVIEW_PAGE, review -> review.subject == request.userId
                && (request.lastCreated <= 0 || review.id < request.lastCreated))) {
            CallReview shown = new CallReview();
            shown.id = review.id;
            Account author = backend.accounts.get(review.author);
            if (review.anonymous || author.deleted()) {
                shown.author = new ProfileResponse();
            } else {
                shown.author = backend.profile(author);
            }
            shown.rating = review.rating;
            shown.content = review.content;
            shown.duration = review.seconds;
            shown.createdAt = review.created;
            page.add(shown);
        }
        ReviewsResponse response = new ReviewsResponse();
        response.reviews = page.toArray(new CallReview[0]);
        return response;
    }

    EmptyResponse reportUser(long me, ReportUserRequest request) {
        backend.me(me);
        backend.other(me, request.userId, "not yourself");
        report(me, request.userId, "user:" + request.userId, request.reason, "", false);
        return new EmptyResponse();
    }

    /**
     * RandomCallReported comes from the reported user's app, which answers the partner's report
     * request: the other party of the random call is the reporter. The answer carries where the
     * capture of the caller's own camera goes.
     */
    PictureResponse randomCallReported(long me, RandomCallRequest request) {
        backend.me(me);
        long peer = backend.calls.randomPeer(me, request.callId);
        Report report = report(peer, me, "random:" + request.callId, request.reason, request.details, true);
        PictureResponse response = new PictureResponse();
        response.uploadUrl = backend.media.uploadUrl(Media.CAPTURE, me, report);
        return response;
    }

    Report report(long reporter, long subject, String topic, int reason, String details, boolean random) {
        Account target = backend.user(subject);
        long now = Backend.now();
        if ((random ? target.randomSuspendedUntil : target.suspendedUntil) > now) {
            throw Backend.fail(Status.FAILED_PRECONDITION, "already suspended");
        }
        int today = 0;
        for (Report r : reports) {
            if (r.reporter == reporter && r.topic.equals(topic)) {
                throw Backend.fail(Status.ALREADY_EXISTS, "already reported");
            }
            if (r.reporter == reporter && r.created > now - DAY) {
                today++;
            }
        }
        if (today >= REPORTS_PER_DAY) {
            throw Backend.fail(Status.RESOURCE_EXHAUSTED, "too many reports today");
        }
        Report report = new Report();
        report.reporter = reporter;
        report.subject = subject;
        report.topic = topic;
        report.reason = reason;
        report.details = details;
        report.random = random;
        report.created = now;
        reports.add(report);

        Set<Long> reporters = new HashSet<>();
        for (Report r : reports) {
            if (r.subject == subject && r.random == random && r.created > now - WEEK) {
                reporters.add(r.reporter);
            }
        }
        if (reporters.size() >= REPORTS_TO_SUSPEND) {
            SuspensionMetadata metadata = new SuspensionMetadata();
            metadata.reason = reason;
            metadata.suspendedAt = now;
            if (random) {
                target.randomSuspendedUntil = now + WEEK;
                backend.calls.leaveRandom(subject);
                backend.notify(subject, Backend.newToken(), 851, null, String.valueOf(now + WEEK), metadata);
            } else {
                target.suspendedUntil = now + WEEK;
                backend.notify(subject, Backend.newToken(), 850, null, String.valueOf(now + WEEK), metadata);
                backend.sessions.values().removeIf(id -> id == subject);
            }
        }
        return report;
    }

    /** GetRanking: rank type 0 earn (cash earned), 1 spend (hearts spent); period 0 this week, 1 last week. */
    RankingResponse getRanking(long me, RankingRequest request) {
        backend.me(me);
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        long thisWeek = monday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long start = request.rankPeriod == 1 ? thisWeek - WEEK : thisWeek;
        Map<Long, Long> ranked = rank(request.rankType, start, start + WEEK);
        Map<Long, Long> before = rank(request.rankType, start - WEEK, start);
        List<Long> previous = new ArrayList<>(before.keySet());

        List<RankingUser> entries = new ArrayList<>();
        for (Map.Entry<Long, Long> e : ranked.entrySet()) {
            RankingUser entry = new RankingUser();
            entry.user = backend.profile(backend.accounts.get(e.getKey()));
            entry.rank = entries.size() + 1;
            entry.score = e.getValue();
            int old = previous.indexOf(e.getKey());
            entry.isNew = old < 0;
            entry.rankChange = old < 0 ? 0 : old + 1 - entry.rank;
            entries.add(entry);
        }
        RankingResponse response = new RankingResponse();
        response.entries = entries.toArray(new RankingUser[0]);
        response.startTime = start;
        response.endTime = start + WEEK;
        response.updatedTime = Backend.now();
        return response;
    }

    /** User id -> score, highest first, at most RANKING_SIZE users with a score above 0. */
    private Map<Long, Long> rank(int rankType, long from, long until) {
        List<long[]> scores = new ArrayList<>();
        for (Account a : backend.accounts.values()) {
            long score = rankType == 0 ? sum(a.cashLog, 1, from, until) : sum(a.heartLog, 0, from, until);
            if (score > 0 && !a.deleted()) {
                scores.add(new long[]{a.id, score});
            }
        }
        scores.sort((x, y) -> x[1] != y[1] ? Long.compare(y[1], x[1]) : Long.compare(x[0], y[0]));
        Map<Long, Long> ranked = new LinkedHashMap<>();
        for (int i = 0; i < scores.size() && i < RANKING_SIZE; i++) {
            ranked.put(scores.get(i)[0], scores.get(i)[1]);
        }
        return ranked;
    }

    long sum(List<Account.Ledger> log, int type, long from, long until) {
        long sum = 0;
        for (Account.Ledger line : log) {
            if (line.type == type && line.created >= from && line.created < until) {
                sum += line.amount;
            }
        }
        return sum;
    }

    private static final class Review {
        long id;
        long author;
        long subject;
        String callId;
        int rating;
        String content;
        boolean anonymous;
        long seconds;
        long created;
    }

    static final class Report {
        long reporter;
        long subject;
        String topic;
        int reason;
        String details;
        boolean random;
        long created;
        /** The reported user's capture of its own camera in a random video chat, once uploaded. */
        String captureUrl;
    }
}
